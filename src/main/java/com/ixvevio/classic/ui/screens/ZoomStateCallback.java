/*
 * Shares three state holders (scale, offset and bounds) between two zoom handlers: kind 0 resets
 * on a double tap and takes an l0.d_2, while any other kind applies the graphics layer and takes
 * an m0.D_2.
 */
package com.ixvevio.classic.ui.screens;

public final class ZoomStateCallback implements h3.c_2 {
    public final T.b0_2 scale;
    public final T.b0_2 offset;
    public final T.b0_2 bounds;
    public final int kind;

    public ZoomStateCallback(T.b0_2 scale, T.b0_2 offset, T.b0_2 bounds, int kind) {
        this.scale = scale;
        this.offset = offset;
        this.bounds = bounds;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        // The expected argument type differs by kind, so passing the other kind's type throws
        // ClassCastException.
        switch (kind) {
            case 0: return AttachmentPreviewKt$ZoomableImage$4$1.onDoubleTapReset(scale, offset, bounds, (l0.d_2) param);
            default: return AttachmentPreviewKt.applyGraphicsLayer(scale, offset, bounds, (m0.D_2) param);
        }
    }
}
