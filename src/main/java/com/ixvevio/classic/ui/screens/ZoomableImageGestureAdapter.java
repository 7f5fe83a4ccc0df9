/*
 * Forwards a four-argument transform gesture (two l0.d_2 values and two Floats) to the zoomable
 * image handler, together with the shared scale, offset and bounds state holders.
 */
package com.ixvevio.classic.ui.screens;

public final class ZoomableImageGestureAdapter implements h3.g_2 {
    public final T.b0_2 scaleState;
    public final T.b0_2 offsetState;
    public final T.b0_2 boundsState;

    public ZoomableImageGestureAdapter(T.b0_2 scaleState, T.b0_2 offsetState, T.b0_2 boundsState) {
        this.scaleState = scaleState;
        this.offsetState = offsetState;
        this.boundsState = boundsState;
    }

    @Override
    public Object invoke(Object arg0, Object arg1, Object arg2, Object arg3) {
        // Argument order matters: arg0 and arg1 must be the l0.d_2 values and arg2 and arg3 the
        // Floats, or the casts throw ClassCastException.
        return AttachmentPreviewKt$ZoomableImage$3$1.onTransformGesture(scaleState, offsetState, boundsState, (l0.d_2) arg0, (l0.d_2) arg1, (Float) arg2, (Float) arg3);
    }
}
