/*
 * Routes one float value into the stored state holder through one of three setters chosen by kind:
 * attachment scale, download progress or inline image progress.
 */
package com.ixvevio.classic.ui.screens;

public final class FloatArgRouter implements h3.c_2 {
    public final T.b0_2 state;
    public final int kind;

    public FloatArgRouter(T.b0_2 state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        // Unboxing throws NullPointerException on null and ClassCastException on a non-Float,
        // before any setter runs.
        float v = (Float) param;
        switch (kind) {
            case 0: return AttachmentPreviewKt.setScale(state, v);
            case 1: return ReaderScreenKt.setDownloadProgress(state, v);
            default: return ReaderScreenKt.setInlineImageProgress(state, v);
        }
    }
}
