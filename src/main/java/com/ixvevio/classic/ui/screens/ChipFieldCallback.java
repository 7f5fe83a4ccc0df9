/*
 * Holds an action, an enabled flag and an f_2 value. On invoke it casts its argument to e0_2 and
 * forwards all four to a ChipField keyboard handler: commitOnImeAction for kind 0, or
 * commitOnDoneAction for any other kind.
 */
package com.ixvevio.classic.ui.screens;

import H.e0_2;

import h3.a_2;
import h3.c_2;

import k0.f_2;

public final class ChipFieldCallback implements c_2 {
    public final int kind;

    public final a_2 action;

    public final boolean enabled;

    public final f_2 chips;

    /**
     * The parameter names differ from the field names: voidAction is stored in action and
     * focusManager in chips.
     */
    public ChipFieldCallback(a_2 voidAction, boolean z, f_2 focusManager, int i) {
        this.kind = i;
        this.action = voidAction;
        this.enabled = z;
        this.chips = focusManager;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            f_2 focusManager = this.chips;
            e0_2 keyboardActionScope = (e0_2) obj;
            return ComposeScreenKt$ChipField$2$1$1.commitOnImeAction(this.action, this.enabled, focusManager, keyboardActionScope);
        }
        f_2 focusManager2 = this.chips;
        e0_2 keyboardActionScope2 = (e0_2) obj;
        return ComposeScreenKt$ChipField$2$1$1.commitOnDoneAction(this.action, this.enabled, focusManager2, keyboardActionScope2);
    }
}
