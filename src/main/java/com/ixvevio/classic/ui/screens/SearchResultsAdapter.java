/*
 * Freezes the search screen's state and callbacks so that a two-argument invoke can run
 * searchScreenLambda again with them plus its two call-time arguments.
 */
package com.ixvevio.classic.ui.screens;

public final class SearchResultsAdapter implements h3.e_2 {
    public final String query;
    public final boolean isLoading;
    public final String title;
    public final java.util.List hits;
    public final java.util.List tags;
    public final boolean hasMore;
    public final java.util.List senders;
    public final java.util.List folders;
    public final h3.c_2 onSelect;
    public final h3.c_2 onDismiss;
    public final h3.a_2 onClear;
    public final h3.c_2 onOpen;
    /**
     * width, height and flags are copied once and passed on unchanged by every call.
     */
    public final int width;
    public final int height;
    public final int flags;

    /**
     * Fields go to the target in exactly this order. query and title are both Strings and the four
     * lists share a type, so a swapped pair compiles without any warning.
     */
    public SearchResultsAdapter(String query, boolean isLoading, String title, java.util.List hits, java.util.List tags, boolean hasMore, java.util.List senders, java.util.List folders, h3.c_2 onSelect, h3.c_2 onDismiss, h3.a_2 onClear, h3.c_2 onOpen, int width, int height, int flags) {
        this.query = query;
        this.isLoading = isLoading;
        this.title = title;
        this.hits = hits;
        this.tags = tags;
        this.hasMore = hasMore;
        this.senders = senders;
        this.folders = folders;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onClear = onClear;
        this.onOpen = onOpen;
        this.width = width;
        this.height = height;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // arg0 must be a T.n_2 and arg1 an Integer; any other type throws ClassCastException
        // before the screen code runs.
        return SearchScreenKt.searchScreenLambda(query, isLoading, title, hits, tags, hasMore, senders, folders, onSelect, onDismiss, onClear, onOpen, width, height, flags, (T.n_2) arg0, (Integer) arg1);
    }
}
