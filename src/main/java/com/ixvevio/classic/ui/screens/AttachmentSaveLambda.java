/*
 * Wraps an attachment in a one-argument callback that casts its argument to K0.x_2 and hands both
 * to AttachmentPreviewKt. Kind 0 calls attachmentScopeContent and every other kind calls
 * attachmentRowScopeContent.
 */
package com.ixvevio.classic.ui.screens;

import K0.x_2;

import com.ixvevio.classic.mail.MimeParser;

public final class AttachmentSaveLambda implements h3.c_2 {
    public final int kind;
    public final MimeParser.MessageAttachment attachment;
    public AttachmentSaveLambda(MimeParser.MessageAttachment attachment, int kind) {
        this.kind = kind;
        this.attachment = attachment;
    }
    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0: { x_2 scope = (x_2) value; return AttachmentPreviewKt.attachmentScopeContent(attachment, scope); }
        default: { x_2 scope = (x_2) value; return AttachmentPreviewKt.attachmentRowScopeContent(attachment, scope); }
        }
    }
}
