/*
 * Puts seven no-argument actions from the inbox, reader, settings and contacts screens behind one
 * invoke(), and each action reads the four Object slots with the casts its handler needs. Which
 * handler runs is fixed by kind at construction. A mismatch between kind and stored values fails
 * with ClassCastException only when invoke() is called, not when the object is built.
 */
package com.ixvevio.classic.ui.screens;

import P.d3_2;

import T.d1_2;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.contacts.ContactItem;
import com.ixvevio.classic.contacts.ContactsRepository;
import com.ixvevio.classic.push.PushSettings;
import com.ixvevio.classic.push.SyncMode;
import com.ixvevio.classic.ui.images.ImagePolicy;
import com.ixvevio.classic.ui.images.ReaderPrefs;

public final class ScreenInvoker
implements h3.a_2 {
    // Selects the lambda body that invoke() runs.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The second argument is stored in third and the third in second. For example, kind 5 passes
     * first, third, second, fourth, so checkForUpdates receives the constructor arguments in their
     * given order.
     */
    public ScreenInvoker(Object object, Object object2, Object object3, Object object4, int n9) {
        this.kind = n9;
        this.first = object;
        this.third = object2;
        this.second = object3;
        this.fourth = object4;
    }

    /**
     * Builds the kind 2 instance in direct field order, so openThreadFromReader receives its
     * arguments in the order given here.
     */
    public ScreenInvoker(ReaderState readerState, d1_2 stateHolder, T.e0_2 mutableState, T.e0_2 mutableState2) {
        this.kind = 2;
        this.first = readerState;
        this.second = stateHolder;
        this.third = mutableState;
        this.fourth = mutableState2;
    }

    @Override
    public final Object invoke() {
        d1_2 stateHolder;
        // Kinds 1 to 6 have their own branches and kind 0 falls through to refreshOrNotify after
        // the switch. Any other kind, such as 7, deletes a contact.
        switch (this.kind) {
            default: {
                // first is cast to q3.C_2 and then to v3.e_2, and both casts must hold for
                // deleteContact to run.
                return ContactsScreenKt.deleteContact((v3.e_2)((q3.C_2)this.first), (ContactsRepository)this.third, (ContactItem)this.second, (d3_2)this.fourth);
            }
            case 6: {
                return SettingsScreenKt$SettingsScreen$7.selectImagePolicy((ReaderPrefs)this.first, (ImagePolicy)this.third, (T.e0_2)this.second, (T.e0_2)this.fourth);
            }
            case 5: {
                return SettingsScreenKt$SettingsScreen$3.checkForUpdates((q3.C_2)this.first, (T.e0_2)this.third, (T.e0_2)this.second, (IxvevioApp)this.fourth);
            }
            case 4: {
                return SettingsScreenKt$SettingsScreen$3.selectSyncMode((PushSettings)this.first, (SyncMode)this.third, (h3.a_2)this.second, (T.e0_2)this.fourth);
            }
            case 3: {
                return ReaderScreenKt$MessageSenderRow$1$3$4.addContactAndClose((h3.e_2)this.first, (String)this.third, (String)this.second, (T.e0_2)this.fourth);
            }
            case 2: {
                return InboxScreenKt$InboxScreen$21$8.openThreadFromReader((ReaderState)this.first, (d1_2)this.second, (T.e0_2)this.third, (T.e0_2)this.fourth);
            }
            case 1: {
                ReaderState readerState = (ReaderState)this.first;
                T.e0_2 mutableState = (T.e0_2)this.third;
                T.e0_2 mutableState2 = (T.e0_2)this.second;
                T.e0_2 mutableState3 = (T.e0_2)this.fourth;
                return InboxScreenKt$InboxScreen$21$8.forwardReader(readerState, mutableState, mutableState2, mutableState3);
            }
            case 0: 
        }
        // stateHolder is declared before the switch but assigned only on this kind 0 path.
        stateHolder = (d1_2)this.second;
        d3_2 contactSelection = (d3_2)this.fourth;
        return InboxScreenKt$InboxScreen$21$2$3.refreshOrNotify((q3.C_2)this.first, (MailboxViewModel)this.third, stateHolder, contactSelection);
    }
}
