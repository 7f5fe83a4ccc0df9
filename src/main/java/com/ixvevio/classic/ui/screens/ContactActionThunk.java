/*
 * Holds a contact, a T.e0_2 holder and a branch index. On invoke() it passes the contact and
 * holder to one of three static methods, picked by selectedTab, and returns that method's result.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.contacts.ContactItem;

/**
 * Lambda wrapper for contact select and edit thunks, chosen by {@code selectedTab}.
 */
public final class ContactActionThunk implements h3.a_2 {
    public final ContactItem contact;
    public final T.e0_2 selectedContact;
    /**
     * Branch selector. 0 and 1 pick the two selectContact targets, and every other value, negative
     * ones included, falls through to editContact.
     */
    public final int selectedTab;

    public ContactActionThunk(ContactItem contact, T.e0_2 selectedContact, int selectedTab) {
        this.contact = contact;
        this.selectedContact = selectedContact;
        this.selectedTab = selectedTab;
    }

    @Override
    public Object invoke() {
        switch (selectedTab) {
            case 0:
                return ContactsScreenKt$ContactsScreen$17$1$2$1$1$2.selectContact(contact, selectedContact);
            case 1:
                return ContactsScreenKt.selectContact(contact, selectedContact);
            default:
                return ContactsScreenKt.editContact(contact, selectedContact);
        }
    }
}
