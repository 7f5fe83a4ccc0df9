/*
 * A no-argument function bound to a ComposeViewModel. Kind 0 calls sendOnClick, kinds 1 and 2 call
 * commitCcInput and commitBccInput, and any other value calls commitToInput.
 */
package com.ixvevio.classic.ui.screens;

import h3.a_2;

public final class ComposeModelThunk implements a_2 {
    public final int kind;

    public final ComposeViewModel model;

    public ComposeModelThunk(ComposeViewModel composeViewModel, int i) {
        kind = i;
        model = composeViewModel;
    }

    @Override
    public final Object invoke() {
        int i = kind;
        if (i == 0) {
            return ComposeScreenKt$ComposeScreen$6$2.sendOnClick(model);
        }
        if (i == 1) {
            return ComposeScreenKt$ComposeScreen$8.commitCcInput(model);
        }
        if (i == 2) {
            return ComposeScreenKt$ComposeScreen$8.commitBccInput(model);
        }
        return ComposeScreenKt$ComposeScreen$8.commitToInput(model);
    }
}
