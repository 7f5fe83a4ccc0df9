/*
 * Captures a ThreadRow, two booleans, seven callbacks, an f0.q_2 and three ints. On every invoke
 * it forwards all fourteen, with the cast composer and unboxed changeLock, to
 * MailListUiKt.renderThreadRow in constructor order.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.mail.ThreadRow;

/**
 * Recomposition lambda that calls {@code MailListUiKt.renderThreadRow(...)}
 * with the captured arguments.
 */
public final class ThreadRowContent implements h3.e_2 {
    public final ThreadRow thread;
    public final boolean selected;
    public final boolean unread;
    public final h3.a_2 onOpen;
    public final h3.a_2 onArchive;
    public final h3.a_2 onDelete;
    public final h3.a_2 onMove;
    public final h3.a_2 onFlag;
    public final h3.a_2 onSnooze;
    public final h3.a_2 onRemind;
    public final f0.q_2 modifier;
    /**
     * changed, changed1 and default1 are fixed at construction, unlike the int taken from
     * changeLock, which can differ on each invoke.
     */
    public final int changed;
    public final int changed1;
    public final int default1;

    public ThreadRowContent(ThreadRow thread, boolean selected, boolean unread, h3.a_2 onOpen, h3.a_2 onArchive, h3.a_2 onDelete, h3.a_2 onMove, h3.a_2 onFlag, h3.a_2 onSnooze, h3.a_2 onRemind, f0.q_2 modifier, int changed, int changed1, int default1) {
        this.thread = thread;
        this.selected = selected;
        this.unread = unread;
        this.onOpen = onOpen;
        this.onArchive = onArchive;
        this.onDelete = onDelete;
        this.onMove = onMove;
        this.onFlag = onFlag;
        this.onSnooze = onSnooze;
        this.onRemind = onRemind;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.default1 = default1;
    }

    @Override
    public Object invoke(Object composer, Object changeLock) {
        T.n_2 composer1 = (T.n_2) composer;
        // A null or non-Integer changeLock fails here, before renderThreadRow is called.
        int i = (Integer) changeLock;
        return MailListUiKt.renderThreadRow(thread, selected, unread, onOpen, onArchive, onDelete, onMove, onFlag, onSnooze, onRemind, modifier, changed, changed1, default1, composer1, i);
    }
}
