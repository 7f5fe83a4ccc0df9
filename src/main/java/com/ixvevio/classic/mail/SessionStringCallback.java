/*
 * Holds a folder and a second string, and when given an ImapClient.Session forwards all three to
 * findUidByMessageId2 for kind 0, fetchRawMessage2 for kind 1, or fetchStatus for any other kind.
 */
package com.ixvevio.classic.mail;

import kotlin.jvm.functions.Function1;

public final class SessionStringCallback implements Function1 {
    public final int kind;

    public final String folder;

    public final String target;

    public SessionStringCallback(String str, String str2, int i) {
        this.kind = i;
        this.folder = str;
        this.target = str2;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            return ImapClient.findUidByMessageId2((ImapClient.Session) obj, this.folder, this.target);
        }
        // The tests check 0 first and then "not 1", so kind 2 and above, and negative kinds, go to
        // fetchStatus before the kind 1 call is reached.
        if (i != 1) {
            return ImapClient.fetchStatus((ImapClient.Session) obj, this.folder, this.target);
        }
        return ImapClient.fetchRawMessage2((ImapClient.Session) obj, this.folder, this.target);
    }
}
