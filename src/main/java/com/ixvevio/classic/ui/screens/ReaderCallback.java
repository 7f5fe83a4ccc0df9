/*
 * Holds only a branch index. On invoke(arg) it casts the single argument to the type the chosen
 * ReaderScreenKt method expects and returns that method's result.
 */
package com.ixvevio.classic.ui.screens;

/**
 * Lambda wrapper for the reader screen's single-argument callbacks,
 * chosen by {@code selectedTab}.
 */
public final class ReaderCallback implements h3.c_2 {
    public final int selectedTab;

    public ReaderCallback(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    public Object invoke(Object arg) {
        // For example, selectedTab 4 requires a p3.e_2 argument, and passing a Boolean there
        // throws ClassCastException. Indices 1, 2 and any value from 5 upward, or below 0, expect
        // a Boolean.
        switch (selectedTab) {
            case 0:
                return ReaderScreenKt.noOpOlderMessage((OlderMessage) arg);
            case 1:
                return ReaderScreenKt.noOpFailedFlag((Boolean) arg);
            case 2:
                return ReaderScreenKt.noOpLoadingFlag((Boolean) arg);
            case 3:
                return ReaderScreenKt.noOpStringAction((String) arg);
            case 4:
                return ReaderScreenKt.linkifyMatch((p3.e_2) arg);
            default:
                return ReaderScreenKt.noOpScreenToggle((Boolean) arg);
        }
    }
}
