/*
 * Routes a one-argument call to one of three handlers by kind, and each handler expects a
 * different target and argument type. Kind 0 takes a PdfDoc with a B.x_2, kind 1 an h3.c_2 with a
 * String, and any other kind a k0.f_2 with an H.e0_2.
 */
package com.ixvevio.classic.ui.screens;

import B.x_2;

public final class ComposeChipLambda implements h3.c_2 {
    public final int kind;
    public final Object target;
    public ComposeChipLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0:
                 { return AttachmentPreviewKt.pdfDocumentContent((PdfDoc) target, (x_2) value); }
        case 1:
                 { String text = (String) value; return ComposeScreenKt$ChipField$2$1$1.forwardValueChange((h3.c_2) target, text); }
        default: { H.e0_2 scope = (H.e0_2) value; return ComposeScreenKt$ComposeScreen$8.moveFocusOnImeAction((k0.f_2) target, scope); }
        }
    }
}
