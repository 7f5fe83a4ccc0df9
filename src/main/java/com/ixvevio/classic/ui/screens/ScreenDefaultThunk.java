/*
 * Holds only a kind. Kind 0 returns UpdateUiKt.requestInstallAction(), and any other kind returns
 * ReaderScreenKt.noOpScreenRetry(); both are called without arguments.
 */
package com.ixvevio.classic.ui.screens;

public final class ScreenDefaultThunk
implements h3.a_2 {
    // Selects the lambda body that invoke() runs.
    public final int kind;

    public ScreenDefaultThunk(int n9) {
        this.kind = n9;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return ReaderScreenKt.noOpScreenRetry();
            }
            case 0: 
        }
        return UpdateUiKt.requestInstallAction();
    }
}
