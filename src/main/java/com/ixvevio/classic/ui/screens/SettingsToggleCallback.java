/*
 * Applies a boolean settings change through one of four setters, passing the app, the screen state
 * and the new value: compact list, prefetch on cellular, the notification mark-read button, and
 * auto update.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.IxvevioApp;

public final class SettingsToggleCallback implements h3.c_2 {
    public final IxvevioApp app;
    public final T.e0_2 state;
    public final int kind;

    public SettingsToggleCallback(IxvevioApp app, T.e0_2 state, int kind) {
        this.app = app;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        // Unboxing throws NullPointerException on a null argument, so every caller must pass a
        // Boolean.
        boolean v = (Boolean) param;
        switch (kind) {
            case 0: return SettingsScreenKt$SettingsScreen$3.setCompactList2(app, state, v);
            case 1: return SettingsScreenKt$SettingsScreen$3.onPrefetchOnCellularChanged(app, state, v);
            case 2: return SettingsScreenKt$SettingsScreen$3.setNotifyMarkReadButton2(app, state, v);
            default: return SettingsScreenKt$SettingsScreen$3.setAutoUpdate2(app, state, v);
        }
    }
}
