/*
 * Pairs one target with two ints. A two-argument call hands the cast target, both ints, the cast
 * first argument and the unboxed second argument to one of four functions chosen by kind: 0 reader
 * skeleton lines, 1 and 2 the two update banner variants, and any other value a search section
 * header. The target must be an f0.q_2 for kinds 0 to 2 and a String otherwise.
 */
package com.ixvevio.classic.ui.screens;

public final class StateContentLambda implements h3.e_2 {
    public final int kind;
    public final Object target;
    public final int arg1;
    public final int arg2;
    public StateContentLambda(final Object target, final int arg1, final int arg2, final int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    @Override
    public final Object invoke(final Object first, final Object second) {
        final T.n_2 composer = (T.n_2) first;
        final int n = ((Integer) second).intValue();
        switch (kind) {
            case 0:
                 { return ReaderScreenKt.readerSkeletonLines((f0.q_2) target, arg1, arg2, composer, n); }
        case 1:
                 { return UpdateUiKt.rerunUpdateBanner((f0.q_2) target, arg1, arg2, composer, n); }
        case 2:
                 { return UpdateUiKt.rerunUpdateBannerScoped((f0.q_2) target, arg1, arg2, composer, n); }
        default: { return SearchScreenKt.sectionHeaderLambda((String) target, arg1, arg2, composer, n); }
        }
    }
}
