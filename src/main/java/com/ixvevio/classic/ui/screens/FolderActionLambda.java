/*
 * Captures a one-argument callback and a folder. A call with no arguments passes both to
 * InboxScreenKt.folderEntityAction when kind is 0, or to MailListUiKt.invokeFolderSelect for any
 * other kind.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.data.FolderEntity;

public final class FolderActionLambda implements h3.a_2 {
    public final int kind;
    public final h3.c_2 callback;
    public final FolderEntity folder;
    public FolderActionLambda(h3.c_2 callback, FolderEntity folder, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.folder = folder;
    }
    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                 { return InboxScreenKt.folderEntityAction(callback, folder); }
        default: { return MailListUiKt.invokeFolderSelect(callback, folder); }
        }
    }
}
