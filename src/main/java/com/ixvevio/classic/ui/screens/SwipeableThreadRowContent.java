/*
 * Pairs an h3.c_2 handler with a ThreadRow so that invoke() calls markReadSwipeAction for mode 0
 * or threadRowAction for any other mode. Each call receives the same handler and row, and invoke()
 * returns its result.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.mail.ThreadRow;

public final class SwipeableThreadRowContent implements h3.a_2 {
    public final int mode;
    public final h3.c_2 handler;
    public final ThreadRow threadRow;

    /**
     * mode comes last. The handler and row are final, so every invoke() on this instance works on
     * the same row.
     */
    public SwipeableThreadRowContent(h3.c_2 handler, ThreadRow threadRow, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.threadRow = threadRow;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                return InboxScreenKt$SwipeableThreadRow$rowContent$1.markReadSwipeAction(this.handler, this.threadRow);
            default:
                return InboxScreenKt.threadRowAction(this.handler, this.threadRow);
        }
    }
}
