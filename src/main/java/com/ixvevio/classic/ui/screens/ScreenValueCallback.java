/*
 * Binds one e0_2 to fifteen one-argument handlers across the compose, contacts, inbox, reader and
 * settings screens, chosen by kind. Each branch casts invoke's argument to what its handler takes:
 * an r_2 for kinds 0 to 2, a Boolean for 9, an x_2 for 10, and a String for every other kind.
 */
package com.ixvevio.classic.ui.screens;

import K0.x_2;

import T.e0_2;

import h3.c_2;

import k0.r_2;

public final class ScreenValueCallback implements c_2 {
    public final int kind;

    public final e0_2 state;

    public ScreenValueCallback(e0_2 mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ComposeScreenKt$ChipField$2$1$1.updateFocusState(this.state, (r_2) obj);
            case 1:
                return ComposeScreenKt$ComposeScreen$8.onSubjectFocusChanged(this.state, (r_2) obj);
            case 2:
                return ComposeScreenKt$ComposeScreen$8.onBodyFocusChanged(this.state, (r_2) obj);
            case 3:
                return ContactsScreenKt$ContactEditor$2.setGivenName(this.state, (String) obj);
            case 4:
                return ContactsScreenKt$ContactEditor$2.setNotes(this.state, (String) obj);
            case 5:
                return ContactsScreenKt$ContactEditor$2.setOrganization(this.state, (String) obj);
            case 6:
                return ContactsScreenKt$ContactEditor$2.setFamilyName(this.state, (String) obj);
            case 7:
                return ContactsScreenKt$ContactEditor$2.setTitle(this.state, (String) obj);
            case 8:
                return ContactsScreenKt$ContactsScreen$14$1.onQueryChange(this.state, (String) obj);
            case 9:
                // The Boolean is unboxed with booleanValue, so a null argument throws
                // NullPointerException here rather than inside onToggle.
                return InboxScreenKt$InboxScreen$21$10.onToggle(this.state, ((Boolean) obj).booleanValue());
            case 10:
                return ReaderScreenKt$MessageBlock$1$2.toggleQuotedSemantics(this.state, (x_2) obj);
            case 11:
                return SettingsScreenKt$AccountSettingsCard$9.updateName(this.state, (String) obj);
            case 12:
                return SettingsScreenKt$SettingsScreen$12.updateEmail(this.state, (String) obj);
            case 13:
                return SettingsScreenKt$SettingsScreen$12.updateName(this.state, (String) obj);
            // Any kind of 14 or more, or any negative kind, reaches updateSignature and has its
            // argument cast to String.
            default:
                return SettingsScreenKt$SettingsScreen$8$5.updateSignature(this.state, (String) obj);
        }
    }
}
