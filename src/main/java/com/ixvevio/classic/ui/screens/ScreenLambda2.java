/*
 * Keeps two object values, an int and a mode for one of four composable calls: recomposeThemeMenu,
 * invokeLabelChip, readerLoading or snoozeDialogContent. invoke(composer, changed) casts selected
 * and value to that branch's types, passes state as the int argument, and forwards the composer
 * cast to T.n_2 and changed cast to Integer.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.ui.theme.ThemeRepository;

public final class ScreenLambda2 implements h3.e_2 {
    public final int mode;
    public final Object selected;
    public final int state;
    public final Object value;

    /**
     * Argument order is state, mode, selected, value. Mode 0 reads value as a String and selected
     * as a ThemeRepository, so the two object slots must not be swapped.
     */
    public ScreenLambda2(int state, int mode, Object selected, Object value) {
        this.mode = mode;
        this.selected = selected;
        this.value = value;
        this.state = state;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                return LoginScreenKt.recomposeThemeMenu((ThemeRepository) this.selected, (String) this.value, this.state, (T.n_2) composer, (Integer) changed);
            case 1:
                // Mode 1 passes value before selected, the reverse of every other branch, and the
                // String constructor below mirrors that order.
                return MailListUiKt.invokeLabelChip((String) this.value, (String) this.selected, this.state, (T.n_2) composer, (Integer) changed);
            case 2:
                return ReaderScreenKt.readerLoading((ReaderState.Loading) this.selected, (h3.a_2) this.value, this.state, (T.n_2) composer, (Integer) changed);
            default:
                return SnoozeUiKt.snoozeDialogContent((h3.c_2) this.selected, (h3.a_2) this.value, this.state, (T.n_2) composer, (Integer) changed);
        }
    }

    /**
     * Fixes mode 1. Both parameters are Strings, so swapping value and selected at a call site
     * compiles and swaps them in the chip call.
     */
    public ScreenLambda2(String value, String selected, int state) {
        this.mode = 1;
        this.value = value;
        this.selected = selected;
        this.state = state;
    }
}
