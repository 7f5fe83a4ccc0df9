/*
 * Puts five unrelated one-argument handlers behind one invoke(): opening a unified inbox row (kind
 * 0), filling the outbox lazy column (1), toggling a folder's notifications (2), exporting
 * contacts to a picked Uri (3) and, for any other kind, observing a lifecycle. The four Object
 * slots are cast per branch, so the constructor arguments' types and order must match what that
 * kind reads.
 */
package com.ixvevio.classic.ui.screens;

import B.x_2;

import P.d3_2;

import android.content.Context;
import android.net.Uri;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.contacts.ContactsRepository;
import com.ixvevio.classic.data.FolderEntity;
import com.ixvevio.classic.outbox.OutboxManager;
import com.ixvevio.classic.push.PushSettings;

import java.util.List;

public final class RowActionDispatcher
implements h3.c_2 {
    public final Object fourth;
    // Selects the lambda body that invoke() runs.
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object first;

    /**
     * Arguments are stored in field order, first through fourth, so each branch reads them in the
     * order they were passed.
     */
    public RowActionDispatcher(Object object, Object object2, Object object3, Object object4, int n9) {
        this.kind = n9;
        this.first = object;
        this.second = object2;
        this.third = object3;
        this.fourth = object4;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                T.e0_2 mutableState = (T.e0_2)this.fourth;
                // For the lifecycle branch, the invoke argument is a T.K_2 passed as the last
                // parameter of observeLifecycle.
                T.K_2 effectScope = (T.K_2)object;
                return UpdateUiKt.observeLifecycle((androidx.lifecycle.w_2)this.first, (Context)this.second, (T.e0_2)this.third, mutableState, effectScope);
            }
            case 3: {
                Uri uri = (Uri)object;
                Context context = (Context)this.third;
                return ContactsScreenKt.exportFromPicker((v3.e_2)((q3.C_2)this.first), (ContactsRepository)this.second, context, (d3_2)this.fourth, uri);
            }
            case 2: {
                // Unboxing a null argument throws NullPointerException; the flag is passed last to
                // setFolderNotifications.
                boolean bl = (Boolean)object;
                return SettingsScreenKt$SettingsScreen$3.setFolderNotifications((PushSettings)this.first, (FolderEntity)this.second, (d0.t_2)this.third, (h3.a_2)this.fourth, bl);
            }
            case 1: {
                h3.c_2 booleanCallback = (h3.c_2)this.fourth;
                x_2 layoutScope = (x_2)object;
                return OutboxScreenKt$OutboxScreen$4.populateLazyColumn((List)this.first, (T.c0_2)this.second, (OutboxManager)this.third, booleanCallback, layoutScope);
            }
            case 0: 
        }
        // Kind 0 lands here and reads first as a String, then the view model, the app and the
        // account store.
        String string = (String)this.first;
        MailboxViewModel mailboxViewModel = (MailboxViewModel)this.second;
        IxvevioApp ixvevioApp = (IxvevioApp)this.third;
        AccountStore accountStore = (AccountStore)this.fourth;
        UnifiedRow row = (UnifiedRow)object;
        return InboxScreenKt$InboxScreen$21$4.openUnifiedRow(string, mailboxViewModel, ixvevioApp, accountStore, row);
    }
}
