/*
 * Holds an ImapClient, two strings and a flag as a Kotlin one-argument function. On invoke it
 * passes them, with the given ImapClient.Session, to storeSeen2 when kind is 0, or to
 * storeFlagged2 for every other kind.
 */
package com.ixvevio.classic.mail;

import kotlin.jvm.functions.Function1;

public final class ImapBoolCallback implements Function1 {
    public final int kind;

    public final ImapClient client;

    public final String account;

    public final String folder;

    public final boolean flag;

    /**
     * The boolean comes before the folder in this constructor, but both targets receive account,
     * flag, folder in that order.
     */
    public ImapBoolCallback(ImapClient imapClient, String str, boolean z, String str2, int i) {
        kind = i;
        client = imapClient;
        account = str;
        flag = z;
        folder = str2;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        int i = kind;
        if (i == 0) {
            return ImapClient.storeSeen2(client, account, flag, folder, (ImapClient.Session) obj);
        }
        return ImapClient.storeFlagged2(client, account, flag, folder, (ImapClient.Session) obj);
    }
}
