/*
 * Forwards a one-argument call together with one stored state object, chosen by kind. Kind 0
 * passes a T.K_2 to previewStateEffect and kind 1 passes a SwipeEffect to applySwipeEffect, both
 * casting the state to T.e0_2. Other kinds cast the state to u.H_2 and pass an m0.D_2 to
 * applySkeletonAlpha.
 */
package com.ixvevio.classic.ui.screens;

import T.d1_2;

import com.ixvevio.classic.swipe.SwipeEffect;

public final class PreviewActionLambda implements h3.c_2 {
    public final int kind;
    public final d1_2 state;
    public PreviewActionLambda(d1_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }
    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0:
                 { T.K_2 scope = (T.K_2) value; return AttachmentPreviewKt.previewStateEffect((T.e0_2) state, scope); }
        case 1:
                 { SwipeEffect effect = (SwipeEffect) value; return InboxScreenKt.applySwipeEffect((T.e0_2) state, effect); }
        default:
                 { m0.D_2 layer = (m0.D_2) value; return ReaderScreenKt.applySkeletonAlpha((u.H_2) state, layer); }
        }
    }
}
