/*
 * Defers one of three app-level actions until invoke runs, choosing the target by the kind fixed
 * at construction and passing the stored app to it.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.IxvevioApp;

public final class AppActionThunk implements h3.a_2 {
    public final IxvevioApp app;
    public final int kind;

    public AppActionThunk(IxvevioApp app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 shares a problem report and kind 1 checks the metered state; any other value,
        // including negatives, falls through to the push sync call.
        switch (kind) {
            case 0: return SettingsScreenKt$SettingsScreen$3.shareProblemReport(app);
            case 1: return InboxScreenKt.isMeteredWithoutPrefetch(app);
            default: return SettingsScreenKt.applyPushSyncMode(app);
        }
    }
}
