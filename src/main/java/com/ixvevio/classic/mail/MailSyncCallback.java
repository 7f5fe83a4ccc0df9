/*
 * Pairs one untyped argument with a String key for three later calls. Kind 0 passes a Set and the
 * U2.h_2 argument to ContactsKt.matchesQuery, kind 1 passes an ImapClient to createFolderIn, and
 * any other kind passes a List to fetchRawMessages2.
 */
package com.ixvevio.classic.mail;

import h3.c_2;

import java.util.List;
import java.util.Set;

public final class MailSyncCallback implements c_2 {
    public final int kind;

    public final Object arg;

    public final String key;

    /**
     * arg must match the kind: a Set for 0, an ImapClient for 1, and a List for anything else;
     * otherwise the cast in invoke throws ClassCastException.
     */
    public MailSyncCallback(Object obj, String str, int i) {
        kind = i;
        arg = obj;
        key = str;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        switch(kind) {
            case 0:
                return ContactsKt.matchesQuery((Set) arg, key, (U2.h_2) obj);
            case 1:
                return ImapClient.createFolderIn((ImapClient) arg, key, (ImapClient.Session) obj);
            default:
                return ImapClient.fetchRawMessages2((ImapClient.Session) obj, (List) arg, key);
        }
    }
}
