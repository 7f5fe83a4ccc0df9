/*
 * Binds one MailboxViewModel and sends a one-argument invoke() to a handler chosen by kind:
 * updating the search query (0), setting search active (1), opening a search hit (2), or, for any
 * other kind, toggleLabel with an int.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.search.SearchHit;

public final class MailboxCallbackDispatcher
implements h3.c_2 {
    // Selects the lambda body that invoke() runs.
    public final int kind;
    public final MailboxViewModel model;

    public MailboxCallbackDispatcher(MailboxViewModel mailboxViewModel, int n9) {
        this.kind = n9;
        this.model = mailboxViewModel;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            default: {
                // The argument must be a non-null Integer here. A String or SearchHit meant for
                // another kind throws ClassCastException.
                int n9 = (Integer)object;
                return InboxScreenKt$InboxScreen$21$8.toggleLabel(this.model, n9);
            }
            case 2: {
                return InboxScreenKt$InboxScreen$21$6.openSearchHit(this.model, (SearchHit)object);
            }
            case 1: {
                boolean bl = (Boolean)object;
                return InboxScreenKt$InboxScreen$21$6.setSearchActive(this.model, bl);
            }
            case 0: 
        }
        return InboxScreenKt$InboxScreen$21$6.updateSearchQuery(this.model, (String)object);
    }
}
