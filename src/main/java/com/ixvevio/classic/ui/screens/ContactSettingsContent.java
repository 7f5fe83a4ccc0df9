/*
 * Captures the arguments of one of two composable render calls, a contact detail or the settings
 * screen, so that invoke(composer, changed) can replay them. The ContactItem constructor sets mode
 * 0 and the IdentityStore constructor sets mode 1. invoke casts composer to T.n_2 and changed to
 * Integer and passes them after the stored values.
 */
package com.ixvevio.classic.ui.screens;

import P.d3_2;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.auth.IdentityStore;
import com.ixvevio.classic.contacts.ContactItem;

import java.util.List;

public final class ContactSettingsContent implements h3.e_2 {
    public final int mode;
    public final Object item;
    public final Object form;
    public final Object onSave;
    public final Object onDelete;
    public final Object onBack;
    public final Object onEdit;
    public final h3.a_2 onClose;
    /**
     * Passed through unchanged as the int argument just before the composer in both branches.
     */
    public final int flags;

    /**
     * Mode 0 stores a contact and its form. The field names do not fit the settings branch, where
     * onSave, onDelete, onBack and onEdit hold a IxvevioApp, an AccountStore and two Lists.
     */
    public ContactSettingsContent(ContactItem item, d3_2 form, h3.a_2 onClose, h3.a_2 onSave, h3.a_2 onDelete, h3.c_2 onEdit, h3.a_2 onBack, int flags) {
        this.mode = 0;
        this.item = item;
        this.form = form;
        this.onClose = onClose;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onBack = onBack;
        this.flags = flags;
    }

    /**
     * Here form holds a String rather than a d3_2, and item an IdentityStore; invoke's settings
     * branch casts them back to exactly these types.
     */
    public ContactSettingsContent(IdentityStore item, String form, IxvevioApp onSave, AccountStore onDelete, List onBack, List onEdit, h3.a_2 onClose, int flags) {
        this.mode = 1;
        this.item = item;
        this.form = form;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.onBack = onBack;
        this.onEdit = onEdit;
        this.onClose = onClose;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The two constructors only ever produce 0 or 1, so the default branch is the settings
        // case. Its casts hold because mode and slots always come from the same constructor.
        switch (this.mode) {
            case 0:
                return ContactsScreenKt.showContactDetail((ContactItem) this.item, (d3_2) this.form, this.onClose, (h3.a_2) this.onSave, (h3.a_2) this.onDelete, (h3.c_2) this.onEdit, (h3.a_2) this.onBack, this.flags, (T.n_2) composer, (Integer) changed);
            default:
                return SettingsScreenKt.updateSettingsScreen((IdentityStore) this.item, (String) this.form, (IxvevioApp) this.onSave, (AccountStore) this.onDelete, (List) this.onBack, (List) this.onEdit, this.onClose, this.flags, (T.n_2) composer, (Integer) changed);
        }
    }
}
