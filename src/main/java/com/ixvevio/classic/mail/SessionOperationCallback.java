/*
 * Binds an ImapClient.Session and a folder name to one of fifteen ImapClient operations, chosen by
 * kind, in a Kotlin no-argument function. Every branch passes the same two fields in the same
 * order, so instances differ only in their kind. Values 0 to 13 map to distinct calls, and every
 * other value, including 14 and any negative number, reaches searchMessageId.
 */
package com.ixvevio.classic.mail;

import kotlin.jvm.functions.Function0;

public final class SessionOperationCallback implements Function0 {
    public final int kind;

    public final ImapClient.Session session;

    public final String folder;

    /**
     * The kind is not checked here. For example, 12 leads to selectFolder and 13 to examineFolder,
     * while an out-of-range value quietly runs searchMessageId.
     */
    public SessionOperationCallback(ImapClient.Session session, String str, int i) {
        this.kind = i;
        this.session = session;
        this.folder = str;
    }

    @Override // h3.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ImapClient.selectForFlagged(this.session, this.folder);
            case 1:
                return ImapClient.selectForCopy(this.session, this.folder);
            case 2:
                return ImapClient.createFolderCommand(this.session, this.folder);
            case 3:
                return ImapClient.subscribeFolder(this.session, this.folder);
            case 4:
                return ImapClient.selectForDelete(this.session, this.folder);
            case 5:
                return ImapClient.selectForSeen(this.session, this.folder);
            case 6:
                return ImapClient.restoreDeletedFlag(this.session, this.folder);
            case 7:
                return ImapClient.selectForKeyword(this.session, this.folder);
            case 8:
                return ImapClient.selectForMove(this.session, this.folder);
            case 9:
                return ImapClient.fetchMessageIdHeaders(this.session, this.folder);
            case 10:
                return ImapClient.clearDeletedFlag(this.session, this.folder);
            case 11:
                return ImapClient.markDeleted(this.session, this.folder);
            case 12:
                return ImapClient.selectFolder(this.session, this.folder);
            case 13:
                return ImapClient.examineFolder(this.session, this.folder);
            default:
                return ImapClient.searchMessageId(this.session, this.folder);
        }
    }
}
