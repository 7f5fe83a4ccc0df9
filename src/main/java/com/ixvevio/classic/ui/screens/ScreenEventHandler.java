/*
 * Holds three Object slots plus an index. On invoke(arg) it casts the slots and the argument to
 * the parameter types of one of six handlers across contacts, inbox, reader and unified inbox. The
 * slots have no fixed meaning: each branch decides which slot goes to which parameter position and
 * casts it accordingly.
 */
package com.ixvevio.classic.ui.screens;

import B.x_2;

import T.d1_2;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.outbox.OutboxItem;
import com.ixvevio.classic.util.OtpFeedbackStore;

import java.util.List;

/**
 * Lambda wrapper for the contact list, folder, outbox, move, OTP-record and
 * unified inbox callbacks, chosen by {@code selectedTab1}.
 */
public final class ScreenEventHandler implements h3.c_2 {
    public final Object value;
    public final Object selectedTab;
    public final Object scope;
    public final int selectedTab1;

    /**
     * This overload stores its second parameter in scope and its third in selectedTab, the reverse
     * of the other constructor. The T.e0_2 type of its third parameter is what separates the two
     * signatures.
     */
    public ScreenEventHandler(Object value, Object scope, T.e0_2 selectedTab, int selectedTab1) {
        this.value = value;
        this.scope = scope;
        this.selectedTab = selectedTab;
        this.selectedTab1 = selectedTab1;
    }

    public ScreenEventHandler(Object value, Object selectedTab, Object scope, int selectedTab1) {
        this.value = value;
        this.selectedTab = selectedTab;
        this.scope = scope;
        this.selectedTab1 = selectedTab1;
    }

    @Override
    public Object invoke(Object arg) {
        // Slot order differs per branch. Case 2 passes value, scope, then selectedTab, while case
        // 3 passes value, selectedTab, then scope, so a caller must fill the slots for the branch
        // it selects. A wrong pairing throws ClassCastException on invoke.
        switch (selectedTab1) {
            case 0:
                return ContactsScreenKt$ContactsScreen$17.buildContactList((List) value, (T.e0_2) selectedTab, (T.e0_2) scope, (x_2) arg);
            case 1:
                return InboxScreenKt$InboxScreen$21$1$1.selectFolderAndClose((MailboxViewModel) value, (q3.C_2) selectedTab, (P.G0_2) scope, (String) arg);
            case 2:
                return InboxScreenKt$InboxScreen$21$5.cancelOutboxItem((IxvevioApp) value, (MailboxViewModel) scope, (T.e0_2) selectedTab, (OutboxItem) arg);
            case 3:
                return InboxScreenKt$InboxScreen$21$8.moveToDestination((ReaderState) value, (MailboxViewModel) selectedTab, (d1_2) scope, (String) arg);
            case 4:
                return ReaderScreenKt$ReaderContent$1.recordVerdict((OtpFeedbackStore) value, (ReaderState.Ready) scope, (T.e0_2) selectedTab, (Boolean) arg);
            default:
                return UnifiedInboxKt$UnifiedInboxScreen$6.buildInboxList((d1_2) value, (P.g0_2) selectedTab, (h3.c_2) scope, (x_2) arg);
        }
    }
}
