/*
 * Captures the seven inputs of the contacts screen so that invoke(composer, changed) can call
 * recomposeContactsScreen for mode 0 or contactsScreen for any other mode. Both calls receive the
 * identical argument list. Only the target differs between modes; composer is cast to T.n_2 and
 * changed to Integer before forwarding.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.contacts.ContactsRepository;

public final class ContactsContent implements h3.e_2 {
    public final int mode;
    public final ContactsRepository contacts;
    public final h3.a_2 onAction;
    public final h3.c_2 onSelect;
    public final String primaryText;
    public final String secondaryText;
    public final int index;
    public final int extra;

    /**
     * index and extra are adjacent ints, with mode last. All are passed through in this order to
     * whichever target runs, so a swap at a call site compiles silently.
     */
    public ContactsContent(ContactsRepository contacts, h3.a_2 onAction, h3.c_2 onSelect, String primaryText, String secondaryText, int index, int extra, int mode) {
        this.mode = mode;
        this.contacts = contacts;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                return ContactsScreenKt.recomposeContactsScreen(this.contacts, this.onAction, this.onSelect, this.primaryText, this.secondaryText, this.index, this.extra, (T.n_2) composer, (Integer) changed);
            default:
                return ContactsScreenKt.contactsScreen(this.contacts, this.onAction, this.onSelect, this.primaryText, this.secondaryText, this.index, this.extra, (T.n_2) composer, (Integer) changed);
        }
    }
}
