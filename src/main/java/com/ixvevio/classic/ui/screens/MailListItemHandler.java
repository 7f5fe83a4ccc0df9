/*
 * Binds a thread row's selected and enabled flags, the ThreadRow itself and five row callbacks.
 * When invoked with an argument, it casts that argument to K0.x_2 and passes it after all the
 * stored values to MailListUiKt.buildRowSemantics, returning the result. There is no mode; one
 * instance serves one row.
 */
package com.ixvevio.classic.ui.screens;

import K0.x_2;

import com.ixvevio.classic.mail.ThreadRow;

public final class MailListItemHandler implements h3.c_2 {
    /**
     * selected precedes enabled in both the constructor and the call. Both are booleans, so a swap
     * at a call site compiles silently.
     */
    public final boolean selected;
    public final boolean enabled;
    public final ThreadRow threadRow;
    public final h3.a_2 onOpen;
    public final h3.a_2 onArchive;
    public final h3.a_2 onDelete;
    public final h3.a_2 onSnooze;
    public final h3.a_2 onLabel;

    public MailListItemHandler(boolean selected, boolean enabled, ThreadRow threadRow, h3.a_2 onOpen, h3.a_2 onArchive, h3.a_2 onDelete, h3.a_2 onSnooze, h3.a_2 onLabel) {
        this.selected = selected;
        this.enabled = enabled;
        this.threadRow = threadRow;
        this.onOpen = onOpen;
        this.onArchive = onArchive;
        this.onDelete = onDelete;
        this.onSnooze = onSnooze;
        this.onLabel = onLabel;
    }

    @Override
    public Object invoke(Object argument) {
        return MailListUiKt.buildRowSemantics(
                this.selected,
                this.enabled,
                this.threadRow,
                this.onOpen,
                this.onArchive,
                this.onDelete,
                this.onSnooze,
                this.onLabel,
                (x_2) argument
        );
    }
}
