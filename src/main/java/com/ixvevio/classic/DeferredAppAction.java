/*
 * Holds an IxvevioApp and a selector. On invoke it runs whichever of eight static IxvevioApp
 * lookups the selector picks and returns that result through VoidAction.
 */
package com.ixvevio.classic;

import functions.VoidAction;

/**
 * Deferred no-argument call into IxvevioApp. The target is called again on every invoke; nothing is
 * cached here.
 */
public final class DeferredAppAction implements VoidAction {
    public final int selector;
    public final IxvevioApp app;

    /**
     * The selector is fixed for the life of the object.
     */
    public DeferredAppAction(IxvevioApp ixvevioApp, int selector) {
        this.selector = selector;
        this.app = ixvevioApp;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return IxvevioApp.accountStoreFor(this.app);
            case 1:
                return IxvevioApp.authManagerFor(this.app);
            case 2:
                return IxvevioApp.themeRepositoryFor(this.app);
            case 3:
                return IxvevioApp.searchHistoryFor(this.app);
            case 4:
                return IxvevioApp.pushSettingsFor(this.app);
            case 5:
                return IxvevioApp.swipeSettingsFor(this.app);
            case 6:
                return IxvevioApp.outboxFor(this.app);
            default:
                // Covers selector 7 and also any other value, negative ones included, so a wrong
                // selector silently returns the result of prefsFor.
                return IxvevioApp.prefsFor(this.app);
        }
    }
}
