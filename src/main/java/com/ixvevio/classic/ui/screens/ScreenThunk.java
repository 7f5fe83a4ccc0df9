/*
 * A no-argument function over two e0_2 values, always passed first then second. Kind 0 calls
 * InboxScreenKt$InboxScreen$21$9.onDismiss, kinds 1 and 2 call onConfirm and onDismiss of
 * InboxScreenKt$InboxScreen$23, and any other kind calls the ReaderScaffold onClick.
 */
package com.ixvevio.classic.ui.screens;

import T.e0_2;

import h3.a_2;

public final class ScreenThunk implements a_2 {
    public final int kind;

    public final e0_2 first;

    public final e0_2 second;

    public ScreenThunk(e0_2 mutableState, e0_2 mutableState2, int i) {
        this.kind = i;
        this.first = mutableState;
        this.second = mutableState2;
    }

    @Override // h3.a_2
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            return InboxScreenKt$InboxScreen$21$9.onDismiss(this.first, this.second);
        }
        if (i == 1) {
            return InboxScreenKt$InboxScreen$23.onConfirm(this.first, this.second);
        }
        if (i == 2) {
            return InboxScreenKt$InboxScreen$23.onDismiss(this.first, this.second);
        }
        return ReaderScreenKt$ReaderScaffold$2$2$3$3.onClick(this.first, this.second);
    }
}
