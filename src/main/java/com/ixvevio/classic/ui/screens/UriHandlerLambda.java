/*
 * Binds a context into a one-argument callback that casts its argument to Uri and passes both on
 * according to kind. Kind 0 goes to handlePickedUri, 1 to handleSavedUri, and any other value to
 * ReaderScreenKt.openSavedAttachment.
 */
package com.ixvevio.classic.ui.screens;

import android.content.Context;
import android.net.Uri;

public final class UriHandlerLambda implements h3.c_2 {
    public final int kind;
    public final Context context;
    public UriHandlerLambda(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }
    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0:
                 { Uri uri = (Uri) value; return AttachmentPreviewKt.handlePickedUri(context, uri); }
        case 1:
                 { Uri uri = (Uri) value; return AttachmentPreviewKt.handleSavedUri(context, uri); }
        default: { Uri uri = (Uri) value; return ReaderScreenKt.openSavedAttachment(context, uri); }
        }
    }
}
