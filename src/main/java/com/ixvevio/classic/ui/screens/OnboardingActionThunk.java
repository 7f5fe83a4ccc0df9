/*
 * Puts two no-argument actions in one class: the onboarding next-button handler (kind 1) and the
 * compose chip-field remove handler (kind 0). Each constructor fixes its kind and fills the shared
 * callback, first and second slots, which invoke() casts back to the types its branch needs.
 */
package com.ixvevio.classic.ui.screens;

public final class OnboardingActionThunk
implements h3.a_2 {
    public final U2.c_2 callback;
    public final boolean enabled;
    public final Object first;
    // Selects the lambda body that invoke() runs.
    public final int kind;
    public final Object second;

    public OnboardingActionThunk(boolean bl, h3.a_2 voidAction, q3.C_2 scope, D.G_2 state) {
        this.kind = 1;
        this.enabled = bl;
        this.callback = voidAction;
        this.first = scope;
        this.second = state;
    }

    public OnboardingActionThunk(boolean bl, h3.c_2 booleanCallback, String string, h3.c_2 booleanCallback2) {
        this.kind = 0;
        this.enabled = bl;
        this.callback = booleanCallback;
        this.second = string;
        this.first = booleanCallback2;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 takes the default branch, and that branch matches only the values
        // stored by the kind 1 constructor.
        switch (this.kind) {
            default: {
                return OnboardingScreenKt$OnboardingScreen$1.onNextClicked(this.enabled, (h3.a_2)this.callback, (q3.C_2)this.first, (D.G_2)this.second);
            }
            case 0: 
        }
        return ComposeScreenKt$ChipField$2$1$1.removeAndNotify(this.enabled, (h3.c_2)this.callback, (String)this.second, (h3.c_2)this.first);
    }
}
