/*
 * Binds an attachment, a context and two further values into a callback that takes no arguments.
 * invoke passes all four to AttachmentPreviewKt: the open action when kind is 0, and the share
 * action for any other kind.
 */
package com.ixvevio.classic.ui.screens;

import android.content.Context;

import com.ixvevio.classic.mail.MimeParser;

public final class AttachmentActionLambda implements h3.a_2 {
    public final MimeParser.MessageAttachment attachment;
    public final Context context;
    public final T.b0_2 first;
    public final T.e0_2 second;
    /**
     * Selects the target: 0 opens the attachment, and every other value, negative ones included,
     * shares it.
     */
    public final int kind;
    public AttachmentActionLambda(MimeParser.MessageAttachment attachment, Context context, T.b0_2 first, T.e0_2 second, int kind) {
        this.attachment = attachment;
        this.context = context;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
    @Override
    public Object invoke() {
        switch (kind) {
            case 0: { return AttachmentPreviewKt.openAttachmentAction(attachment, context, first, second); }
        default: { return AttachmentPreviewKt.shareAttachmentAction(attachment, context, first, second); }
        }
    }
}
