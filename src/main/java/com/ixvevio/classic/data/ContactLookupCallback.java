/*
 * Bundles the arguments for one of two deferred calls, picked by kind, so a caller can hand over a
 * single object that takes its last argument later. invoke casts the stored fields back to their
 * real types and forwards them, with its argument, to ContactDao_Impl.callReplaceBook for kind 0
 * or to ImapClient.appendMessage2 for kind 1.
 */
package com.ixvevio.classic.data;

import Y2.d_2;

import com.ixvevio.classic.mail.ImapClient;

import h3.c_2;

import java.util.List;

public final class ContactLookupCallback implements c_2 {
    public final int kind;

    // the ContactDao_Impl for kind 0, the raw message bytes otherwise
    public final Object dao;

    public final String query;

    public final List contacts;

    /**
     * Sets kind 0, so that invoke later passes query and contacts, with the d_2 argument, to
     * callReplaceBook.
     */
    public ContactLookupCallback(ContactDao_Impl contactDao_Impl, String key, List list) {
        this.kind = 0;
        this.dao = contactDao_Impl;
        this.query = key;
        this.contacts = list;
    }

    @Override // h3.c_2
    public final Object invoke(Object p0) {
        switch(kind) {
            case 0:
                return ContactDao_Impl.callReplaceBook((ContactDao_Impl) this.dao, this.query, this.contacts, (d_2) p0);
            default:
                return ImapClient.appendMessage2(this.query, this.contacts, (byte[]) this.dao, (ImapClient.Session) p0);
        }
    }

    /**
     * Sets kind 1 and reuses query for the mailbox and contacts for the flags, so the field names
     * fit only the kind 0 use.
     */
    public ContactLookupCallback(String mailbox, byte[] rawMessage, List flags) {
        this.kind = 1;
        this.query = mailbox;
        this.contacts = flags;
        this.dao = rawMessage;
    }
}
