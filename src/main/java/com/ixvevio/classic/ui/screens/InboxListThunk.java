/*
 * Defers a bulk action on the inbox selection (star, archive, delete or read-state toggle),
 * binding the selection, the view model and the item list at construction and dispatching on kind
 * when invoke runs.
 */
package com.ixvevio.classic.ui.screens;

import java.util.ArrayList;

public final class InboxListThunk implements h3.a_2 {
    public final MailboxViewModel viewModel;
    public final java.util.List items;
    public final T.e0_2 selection;
    public final int kind;

    /**
     * This short form always builds the star action, kind 0, and its parameter order differs from
     * the full constructor.
     */
    public InboxListThunk(T.e0_2 selection, MailboxViewModel viewModel, ArrayList items) {
        this.kind = 0;
        this.items = items;
        this.viewModel = viewModel;
        this.selection = selection;
    }

    /**
     * Kind 1 archives, kind 2 deletes, and kind 3 or any value outside 0 to 2 toggles the read
     * state.
     */
    public InboxListThunk(MailboxViewModel viewModel, ArrayList items, T.e0_2 selection, int kind) {
        this.viewModel = viewModel;
        this.items = items;
        this.selection = selection;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // items is stored as a List but cast back to ArrayList for every target; both constructors
        // accept only ArrayList, so the cast holds.
        switch (kind) {
            case 0: return InboxScreenKt$InboxScreen$21$2$1.toggleStar(selection, viewModel, (ArrayList) items);
            case 1: return InboxScreenKt$InboxScreen$21$2$1.archiveSelection(selection, viewModel, (ArrayList) items);
            case 2: return InboxScreenKt$InboxScreen$21$2$1.deleteSelection(selection, viewModel, (ArrayList) items);
            default: return InboxScreenKt$InboxScreen$21$2$1.toggleReadState(selection, viewModel, (ArrayList) items);
        }
    }
}
