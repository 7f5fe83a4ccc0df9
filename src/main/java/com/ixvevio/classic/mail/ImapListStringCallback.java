/*
 * Binds a session, a folder and a value to one of four ImapClient operations. The first
 * constructor serves kinds 0 to 2, whose calls take the String value after the folder. The second
 * constructor sets kind 3, whose call to copyUidsTo takes the list before the folder.
 */
package com.ixvevio.classic.mail;

import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ImapListStringCallback implements Function0 {
    public final int kind;

    public final ImapClient.Session session;

    public final String folder;

    // a String for kinds 0 to 2, a List for kind 3
    public final Object value;

    /**
     * Pass 0, 1 or 2 as the kind. Any other value reaches the default branch, which casts the
     * String value to List.
     */
    public ImapListStringCallback(ImapClient.Session session, String str, String str2, int i) {
        kind = i;
        this.session = session;
        folder = str;
        value = str2;
    }

    @Override // h3.a_2
    public final Object invoke() {
        switch(kind) {
            case 0:
                return ImapClient.storeFlaggedCommand(session, folder, (String) value);
            case 1:
                return ImapClient.storeSeenFlag(session, folder, (String) value);
            case 2:
                return ImapClient.uidMove(session, folder, (String) value);
            default:
                return ImapClient.copyUidsTo(session, (List)value, folder);
        }
    }

    public ImapListStringCallback(ImapClient.Session session, List list, String str) {
        this.kind = 3;
        this.session = session;
        this.value = list;
        this.folder = str;
    }
}
