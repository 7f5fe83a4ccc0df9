/*
 * Captures a callback and two T.e0_2 holders. On invoke() it hands all three, in the same order,
 * to onSearchBack or handleSearchBack according to selectedTab.
 */
package com.ixvevio.classic.ui.screens;

/**
 * Lambda wrapper for the search-back / back handlers, chosen by {@code selectedTab}.
 */
public final class ContactSelectionAction implements h3.a_2 {
    public final h3.a_2 onBack;
    public final T.e0_2 selectedContact;
    public final T.e0_2 showEditDialog;
    public final int selectedTab;

    public ContactSelectionAction(h3.a_2 onBack, T.e0_2 selectedContact, T.e0_2 showEditDialog, int selectedTab) {
        this.onBack = onBack;
        this.selectedContact = selectedContact;
        this.showEditDialog = showEditDialog;
        this.selectedTab = selectedTab;
    }

    @Override
    public Object invoke() {
        // Value 0 picks the nested onSearchBack; every other value picks
        // ContactsScreenKt.handleSearchBack.
        switch (selectedTab) {
            case 0:
                return ContactsScreenKt$ContactsScreen$14$2.onSearchBack(onBack, selectedContact, showEditDialog);
            default:
                return ContactsScreenKt.handleSearchBack(onBack, selectedContact, showEditDialog);
        }
    }
}
