/*
 * Holds an attachment and an index for a two-argument call, which casts its first argument to
 * T.n_2 and unboxes its second as an int. It then passes all four values to one of four
 * AttachmentPreviewKt functions chosen by kind: preview, info, image, or text for any other value.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.mail.MimeParser;

public final class AttachmentContentLambda implements h3.e_2 {
    public final int kind;
    public final MimeParser.MessageAttachment attachment;
    public final int index;

    public AttachmentContentLambda(final MimeParser.MessageAttachment attachment, final int index, final int kind) {
        this.kind = kind;
        this.attachment = attachment;
        this.index = index;
    }

    @Override
    public final Object invoke(final Object first, final Object second) {
        final T.n_2 composer = (T.n_2) first;
        // Unboxing throws NullPointerException if the second argument is null, and a wrong
        // argument type makes either cast throw ClassCastException before any target runs.
        final int n = ((Integer) second).intValue();
        switch (kind) {
            case 0:
                return AttachmentPreviewKt.recomposeAttachmentPreview(attachment, index, composer, n);
            case 1:
                return AttachmentPreviewKt.recomposeAttachmentInfo(attachment, index, composer, n);
            case 2:
                return AttachmentPreviewKt.recomposeAttachmentImage(attachment, index, composer, n);
            default:
                return AttachmentPreviewKt.recomposeAttachmentText(attachment, index, composer, n);
        }
    }
}
