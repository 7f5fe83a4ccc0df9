/*
 * Stores an app, a string and a selector. On invoke it forwards the app and the string to one of
 * three static IxvevioApp calls.
 */
package com.ixvevio.classic;

import functions.VoidAction;

/**
 * Deferred call into IxvevioApp with a fixed string argument; nothing runs until invoke.
 */
public final class DeferredAppCall implements VoidAction {
    public final int selector;
    public final IxvevioApp app;
    public final String name;

    public DeferredAppCall(IxvevioApp ixvevioApp, String name, int selector) {
        this.selector = selector;
        this.app = ixvevioApp;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return IxvevioApp.credsFor2(this.app, this.name);
            case 1:
                return IxvevioApp.cardDavClientFor(this.app, this.name);
            // Reached by selector 2 and by every selector other than 0 or 1.
            default:
                return IxvevioApp.contactEmailsFor(this.app, this.name);
        }
    }
}
