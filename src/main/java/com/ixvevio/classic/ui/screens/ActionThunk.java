/*
 * Bundles up to three captured values with a mode code so that a single no-argument invoke() can
 * later run one of fourteen screen callbacks. A constructor stores the values in state, handler
 * and value. invoke() then switches on mode, casts each slot to the type that branch's target
 * expects, and returns whatever the target returns. Slot types differ from mode to mode, so the
 * constructor and the mode given must suit the branch that will read them; otherwise invoke()
 * throws a ClassCastException.
 */
package com.ixvevio.classic.ui.screens;

import T.d1_2;

import android.content.Context;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.auth.AccountSummary;
import com.ixvevio.classic.auth.Identity;
import com.ixvevio.classic.auth.IdentityStore;
import com.ixvevio.classic.mail.MimeParser;
import com.ixvevio.classic.ui.theme.ThemeRepository;

public final class ActionThunk implements h3.a_2 {
    /**
     * Selects the branch in invoke(). Any value outside 0 to 12, negatives included, falls through
     * to the canSwipeToDismiss branch.
     */
    public final int mode;
    public final Object state;
    public final Object handler;
    public final Object value;

    /**
     * Stores the four arguments unchanged, with mode chosen by the caller. The branch for that
     * mode must be able to cast state and handler to the types it reads, which is only checked
     * when invoke() runs.
     */
    public ActionThunk(T.e0_2 state, T.e0_2 handler, Object value, int mode) {
        this.mode = mode;
        this.state = state;
        this.handler = handler;
        this.value = value;
    }

    @Override
    public Object invoke() {
        // Each branch passes the slots in its own target's order. For example, mode 0 reads
        // handler, value, state, while mode 3 reads state, handler, value, so a slot's meaning
        // depends on mode.
        switch (this.mode) {
            case 0:
                return ComposeScreenKt$FromPickerRow$1$4.identityClick((h3.c_2) this.handler, (Identity) this.value, (T.e0_2) this.state);
            case 1:
                return InboxScreenKt$InboxScreen$21$1$1.setShowUnifiedAndClose((h3.c_2) this.handler, (q3.C_2) this.value, (P.G0_2) this.state);
            case 2:
                return InboxScreenKt$InboxScreen$21$10.onMailboxAction((MailboxViewModel) this.handler, (T.e0_2) this.state, (T.e0_2) this.value);
            case 3:
                return InboxScreenKt$InboxScreen$21$2$2.openCompose((T.e0_2) this.state, (T.e0_2) this.handler, (T.e0_2) this.value);
            case 4:
                return LoginScreenKt$ThemeMenu$3.selectTheme((ThemeRepository) this.handler, (String) this.value, (T.e0_2) this.state);
            case 5:
                return ReaderScreenKt$ReaderScaffold$2$2$6.moveToFolderAndCloseMenu((h3.c_2) this.handler, (String) this.value, (T.e0_2) this.state);
            case 6:
                return SearchScreenKt$SearchScreen$4.appendFromFilter((h3.c_2) this.handler, (String) this.value, (String) this.state);
            case 7:
                return SettingsScreenKt$AccountSettingsCard$7.commitRename((h3.c_2) this.handler, (T.e0_2) this.state, (T.e0_2) this.value);
            case 8:
                return SettingsScreenKt$SettingsScreen$3.switchAccount((IxvevioApp) this.handler, (AccountStore) this.value, (AccountSummary) this.state);
            case 9:
                return SettingsScreenKt$SettingsScreen$3.removeIdentity((IdentityStore) this.handler, (Identity) this.value, (T.e0_2) this.state);
            case 10:
                return UpdateUiKt$UpdateHost$4.openUnknownSourcesSettings((T.e0_2) this.state, (T.e0_2) this.handler, (Context) this.value);
            case 11:
                return AttachmentPreviewKt.openAttachment((MimeParser.MessageAttachment) this.handler, (Context) this.value, (T.e0_2) this.state);
            case 12:
                // Mode 12 passes value first, then state as an h3.a_2 and handler as an h3.c_2,
                // matching the dedicated constructor below.
                return ComposeScreenKt.leaveCompose((ComposeViewModel) this.value, (h3.a_2) this.state, (h3.c_2) this.handler);
            default:
                // Both value and state go through two casts, to d1_2 and then to T.e0_2, and each
                // cast must succeed for this branch to run.
                return InboxScreenKt.canSwipeToDismiss((B.I_2) this.handler, (T.e0_2) (d1_2) this.value, (T.e0_2) (d1_2) this.state);
        }
    }

    /**
     * Fixes mode 12 itself, so these three arguments cannot be paired with another branch by
     * mistake.
     */
    public ActionThunk(ComposeViewModel value, h3.a_2 state, h3.c_2 handler) {
        this.mode = 12;
        this.value = value;
        this.state = state;
        this.handler = handler;
    }

    /**
     * Same slots as the first constructor, but handler comes first and is typed Object, as needed
     * by branches such as mode 2 that read a MailboxViewModel from handler.
     */
    public ActionThunk(Object handler, T.e0_2 state, T.e0_2 value, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.state = state;
        this.value = value;
    }

    /**
     * Takes handler, value, state in that order, unlike the state, handler, value order of the
     * first constructor. A swapped argument still compiles and only fails when invoke() casts it.
     */
    public ActionThunk(Object handler, Object value, Object state, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.value = value;
        this.state = state;
    }
}
