/*
 * Captures a holder, the left and right swipe actions and an index. A two-argument call passes
 * them, with the cast first argument and the unboxed int second argument, to one of three
 * InboxScreenKt background functions.
 */
package com.ixvevio.classic.ui.screens;

import P.x3_2;

import com.ixvevio.classic.swipe.SwipeAction;

public final class InboxRowLambda implements h3.e_2 {
    public final x3_2 holder;
    public final SwipeAction leftAction;
    public final SwipeAction rightAction;
    public final int index;
    /**
     * 0 selects swipeBackgroundLayout, 1 selects swipeBackground2, and every other value selects
     * swipeBackground. All three take their arguments in the same order.
     */
    public final int kind;
    public InboxRowLambda(x3_2 holder, SwipeAction leftAction, SwipeAction rightAction, int index, int kind) {
        this.holder = holder;
        this.leftAction = leftAction;
        this.rightAction = rightAction;
        this.index = index;
        this.kind = kind;
    }
    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                 { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return InboxScreenKt.swipeBackgroundLayout(holder, leftAction, rightAction, index, composer, changed); }
        case 1:
                 { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return InboxScreenKt.swipeBackground2(holder, leftAction, rightAction, index, composer, changed); }
        default: { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return InboxScreenKt.swipeBackground(holder, leftAction, rightAction, index, composer, changed); }
        }
    }
}
