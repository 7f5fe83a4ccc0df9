/*
 * Binds a config, a size, a click callback and an index so that a two-argument invoke can pass
 * them, plus its two call-time arguments, to one of two thumbnail builders picked by kind.
 */
package com.ixvevio.classic.ui.screens;

public final class AttachmentPreviewAdapter implements h3.e_2 {
    public final U2.h_2 config;
    public final float size;
    public final h3.c_2 onClick;
    public final int index;
    public final int kind;

    public AttachmentPreviewAdapter(U2.h_2 config, float size, h3.c_2 onClick, int index, int kind) {
        this.config = config;
        this.size = size;
        this.onClick = onClick;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Kind 0 selects the regular thumbnail and every other value selects the small one. arg0
        // and arg1 are cast unchecked, so wrong types throw ClassCastException.
        switch (kind) {
            case 0: return AttachmentPreviewKt.attachmentThumbnail(config, size, onClick, index, (T.n_2) arg0, (Integer) arg1);
            default: return AttachmentPreviewKt.attachmentThumbnailSmall(config, size, onClick, index, (T.n_2) arg0, (Integer) arg1);
        }
    }
}
