/*
 * Binds a scope and a controller so that a no-argument invoke either opens the drawer (kind 0) or
 * calls launchInScope with them (any other kind).
 */
package com.ixvevio.classic.ui.screens;

public final class InboxLoaderThunk implements h3.a_2 {
    public final q3.C_2 scope;
    public final P.G0_2 controller;
    public final int kind;

    public InboxLoaderThunk(q3.C_2 scope, P.G0_2 controller, int kind) {
        this.scope = scope;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return InboxScreenKt$InboxScreen$21$2$1.openDrawer(scope, controller);
            default: return InboxScreenKt.launchInScope(scope, controller);
        }
    }
}
