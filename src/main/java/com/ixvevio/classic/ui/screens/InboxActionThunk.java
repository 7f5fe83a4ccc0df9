/*
 * Captures a scope, a state and a controller so that a later no-argument invoke can open one of
 * two inbox panels and close the drawer.
 */
package com.ixvevio.classic.ui.screens;

public final class InboxActionThunk implements h3.a_2 {
    public final q3.C_2 scope;
    public final T.e0_2 state;
    public final P.G0_2 controller;
    public final int kind;

    public InboxActionThunk(q3.C_2 scope, T.e0_2 state, P.G0_2 controller, int kind) {
        this.scope = scope;
        this.state = state;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 picks the first panel; every other value, negatives included, picks the other
        // one.
        switch (kind) {
            case 0: return InboxScreenKt$InboxScreen$21$1$1.openPanelAndCloseDrawer(scope, state, controller);
            default: return InboxScreenKt$InboxScreen$21$1$1.openOtherPanelAndCloseDrawer(scope, state, controller);
        }
    }
}
