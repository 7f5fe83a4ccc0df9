/*
 * Captures a boolean, a long and an int so that a two-argument invoke() can call
 * ComposeScreenKt.focusUnderline with them, plus its first argument cast to T.n_2 and its second
 * unboxed as an int.
 */
package com.ixvevio.classic.ui.screens;

public final class ComposeFlagFunction
implements h3.e_2 {
    public final boolean enabled;
    public final int flags;
    public final long timestamp;

    public ComposeFlagFunction(int n9, long l9, boolean bl) {
        this.enabled = bl;
        this.timestamp = l9;
        this.flags = n9;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        T.n_2 composer = (T.n_2)object;
        int n9 = (Integer)object2;
        return ComposeScreenKt.focusUnderline(this.enabled, this.timestamp, this.flags, composer, n9);
    }
}
