/*
 * On each invoke, returns the result of one of four static no-argument calls picked by selector;
 * no app or other state is held.
 */
package com.ixvevio.classic;

import com.ixvevio.classic.ui.screens.components.OtpCardKt;
import com.ixvevio.classic.ui.theme.ThemeKt;

import functions.VoidAction;

public final class DeferredProvider implements VoidAction {
    public final int selector;

    public DeferredProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return IxvevioApp.createAutodetect();
            case 1:
                return OtpCardKt.noOpAction();
            case 2:
                return ThemeKt.getLightColors();
            // Any selector above 2 or below 0 lands here.
            default:
                return ThemeKt.getDefaultAccents();
        }
    }
}
