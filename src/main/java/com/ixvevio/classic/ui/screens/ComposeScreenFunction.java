/*
 * Captures every argument of ComposeScreenKt.composeScreen except the last two, so the call can be
 * made later through a two-argument invoke() that supplies a T.n_2 value and an int. invoke()
 * copies each field into a local and forwards them in constructor order, then appends its own two
 * arguments. It returns whatever composeScreen returns.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.auth.IdentityStore;
import com.ixvevio.classic.data.MailDatabase;

import java.util.List;

public final class ComposeScreenFunction
implements h3.e_2 {
    public final AccountStore accountStore;
    public final List options;
    public final h3.c_2 onChange;
    public final h3.a_2 onDone;
    public final MailDatabase database;
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;
    public final String hint;
    public final IdentityStore identityStore;
    public final List items;
    public final String label;
    public final ComposePrefill prefill;
    public final String text;

    /**
     * The three trailing ints are kept as flagsA, flagsB and flagsC and reach composeScreen in
     * that order, just before the two invoke() arguments.
     */
    public ComposeScreenFunction(AccountStore accountStore, IdentityStore identityStore, ComposePrefill composePrefill, List list, MailDatabase mailDatabase, String string, String string2, String string3, List list2, h3.a_2 voidAction, h3.c_2 booleanCallback, int n9, int n10, int n11) {
        this.accountStore = accountStore;
        this.identityStore = identityStore;
        this.prefill = composePrefill;
        this.items = list;
        this.database = mailDatabase;
        this.text = string;
        this.label = string2;
        this.hint = string3;
        this.options = list2;
        this.onDone = voidAction;
        this.onChange = booleanCallback;
        this.flagsA = n9;
        this.flagsB = n10;
        this.flagsC = n11;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        T.n_2 composer = (T.n_2)object;
        // Unboxing throws NullPointerException if the second argument is null, and
        // ClassCastException if it is not an Integer.
        int n9 = (Integer)object2;
        // The two parameter variables are reused to hold the account and identity stores once
        // their own values have been read into composer and n9, which is why they are cast back in
        // the call below.
        object = this.accountStore;
        object2 = this.identityStore;
        ComposePrefill composePrefill = this.prefill;
        List list = this.items;
        MailDatabase mailDatabase = this.database;
        String string = this.text;
        String string2 = this.label;
        String string3 = this.hint;
        List list2 = this.options;
        h3.a_2 voidAction = this.onDone;
        h3.c_2 booleanCallback = this.onChange;
        int n10 = this.flagsA;
        int n11 = this.flagsB;
        int n12 = this.flagsC;
        return ComposeScreenKt.composeScreen((AccountStore)object, (IdentityStore)object2, composePrefill, list, mailDatabase, string, string2, string3, list2, voidAction, booleanCallback, n10, n11, n12, composer, n9);
    }
}
