/*
 * Packs two captured objects, state and captured, whose types depend on kind, and forwards them
 * with invoke's argument to one screen handler. Kind 0 passes an OlderMessage to openOlderMessage,
 * 1 a String to renameAccount, 2 a String to commitChipEmail, 3 a K_2 to trackConnectivity, and
 * any other kind a K_2 to observeMailboxLifecycle.
 */
package com.ixvevio.classic.ui.screens;

import android.net.ConnectivityManager;

import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.auth.AccountSummary;

import h3.a_2;
import h3.c_2;

import T.K_2;
import T.e0_2;

public final class ScreenActionCallback implements c_2 {
    public final int kind;

    public final Object state;

    public final Object captured;

    /**
     * The state object is the first parameter and captured the last, with the kind between them.
     */
    public ScreenActionCallback(Object obj, int i, Object obj2) {
        this.kind = i;
        this.state = obj;
        this.captured = obj2;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            MailboxViewModel captured = (MailboxViewModel) this.captured;
            OlderMessage message = (OlderMessage) obj;
            return InboxScreenKt$InboxScreen$21$8.openOlderMessage((ReaderState) this.state, captured, message);
        }
        if (i == 1) {
            AccountSummary captured2 = (AccountSummary) this.captured;
            String str = (String) obj;
            return SettingsScreenKt$SettingsScreen$3.renameAccount((AccountStore) this.state, captured2, str);
        }
        if (i == 2) {
            a_2 captured3 = (a_2) this.captured;
            String str2 = (String) obj;
            return ComposeScreenKt.commitChipEmail((c_2) this.state, captured3, str2);
        }
        // Any kind outside 0 to 3 lands in this branch, which reads state as an androidx lifecycle
        // w_2 and captured as a MailboxViewModel.
        if (i != 3) {
            androidx.lifecycle.w_2 captured4 = (androidx.lifecycle.w_2) this.state;
            MailboxViewModel captured5 = (MailboxViewModel) this.captured;
            return InboxScreenKt.observeMailboxLifecycle(captured4, captured5, (K_2) obj);
        }
        ConnectivityManager captured6 = (ConnectivityManager) this.captured;
        e0_2 captured7 = (e0_2) this.state;
        return InboxScreenKt.trackConnectivity(captured7, captured6, (K_2) obj);
    }
}
