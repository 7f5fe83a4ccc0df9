/*
 * Holds the app, the account and identity stores, a compose prefill, a list, the mail database and
 * two strings. A one-argument invoke() passes them, plus its argument cast to Q1.c_2, to
 * ComposeScreenKt.createComposeViewModel and returns that call's result unchanged.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.auth.IdentityStore;
import com.ixvevio.classic.data.MailDatabase;

import java.util.List;

public final class ComposeCallback
implements h3.c_2 {
    public final AccountStore accountStore;
    public final MailDatabase database;
    public final List items;
    public final String label;
    public final IxvevioApp ixvevioApp;
    public final IdentityStore identityStore;
    public final ComposePrefill prefill;
    public final String text;

    /**
     * The eight values are stored as given and passed on in the same order, so the two trailing
     * strings must arrive in the order createComposeViewModel expects.
     */
    public ComposeCallback(IxvevioApp ixvevioApp, AccountStore accountStore, IdentityStore identityStore, ComposePrefill composePrefill, List list, MailDatabase mailDatabase, String string, String string2) {
        this.ixvevioApp = ixvevioApp;
        this.accountStore = accountStore;
        this.identityStore = identityStore;
        this.prefill = composePrefill;
        this.items = list;
        this.database = mailDatabase;
        this.text = string;
        this.label = string2;
    }

    @Override
    public final Object invoke(Object object) {
        IxvevioApp ixvevioApp = this.ixvevioApp;
        AccountStore accountStore = this.accountStore;
        IdentityStore identityStore = this.identityStore;
        ComposePrefill composePrefill = this.prefill;
        List list = this.items;
        MailDatabase mailDatabase = this.database;
        String string = this.text;
        String string2 = this.label;
        // An argument that is not a Q1.c_2 throws ClassCastException here, before any view model
        // is built.
        Q1.c_2 extras = (Q1.c_2)object;
        return ComposeScreenKt.createComposeViewModel(ixvevioApp, accountStore, identityStore, composePrefill, list, mailDatabase, string, string2, extras);
    }
}
