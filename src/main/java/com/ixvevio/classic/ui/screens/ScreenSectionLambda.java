/*
 * Pairs one untyped target with an index and, on a two-argument call, casts the target according
 * to kind. Kind 0 treats it as a List for the attachment list, 1 as f0.q_2 for the inbox empty
 * state, and 2 as h3.a_2 for the onboarding screen. Any other kind treats it as
 * ReaderState.Loading for the reader skeleton.
 */
package com.ixvevio.classic.ui.screens;

import java.util.List;

public final class ScreenSectionLambda implements h3.e_2 {
    public final int index;
    public final int kind;
    public final Object target;
    public ScreenSectionLambda(int index, int kind, final Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final Object invoke(final Object first, final Object second) {
        final T.n_2 composer = (T.n_2) first;
        final int n = ((Integer) second).intValue();
        switch (kind) {
            case 0:
                 { return AttachmentPreviewKt.recomposeAttachmentList((List) target, index, composer, n); }
        case 1:
                 { return InboxScreenKt.emptyState((f0.q_2) target, index, composer, n); }
        case 2:
                 { return OnboardingScreenKt.invokeOnboardingScreen((h3.a_2) target, index, composer, n); }
        default: { return ReaderScreenKt.readerSkeleton((ReaderState.Loading) target, index, composer, n); }
        }
    }
}
