/*
 * Binds an ImapClient.Session to a list in a Kotlin no-argument function. invoke forwards both to
 * one of four ImapClient methods chosen by kind: 0, 1 and 2 each have their own case, and every
 * other value falls through to expungeUidSet.
 */
package com.ixvevio.classic.mail;

import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ImapListOpCallback implements Function0 {
    public final int kind;

    public final ImapClient.Session session;

    public final List uids;

    public ImapListOpCallback(ImapClient.Session session, List list, int i) {
        kind = i;
        this.session = session;
        uids = list;
    }

    @Override // h3.a_2
    public final Object invoke() {
        switch(kind) {
            case 0:
                return ImapClient.markDeletedUids(session, uids);
            case 1:
                return ImapClient.expungeUids(session, uids);
            case 2:
                return ImapClient.markDeletedList(session, uids);
            default:
                return ImapClient.expungeUidSet(session, uids);
        }
    }
}
