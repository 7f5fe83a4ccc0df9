/*
 * Captures every leading argument of InboxScreenKt.swipeableThreadRowContent so that a
 * two-argument call can repeat it. The first call argument is cast to T.n_2 and the second is
 * unboxed to an int, and both are appended after the seventeen captured values. There is no kind
 * switch, so each instance reaches only that one function.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.mail.ThreadRow;
import com.ixvevio.classic.swipe.SwipeSettings;

import java.util.List;

public final class InboxListLambda implements h3.e_2 {
    public final f0.q_2 state;
    public final ThreadRow thread;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final h3.a_2 onClickA;
    public final h3.a_2 onClickB;
    public final h3.a_2 onClickC;
    public final h3.c_2 onSwipeA;
    public final h3.c_2 onSwipeB;
    public final List labels;
    public final String subject;
    public final SwipeSettings settings;
    public final h3.c_2 onMore;
    public final int indexA;
    public final int indexB;
    public final int indexC;
    /**
     * Parameters map one to one onto fields in declaration order. Three booleans, three h3.a_2
     * values and three ints sit side by side, so swapping two of the same type still compiles and
     * only changes behaviour at run time.
     */
    public InboxListLambda(f0.q_2 state, ThreadRow thread, boolean flagA, boolean flagB, boolean flagC, h3.a_2 onClickA, h3.a_2 onClickB, h3.a_2 onClickC, h3.c_2 onSwipeA, h3.c_2 onSwipeB, List labels, String subject, SwipeSettings settings, h3.c_2 onMore, int indexA, int indexB, int indexC) {
        this.state = state;
        this.thread = thread;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.onClickC = onClickC;
        this.onSwipeA = onSwipeA;
        this.onSwipeB = onSwipeB;
        this.labels = labels;
        this.subject = subject;
        this.settings = settings;
        this.onMore = onMore;
        this.indexA = indexA;
        this.indexB = indexB;
        this.indexC = indexC;
    }
    @Override
    public Object invoke(Object rawComposer, Object rawChanged) {
        T.n_2 composer = (T.n_2) rawComposer; int y = ((Integer) rawChanged).intValue(); return InboxScreenKt.swipeableThreadRowContent(state, thread, flagA, flagB, flagC, onClickA, onClickB, onClickC, onSwipeA, onSwipeB, labels, subject, settings, onMore, indexA, indexB, indexC, composer, y);
    }
}
