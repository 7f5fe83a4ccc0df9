/*
 * Holds one captured string and a branch index. On invoke(arg) it passes the string and the
 * argument to one of seven methods: six of them cast the argument to K0.x_2, and the last casts it
 * to an android WebView.
 */
package com.ixvevio.classic.ui.screens;

import K0.x_2;

import android.webkit.WebView;

/**
 * Lambda wrapper that passes the captured text to the semantics or
 * WebView callback chosen by {@code selectedTab}.
 */
public final class TextCallback implements h3.c_2 {
    public final String text;
    public final int selectedTab;

    public TextCallback(String text, int selectedTab) {
        this.text = text;
        this.selectedTab = selectedTab;
    }

    @Override
    public Object invoke(Object arg) {
        // Index 6 and any value outside 0 to 5 reach loadHtmlIntoWebView. A K0.x_2 argument there
        // throws ClassCastException.
        switch (selectedTab) {
            case 0:
                return ContactsScreenKt$ContactsScreen$17$1$2$1$1$1.applySemantics(text, (x_2) arg);
            case 1:
                return MailListUiKt$MailSearchBar$1$1.searchSemantics(text, (x_2) arg);
            case 2:
                return MailListUiKt$MailSearchBar$1$1.accountSemantics(text, (x_2) arg);
            case 3:
                return OnboardingScreenKt$OnboardingScreen$1.setPageSemantics(text, (x_2) arg);
            case 4:
                return ContactsScreenKt.setContentDescription(text, (x_2) arg);
            case 5:
                return MailListUiKt.applyRowSubjectSemantics(text, (x_2) arg);
            default:
                return ReaderScreenKt.loadHtmlIntoWebView(text, (WebView) arg);
        }
    }
}
