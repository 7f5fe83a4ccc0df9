/*
 * Binds a reader state, a mailbox view model and a d1_2 holder so that a no-argument invoke() can
 * archive or delete through the InboxScreenKt$InboxScreen$21$8 helpers.
 */
package com.ixvevio.classic.ui.screens;

import T.d1_2;

public final class MailboxActionThunk2
implements h3.a_2 {
    public final MailboxViewModel model;
    // Selects the lambda body that invoke() runs.
    public final int kind;
    public final d1_2 folder;
    public final ReaderState state;

    public MailboxActionThunk2(ReaderState readerState, MailboxViewModel mailboxViewModel, d1_2 stateHolder, int n9) {
        this.kind = n9;
        this.state = readerState;
        this.model = mailboxViewModel;
        this.folder = stateHolder;
    }

    @Override
    public final Object invoke() {
        // Kind 0 falls through to archiveReader and every other kind deletes, so an unexpected
        // kind value deletes rather than archives.
        switch (this.kind) {
            default: {
                return InboxScreenKt$InboxScreen$21$8.deleteReader(this.state, this.model, this.folder);
            }
            case 0: 
        }
        return InboxScreenKt$InboxScreen$21$8.archiveReader(this.state, this.model, this.folder);
    }
}
