/*
 * Captures a d.i_2 and two T.e0_2 holders. When invoked, it passes all three in the same order to
 * launchExport or launchExportAll, depending on selectedTab.
 */
package com.ixvevio.classic.ui.screens;

/**
 * Lambda wrapper for the export actions, chosen by {@code selectedTab}.
 */
public final class ContactDeleteAction implements h3.a_2 {
    public final d.i_2 context;
    public final T.e0_2 state;
    public final T.e0_2 scope;
    public final int selectedTab;

    public ContactDeleteAction(d.i_2 context, T.e0_2 state, T.e0_2 scope, int selectedTab) {
        this.context = context;
        this.state = state;
        this.scope = scope;
        this.selectedTab = selectedTab;
    }

    @Override
    public Object invoke() {
        // Only 0 selects launchExport; any other value, such as 1 or -1, runs launchExportAll.
        switch (selectedTab) {
            case 0:
                return ContactsScreenKt$ContactsScreen$14$3$3$3.launchExport(context, state, scope);
            default:
                return ContactsScreenKt$ContactsScreen$14$3$3$3.launchExportAll(context, state, scope);
        }
    }
}
