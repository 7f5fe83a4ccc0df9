/*
 * Holds two captured values, first and second, plus a mode so that invoke() can later run one of
 * twenty deferred actions across the contacts, inbox, reader, settings, snooze, attachment, mail
 * list and search screens. Each branch casts both slots to the types its target needs and returns
 * that target's result. Every branch except mode 11 passes second before first; mode 11 passes
 * first before second, matching its dedicated constructor.
 */
package com.ixvevio.classic.ui.screens;

import T.d1_2;

import android.content.Context;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.auth.AccountSummary;
import com.ixvevio.classic.auth.Identity;
import com.ixvevio.classic.contacts.ContactsRepository;
import com.ixvevio.classic.contacts.LabeledValue;
import com.ixvevio.classic.data.LabelEntity;
import com.ixvevio.classic.mail.ThreadRowMember;
import com.ixvevio.classic.search.SearchHit;
import com.ixvevio.classic.snooze.SnoozeOption;
import com.ixvevio.classic.ui.theme.ThemeRepository;

import java.util.ArrayList;
import java.util.List;

public final class DeferredScreenAction implements h3.a_2 {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * Fixes mode 11 and puts the Context in first and the h3.c_2 in second. This is the reverse of
     * modes 1 and 18, which read a Context from second.
     */
    public DeferredScreenAction(Context first, h3.c_2 second) {
        this.mode = 11;
        this.first = first;
        this.second = second;
    }

    /**
     * Argument order is second, mode, first, matching the order most branches pass them. For
     * example, new DeferredScreenAction(handler, 15, member) runs onMemberClick(handler, member).
     */
    public DeferredScreenAction(Object second, int mode, Object first) {
        this.mode = mode;
        this.second = second;
        this.first = first;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                return ContactsScreenKt$ContactDetail$3.sendEmail((h3.c_2) this.second, (LabeledValue) this.first);
            case 1:
                return ContactsScreenKt$ContactDetail$3.dialNumber((Context) this.second, (LabeledValue) this.first);
            case 2:
                return ContactsScreenKt$ContactsScreen$14$3.refreshContacts((q3.C_2) this.second, (ContactsRepository) this.first);
            case 3:
                return ContactsScreenKt$ContactsScreen$14$3$3$3.launchImport((d.i_2) this.second, (T.e0_2) this.first);
            case 4:
                // second is cast to ArrayList, not just List, so mode 4 needs an ArrayList or a
                // subclass in that slot; any other List fails the cast.
                return InboxScreenKt$InboxScreen$21$2$1.setMoveTargets((ArrayList) (List) this.second, (T.e0_2) this.first);
            case 5:
                return InboxScreenKt$InboxScreen$21$2$1.selectAllThreads((d1_2) this.second, (T.e0_2) this.first);
            case 6:
                return ReaderScreenKt$ReaderScaffold$2$2$3$3.closeMenuAndSetFlag((h3.c_2) this.second, (T.e0_2) this.first);
            case 7:
                return SettingsScreenKt$SettingsScreen$3.setThemeMode((IxvevioApp) this.second, (String) this.first);
            case 8:
                return SettingsScreenKt$SettingsScreen$3.removeAccount((AccountStore) this.second, (AccountSummary) this.first);
            case 9:
                return SettingsScreenKt$SettingsScreen$3.editSignatureFor((Identity) this.second, (T.e0_2) this.first);
            case 10:
                return SnoozeUiKt$SnoozeDialog$2.pickOption((h3.c_2) this.second, (SnoozeOption) this.first);
            case 11:
                return SnoozeUiKt$SnoozeDialog$2.showDatePicker((Context) this.first, (h3.c_2) this.second);
            case 12:
                return AttachmentPreviewKt.forwardToCallback((h3.c_2) this.second, (U2.h_2) this.first);
            case 13:
                return InboxScreenKt.themeToggle((ThemeRepository) this.second, (String) this.first);
            case 14:
                return InboxScreenKt.observeInboxState((IxvevioApp) this.second, (T.e0_2) this.first);
            case 15:
                return InboxScreenKt.onMemberClick((h3.c_2) this.second, (ThreadRowMember) this.first);
            case 16:
                return MailListUiKt.invokeLabelSelect((h3.c_2) this.second, (LabelEntity) this.first);
            case 17:
                return MailListUiKt.invokeFilterChipSelect((h3.c_2) this.second, (ListFilter) this.first);
            case 18:
                return ReaderScreenKt.switchToPlainText((Context) this.second, (T.e0_2) this.first);
            // Catches every mode outside 0 to 18, negatives included, and then requires first to
            // be a SearchHit.
            default:
                return SearchScreenKt.resultClickLambda((h3.c_2) this.second, (SearchHit) this.first);
        }
    }
}
