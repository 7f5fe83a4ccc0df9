/*
 * Holds six captured objects for one of three screen handlers, with the kind fixed by the
 * constructor used. The fields are shared across kinds, so their names fit only one of them. Kind
 * 0 passes a MailboxViewModel, four e0_2 values and a d1_2 with a String to onTextEntered. Kind 1
 * passes a v3.e_2, a ContactsRepository, a ContactEditorSeed, two e0_2 values and a d3_2 with
 * ContactData to saveContact. Kind 2 passes a List, a String, a ThreadRow and three c_2 values
 * with a SwipeAction to onSwipeAction.
 */
package com.ixvevio.classic.ui.screens;

import P.d3_2;

import T.d1_2;
import T.e0_2;

import com.ixvevio.classic.contacts.ContactData;
import com.ixvevio.classic.contacts.ContactsRepository;
import com.ixvevio.classic.mail.ThreadRow;
import com.ixvevio.classic.swipe.SwipeAction;

import h3.c_2;

import java.util.List;

public final class ScreenComposeCallback implements c_2 {
    public final int kind;

    public final Object source;

    public final Object query;

    public final Object item;

    public final Object onSwipe;

    public final Object callback;

    public final Object onAction;

    /**
     * Sets kind 0; the six arguments fill the fields in declaration order, from source through
     * onAction.
     */
    public ScreenComposeCallback(MailboxViewModel mailboxViewModel, e0_2 mutableState, e0_2 mutableState2, e0_2 mutableState3, d1_2 stateHolder, e0_2 mutableState4) {
        this.kind = 0;
        this.source = mailboxViewModel;
        this.query = mutableState;
        this.item = mutableState2;
        this.onSwipe = mutableState3;
        this.callback = stateHolder;
        this.onAction = mutableState4;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            e0_2 onAction = (e0_2) this.onAction;
            String str = (String) obj;
            return InboxScreenKt$InboxScreen$21$9.onTextEntered((MailboxViewModel) this.source, (e0_2) this.query, (e0_2) this.item, (e0_2) this.onSwipe, (d1_2) this.callback, onAction, str);
        }
        if (i == 1) {
            ContactData data = (ContactData) obj;
            e0_2 item = (e0_2) this.item;
            // The double cast checks source against q3.C_2 and then v3.e_2, so the stored object
            // must satisfy both types.
            return ContactsScreenKt.saveContact((v3.e_2) (q3.C_2) this.source, (ContactsRepository) this.onSwipe, (ContactEditorSeed) this.onAction, (e0_2) this.query, item, (d3_2) this.callback, data);
        }
        c_2 callback = (c_2) this.callback;
        SwipeAction action = (SwipeAction) obj;
        return InboxScreenKt.onSwipeAction((List) this.source, (String) this.query, (ThreadRow) this.item, (c_2) this.onSwipe, (c_2) this.onAction, callback, action);
    }

    /**
     * Sets kind 1. Unlike kind 0, the ContactsRepository goes to onSwipe and the ContactEditorSeed
     * to onAction, which matches the order in which invoke hands them to saveContact.
     */
    public ScreenComposeCallback(v3.e_2 navController, ContactsRepository contactsRepository, ContactEditorSeed current, e0_2 mutableState, e0_2 mutableState2, d3_2 contactSelection) {
        this.kind = 1;
        this.source = navController;
        this.onSwipe = contactsRepository;
        this.onAction = current;
        this.query = mutableState;
        this.item = mutableState2;
        this.callback = contactSelection;
    }

    /**
     * Sets kind 2. The three callbacks fill onSwipe, onAction and callback, and invoke passes them
     * to onSwipeAction in that order.
     */
    public ScreenComposeCallback(List list, String str, ThreadRow threadRow, c_2 booleanCallback, c_2 booleanCallback2, c_2 booleanCallback3) {
        this.kind = 2;
        this.source = list;
        this.query = str;
        this.item = threadRow;
        this.onSwipe = booleanCallback;
        this.onAction = booleanCallback2;
        this.callback = booleanCallback3;
    }
}
