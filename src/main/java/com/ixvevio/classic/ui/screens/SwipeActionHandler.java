/*
 * Carries four Object slots, two T.e0_2 holders and a branch index. invoke() casts the slots to
 * the parameter types of one of three handlers, for contact deletion, inbox selection or swipe
 * settings.
 */
package com.ixvevio.classic.ui.screens;

import P.d3_2;

import T.d1_2;

import com.ixvevio.classic.contacts.ContactItem;
import com.ixvevio.classic.contacts.ContactsRepository;
import com.ixvevio.classic.swipe.SwipeAction;
import com.ixvevio.classic.swipe.SwipeSettings;

import java.util.ArrayList;

/**
 * Lambda wrapper for the contact delete, inbox multi-select and swipe
 * setting actions, chosen by {@code selectedTab}.
 */
public final class SwipeActionHandler implements h3.a_2 {
    public final Object owner;
    public final Object settings;
    public final Object item;
    public final T.e0_2 state;
    public final T.e0_2 showConfirmDialog;
    public final Object holder;
    public final int selectedTab;

    /**
     * General constructor: the caller picks selectedTab and must supply slot types that match that
     * branch. For index 2 these are a SwipeDirection, a SwipeSettings and a SwipeAction, and they
     * are cast only when invoke runs.
     */
    public SwipeActionHandler(Object owner, Object settings, Object item, T.e0_2 state, T.e0_2 showConfirmDialog, T.e0_2 holder, int selectedTab) {
        this.selectedTab = selectedTab;
        this.owner = owner;
        this.settings = settings;
        this.item = item;
        this.state = state;
        this.showConfirmDialog = showConfirmDialog;
        this.holder = holder;
    }

    /**
     * Typed shortcut for the contact delete case. It fixes selectedTab at 0 and takes state
     * second, unlike the general constructor.
     */
    public SwipeActionHandler(q3.C_2 owner, T.e0_2 state, ContactsRepository settings, ContactItem item, T.e0_2 showConfirmDialog, d3_2 holder) {
        this.selectedTab = 0;
        this.owner = owner;
        this.state = state;
        this.settings = settings;
        this.item = item;
        this.showConfirmDialog = showConfirmDialog;
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        // Case 0 casts holder to d3_2, while the other branches cast it to T.e0_2. Index 1 casts
        // settings to ArrayList and item to d1_2. Every index other than 0 and 1 goes to
        // applySwipeAction.
        switch (selectedTab) {
            case 0:
                return ContactsScreenKt$ContactsScreen$18$2.confirmDeleteAction((q3.C_2) owner, state, (ContactsRepository) settings, (ContactItem) item, showConfirmDialog, (d3_2) holder);
            case 1:
                return InboxScreenKt$InboxScreen$21$2$1.toggleSnoozeOrUnsnooze((MailboxViewModel) owner, (ArrayList) settings, (d1_2) item, state, showConfirmDialog, (T.e0_2) holder);
            default:
                return SettingsScreenKt$SettingsScreen$4$4.applySwipeAction((SwipeDirection) owner, (SwipeSettings) settings, (SwipeAction) item, state, showConfirmDialog, (T.e0_2) holder);
        }
    }
}
