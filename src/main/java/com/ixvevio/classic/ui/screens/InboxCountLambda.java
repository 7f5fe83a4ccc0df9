/*
 * Holds one state object. A call with no arguments returns InboxScreenKt.isSheetVisible for kind
 * 0, or InboxScreenKt.wrapState for any other kind.
 */
package com.ixvevio.classic.ui.screens;

import T.d1_2;

public final class InboxCountLambda implements h3.a_2 {
    public final int kind;
    /**
     * Declared as d1_2, but both branches cast it back to T.e0_2, so it must hold that type.
     */
    public final d1_2 state;
    public InboxCountLambda(T.e0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }
    @Override
    public Object invoke() {
        switch (kind) {
            case 0: { return InboxScreenKt.isSheetVisible((T.e0_2) state); }
        default: { return InboxScreenKt.wrapState((T.e0_2) state); }
        }
    }
}
