/*
 * Routes a one-argument invoke() to one of five inbox and contacts handlers: a reply prefill, a
 * contact import from a picked Uri, a swipe-box evaluation, a swipe action on a thread row, and
 * snoozing the selected threads. Five untyped Object slots hold the captured values, and each
 * branch casts them to the types its handler needs. The constructor values must therefore suit the
 * kind, or invoke() throws ClassCastException.
 */
package com.ixvevio.classic.ui.screens;

import P.d3_2;
import P.y3_2;

import T.d1_2;

import android.content.Context;
import android.net.Uri;

import com.ixvevio.classic.auth.IdentityStore;
import com.ixvevio.classic.contacts.ContactsRepository;
import com.ixvevio.classic.mail.ThreadRow;
import com.ixvevio.classic.swipe.SwipeAction;

import java.util.List;

public final class InboxActionDispatcher
implements h3.c_2 {
    public final Object fifth;
    // Selects the lambda body that invoke() runs.
    public final int kind;
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;

    /**
     * The third and fourth arguments are stored in fourth and fifth, and the fifth argument is
     * stored in third, so field names do not follow argument order.
     */
    public InboxActionDispatcher(Object object, Object object2, Object object3, Object object4, Object object5, int n9) {
        this.kind = n9;
        this.first = object;
        this.second = object2;
        this.fourth = object3;
        this.fifth = object4;
        this.third = object5;
    }

    /**
     * Builds the kind 2 instance from five T.e0_2 values stored in field order, which is also the
     * order evaluateSwipeActionBox receives them.
     */
    public InboxActionDispatcher(T.e0_2 mutableState, T.e0_2 mutableState2, T.e0_2 mutableState3, T.e0_2 mutableState4, T.e0_2 mutableState5) {
        this.kind = 2;
        this.first = mutableState;
        this.second = mutableState2;
        this.third = mutableState3;
        this.fourth = mutableState4;
        this.fifth = mutableState5;
    }

    @Override
    public final Object invoke(Object object) {
        // Kinds 1 to 3 have their own branches and kind 0 falls through to replyPrefill. Any other
        // kind is the snooze branch, whose argument must be a Long.
        switch (this.kind) {
            default: {
                long l9 = (Long)object;
                MailboxViewModel mailboxViewModel = (MailboxViewModel)this.first;
                List list = (List)this.second;
                return InboxScreenKt.snoozeSelected(mailboxViewModel, list, (T.e0_2)this.fourth, (T.e0_2)this.fifth, (T.e0_2)this.third, l9);
            }
            case 3: {
                h3.c_2 booleanCallback = (h3.c_2)this.third;
                SwipeAction action = (SwipeAction)object;
                return InboxScreenKt.onSwipeAction((ThreadRow)this.first, (h3.c_2)this.second, (List)this.fourth, (String)this.fifth, booleanCallback, action);
            }
            case 2: {
                y3_2 boxState = (y3_2)object;
                return InboxScreenKt.evaluateSwipeActionBox((T.e0_2)(d1_2)this.first, (T.e0_2)(d1_2)this.second, (T.e0_2)(d1_2)this.third, (T.e0_2)this.fourth, (T.e0_2)this.fifth, boxState);
            }
            case 1: {
                Uri uri = (Uri)object;
                Context context = (Context)this.fifth;
                ContactsRepository contactsRepository = (ContactsRepository)this.second;
                d3_2 contactSelection = (d3_2)this.third;
                return ContactsScreenKt.importFromPicker((v3.e_2)((q3.C_2)this.first), contactsRepository, (T.e0_2)this.fourth, context, contactSelection, uri);
            }
            case 0: 
        }
        // The boolean is passed last to replyPrefill; a null argument throws NullPointerException
        // on unboxing.
        boolean bl = (Boolean)object;
        return InboxScreenKt$InboxScreen$21$8.replyPrefill((ReaderState)this.first, (IdentityStore)this.second, (T.e0_2)this.fourth, (T.e0_2)this.fifth, (T.e0_2)this.third, bl);
    }
}
