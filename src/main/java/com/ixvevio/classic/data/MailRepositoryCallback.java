/*
 * Packs a kind and one operand so that invoke can forward a later argument to MailRepository. Kind
 * 0 passes a MessageEntity with the SearchQuery operand to matchesLocalQuery, and any other kind
 * passes a String with the MailRepository operand to newImapClient.
 */
package com.ixvevio.classic.data;

import com.ixvevio.classic.search.SearchQuery;

import h3.c_2;

public final class MailRepositoryCallback implements c_2 {
    public final int kind;

    public final Object operand;

    public MailRepositoryCallback(int i, Object obj) {
        kind = i;
        operand = obj;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        switch(kind) {
            case 0:
                return MailRepository.matchesLocalQuery((SearchQuery) operand, (MessageEntity) obj);
            default:
                return MailRepository.newImapClient((MailRepository) operand, (String) obj);
        }
    }
}
