/*
 * Holds an ImapClient, three strings and a flag for one of two session operations. The kind, fixed
 * by whichever constructor is used, picks ImapClient.moveUid2 for kind 0 or storeKeywordIn for
 * kind 1, and invoke supplies the ImapClient.Session argument last.
 */
package com.ixvevio.classic.mail;

import kotlin.jvm.functions.Function1;

public final class ImapFlagCallback implements Function1 {
    public final int kind;

    public final ImapClient client;

    public final String account;

    public final String folder;

    public final String token;

    public final boolean flag;

    /**
     * The (String, String, String, boolean) form sets kind 0, which leads to moveUid2.
     */
    public ImapFlagCallback(ImapClient imapClient, String str, String str2, String str3, boolean z) {
        kind = 0;
        client = imapClient;
        account = str;
        folder = str2;
        token = str3;
        flag = z;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        switch(kind) {
            case 0:
                return ImapClient.moveUid2(client, account, folder, token, flag, (ImapClient.Session) obj);
            default:
                return ImapClient.storeKeywordIn(client, account, folder, token, flag, (ImapClient.Session) obj);
        }
    }

    /**
     * Sets kind 1. The boolean is the third parameter here, but it still lands in flag and is
     * passed after token, just as in kind 0.
     */
    public ImapFlagCallback(ImapClient imapClient, String str, boolean z, String str2, String str3) {
        kind = 1;
        client = imapClient;
        account = str;
        flag = z;
        folder = str2;
        token = str3;
    }
}
