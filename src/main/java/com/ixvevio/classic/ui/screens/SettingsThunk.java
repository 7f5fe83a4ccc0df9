package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.auth.AccountSummary;

import h3.a_2;

public final class SettingsThunk implements a_2 {
    public final int kind;

    public final boolean flag;

    public final Object app;

    public final Object store;

    public final Object account;

    public final Object scope;

    public SettingsThunk(int i, Object obj, Object obj2, Object obj3, Object obj4, boolean z) {
        kind = i;
        flag = z;
        app = obj;
        store = obj2;
        account = obj3;
        scope = obj4;
    }

    @Override // h3.a_2
    public final Object invoke() {
        // Any nonzero kind takes the reader path, where store must hold an OlderMessage. Kind 0
        // needs the IxvevioApp, AccountStore, AccountSummary and state in app, store, account and
        // scope.
        if (kind != 0) {
            OlderMessage message = (OlderMessage) store;
            v3.e_2 coroutineScope = (v3.e_2) (q3.C_2) account;
            return ReaderScreenKt.onOlderMessageClick(flag, (d0.t_2) app, message, coroutineScope, (h3.e_2) scope);
        }

        AccountSummary summary = (AccountSummary) account;
        T.e0_2 state = (T.e0_2) scope;
        return InboxScreenKt$InboxScreen$23.switchAccount(flag, (IxvevioApp) app, (AccountStore) store, summary, state);
    }
}
