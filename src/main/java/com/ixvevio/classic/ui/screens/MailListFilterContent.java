/*
 * Captures a filter or message, a callback, a f0.q_2 value and two flag ints so that
 * invoke(composer, changed) draws either the filter chips row (mode 0) or the list error state
 * (any other mode). filter and onChange are typed loosely: mode 0 casts them to ListFilter and
 * h3.c_2, while the other mode casts them to String and h3.a_2.
 */
package com.ixvevio.classic.ui.screens;

public final class MailListFilterContent implements h3.e_2 {
    public final int mode;
    public final f0.q_2 state;
    public final int flagsA;
    public final int flagsB;
    public final Object filter;
    public final U2.c_2 onChange;

    /**
     * mode comes last, after the two flag ints. Nothing checks that the stored filter and onChange
     * suit the mode, so a mismatch fails only when invoke() casts.
     */
    public MailListFilterContent(Object filter, U2.c_2 onChange, f0.q_2 state, int flagsA, int flagsB, int mode) {
        this.mode = mode;
        this.filter = filter;
        this.onChange = onChange;
        this.state = state;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                return MailListUiKt.invokeFilterChipsRow((ListFilter) this.filter, (h3.c_2) this.onChange, this.state, this.flagsA, this.flagsB, (T.n_2) composer, (Integer) changed);
            default:
                return MailListUiKt.invokeListErrorState((String) this.filter, (h3.a_2) this.onChange, this.state, this.flagsA, this.flagsB, (T.n_2) composer, (Integer) changed);
        }
    }
}
