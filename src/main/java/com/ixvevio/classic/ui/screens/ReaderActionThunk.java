/*
 * Binds a reader state, a target FolderEntity, the mailbox view model and a d1_2 holder so that a
 * no-argument invoke() can run one of two move-to-folder helpers in InboxScreenKt$InboxScreen$21$8
 * with the same four values.
 */
package com.ixvevio.classic.ui.screens;

import T.d1_2;

import com.ixvevio.classic.data.FolderEntity;

public final class ReaderActionThunk
implements h3.a_2 {
    public final d1_2 callback;
    public final FolderEntity folder;
    // Selects the lambda body that invoke() runs.
    public final int kind;
    public final MailboxViewModel model;
    public final ReaderState state;

    public ReaderActionThunk(ReaderState readerState, FolderEntity folderEntity, MailboxViewModel mailboxViewModel, d1_2 stateHolder, int n9) {
        this.kind = n9;
        this.state = readerState;
        this.folder = folderEntity;
        this.model = mailboxViewModel;
        this.callback = stateHolder;
    }

    @Override
    public final Object invoke() {
        // Kind 0 falls through to moveToFolder. Any other kind, not only 1, runs
        // moveToFolderOption with identical arguments.
        switch (this.kind) {
            default: {
                return InboxScreenKt$InboxScreen$21$8.moveToFolderOption(this.state, this.folder, this.model, this.callback);
            }
            case 0: 
        }
        return InboxScreenKt$InboxScreen$21$8.moveToFolder(this.state, this.folder, this.model, this.callback);
    }
}
