/*
 * Captures the app, account store, theme repository, a callback and an index so that a
 * two-argument call can rebuild the inbox screen. Kind 0 calls InboxScreenKt.inboxScreen and any
 * other kind calls inboxScreen2, both with the same arguments.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.ui.theme.ThemeRepository;

public final class InboxHeaderLambda implements h3.e_2 {
    public final int kind;
    public final IxvevioApp app;
    public final AccountStore store;
    public final ThemeRepository theme;
    public final t3.P_2 callback;
    public final int index;
    public InboxHeaderLambda(IxvevioApp app, AccountStore store, ThemeRepository repository, t3.P_2 callback, int index, int kind) {
        this.kind = kind;
        this.app = app;
        this.store = store;
        this.theme = repository;
        this.callback = callback;
        this.index = index;
    }
    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                 { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return InboxScreenKt.inboxScreen(app, store, theme, callback, index, composer, changed); }
        default:
                 { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return InboxScreenKt.inboxScreen2(app, store, theme, callback, index, composer, changed); }
        }
    }
}
