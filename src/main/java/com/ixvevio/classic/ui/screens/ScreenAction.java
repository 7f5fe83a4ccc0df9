/*
 * Holds one target and a mode so that invoke() calls launchAttachmentPicker for mode 0,
 * isListAtTop for mode 1, swipeOffset for mode 2 or connectFromModel for any other mode. The
 * target is stored as Object and cast per branch, so it must be of the type the chosen mode reads.
 */
package com.ixvevio.classic.ui.screens;

import P.x3_2;

public final class ScreenAction implements h3.a_2 {
    public final int mode;
    public final Object target;

    public ScreenAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                return ComposeScreenKt$ComposeScreen$8.launchAttachmentPicker((d.i_2) this.target);
            case 1:
                return InboxScreenKt$InboxScreen$21$2$2.isListAtTop((B.I_2) this.target);
            case 2:
                return InboxScreenKt$SwipeActionBox$1$1.swipeOffset((x3_2) this.target);
            default:
                return LoginScreenKt.connectFromModel((LoginViewModel) this.target);
        }
    }
}
