/*
 * Holds a context and a parsed message attachment so that a later no-argument invoke can run
 * either the viewer's click handler (kind 0) or the plain view call (any other kind) on them.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.mail.MimeParser;

public final class AttachmentViewerThunk implements h3.a_2 {
    public final android.content.Context context;
    public final MimeParser.MessageAttachment attachment;
    public final int kind;

    public AttachmentViewerThunk(android.content.Context context, MimeParser.MessageAttachment attachment, int kind) {
        this.context = context;
        this.attachment = attachment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Nothing is checked here, so a null attachment reaches either target unchanged.
        switch (kind) {
            case 0: return AttachmentPreviewKt$AttachmentViewer$1.openAttachmentClick(context, attachment);
            default: return AttachmentPreviewKt.viewAttachment(context, attachment);
        }
    }
}
