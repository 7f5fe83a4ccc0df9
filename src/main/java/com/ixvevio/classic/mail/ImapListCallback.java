/*
 * Carries a UID list, a client and a folder name as a Kotlin one-argument function. invoke passes
 * them, with the ImapClient.Session argument, to deleteUidsIn for kind 0 or to
 * flagDeletedAndExpunge for any other kind.
 */
package com.ixvevio.classic.mail;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ImapListCallback implements Function1 {
    public final int kind;

    public final List uids;

    public final ImapClient client;

    public final String folderName;

    public ImapListCallback(List list, ImapClient imapClient, String str, int i) {
        kind = i;
        uids = list;
        client = imapClient;
        folderName = str;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        int i = kind;
        if (i == 0) {
            return ImapClient.deleteUidsIn(uids, client, folderName, (ImapClient.Session) obj);
        }
        return ImapClient.flagDeletedAndExpunge(uids, client, folderName, (ImapClient.Session) obj);
    }
}
