/*
 * Serves eight different two-argument screen functions through three untyped slots and an index,
 * chosen by kind: 0 attachment actions, 1 attachment bar, 2 contact editor, 3 reply and forward
 * bar, 4 sender avatar, 5 reader failure, 6 search suggestions, and any other value the swipe
 * direction row. Each branch casts the slots to the types its target takes, then appends the cast
 * first argument and the unboxed second argument.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.mail.MimeParser;
import com.ixvevio.classic.swipe.SwipeAction;

import java.util.List;

public final class MultiDispatchLambda implements h3.e_2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int index;
    public final int kind;

    /**
     * General constructor: its first parameter is stored in the third slot and its third parameter
     * in the second slot, while first stays first. Callers therefore pass values as third, first,
     * second relative to the field names.
     */
    public MultiDispatchLambda(Object second, Object first, Object third, int index, int kind) {
        this.kind = kind;
        this.third = second;
        this.first = first;
        this.second = third;
        this.index = index;
    }

    /**
     * Fixes kind to 3, storing three h3.a_2 values in slot order for replyForwardBar.
     */
    public MultiDispatchLambda(h3.a_2 first, h3.a_2 second, h3.a_2 third, int index) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.index = index;
    }

    /**
     * Fixes kind to 7, which falls into the default branch. The String goes to third, the
     * SwipeAction to second and the h3.a_2 to first, as updateSwipeDirectionRow reads them.
     */
    public MultiDispatchLambda(String third, SwipeAction second, h3.a_2 first, int index) {
        this.kind = 7;
        this.third = third;
        this.second = second;
        this.first = first;
        this.index = index;
    }

    @Override
    public Object invoke(Object rawComposer, Object rawChanged) {
        switch (kind) {
            case 0:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return AttachmentPreviewKt.recomposeAttachmentActions((MimeParser.MessageAttachment) third, (h3.a_2) first, (h3.a_2) second, index, composer, changed); }
        case 1:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return ComposeScreenKt.attachmentBar((List) third, (h3.a_2) first, (h3.c_2) second, index, composer, changed); }
        case 2:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return ContactsScreenKt.showContactEditor((ContactEditorSeed) third, (h3.a_2) first, (h3.c_2) second, index, composer, changed); }
        case 3:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return ReaderScreenKt.replyForwardBar((h3.a_2) first, (h3.a_2) second, (h3.a_2) third, index, composer, changed); }
        case 4:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return ReaderScreenKt.senderAvatarInitial((String) third, (String) first, (f0.q_2) second, index, composer, changed); }
        case 5:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return ReaderScreenKt.readerFailed((String) third, (h3.a_2) first, (h3.a_2) second, index, composer, changed); }
        case 6:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return SearchScreenKt.searchSuggestionsLambda((List) third, (List) first, (h3.c_2) second, index, composer, changed); }
        default:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return SettingsScreenKt.updateSwipeDirectionRow((String) third, (SwipeAction) second, (h3.a_2) first, index, composer, changed); }
        }
    }
}
