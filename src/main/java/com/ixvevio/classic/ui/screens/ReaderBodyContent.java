/*
 * The same String, f0.q_2 and two ints feed either ReaderBodyKt.renderReaderBody or
 * SearchScreenKt.searchEmptyStateLambda. Which one is called is fixed by the constructor used,
 * because each constructor sets selectedTab itself.
 */
package com.ixvevio.classic.ui.screens;

/**
 * Recomposition lambda for {@code ReaderBodyKt.renderReaderBody(...)} or
 * {@code SearchScreenKt.searchEmptyStateLambda(...)}, chosen by {@code selectedTab}.
 */
public final class ReaderBodyContent implements h3.e_2 {
    public final String label;
    public final f0.q_2 modifier;
    public final int width;
    public final int height;
    public final int selectedTab;

    /**
     * The (String, f0.q_2, int, int) order sets selectedTab to 0, which leads to renderReaderBody.
     */
    public ReaderBodyContent(String label, f0.q_2 modifier, int width, int height) {
        this.label = label;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.selectedTab = 0;
    }

    /**
     * Swapping the first two parameters selects this overload and sets selectedTab to 1, which
     * leads to searchEmptyStateLambda. Both targets still receive modifier before label.
     */
    public ReaderBodyContent(f0.q_2 modifier, String label, int width, int height) {
        this.modifier = modifier;
        this.label = label;
        this.width = width;
        this.height = height;
        this.selectedTab = 1;
    }

    @Override
    public Object invoke(Object composer, Object changeLock) {
        switch (selectedTab) {
            case 0: {
                T.n_2 composer1 = (T.n_2) composer;
                int i = (Integer) changeLock;
                // This local only shadows the field and carries the same value into the call.
                String label = this.label;
                return ReaderBodyKt.renderReaderBody(modifier, label, width, height, composer1, i);
            }
            default: {
                T.n_2 composer1 = (T.n_2) composer;
                int i = (Integer) changeLock;
                return SearchScreenKt.searchEmptyStateLambda(modifier, label, width, height, composer1, i);
            }
        }
    }
}
