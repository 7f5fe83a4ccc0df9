/*
 * Binds the app object into a one-argument callback. Kind 0 unboxes the argument as a boolean and
 * calls InboxScreenKt.inboxAppToggleAction; any other kind casts it to T.K_2 and calls
 * UnifiedInboxKt.createCloseReposEffect.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.IxvevioApp;

public final class InboxToggleLambda implements h3.c_2 {
    public final int kind;
    public final IxvevioApp app;
    public InboxToggleLambda(IxvevioApp app, int kind) {
        this.kind = kind;
        this.app = app;
    }
    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0:
                 { boolean enabled = ((Boolean) value).booleanValue(); return InboxScreenKt.inboxAppToggleAction(app, enabled); }
        default: { return UnifiedInboxKt.createCloseReposEffect(app, (T.K_2) value); }
        }
    }
}
