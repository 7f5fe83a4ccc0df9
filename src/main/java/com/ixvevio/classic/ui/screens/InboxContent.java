/*
 * Lets one class serve two screens. The Object value is cast on invoke to ThemeRepository for
 * themeToggle when selectedTab1 is 0, or to SearchHit for searchAvatarLambda otherwise. Both calls
 * receive the same f0.q_2 field, width, height, the cast composer and the unboxed changeLock.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.search.SearchHit;
import com.ixvevio.classic.ui.theme.ThemeRepository;

/**
 * Recomposition lambda for {@code InboxScreenKt.themeToggle(...)} or
 * {@code SearchScreenKt.searchAvatarLambda(...)}, chosen by {@code selectedTab1}.
 */
public final class InboxContent implements h3.e_2 {
    public final Object value;
    public final f0.q_2 selectedTab;
    public final int selectedTab1;
    public final int width;
    public final int height;

    /**
     * The branch index is the fifth parameter, after width and height, even though its field is
     * declared before them, so callers must pass it last.
     */
    public InboxContent(Object value, f0.q_2 selectedTab, int width, int height, int selectedTab1) {
        this.value = value;
        this.selectedTab = selectedTab;
        this.selectedTab1 = selectedTab1;
        this.width = width;
        this.height = height;
    }

    @Override
    public Object invoke(Object composer, Object changeLock) {
        // The cast of value happens only here, so a value that does not match selectedTab1 fails
        // with ClassCastException at invoke time rather than at construction.
        switch (selectedTab1) {
            case 0: {
                T.n_2 composer1 = (T.n_2) composer;
                int i = (Integer) changeLock;
                return InboxScreenKt.themeToggle((ThemeRepository) value, selectedTab, width, height, composer1, i);
            }
            default: {
                T.n_2 composer1 = (T.n_2) composer;
                int i = (Integer) changeLock;
                return SearchScreenKt.searchAvatarLambda((SearchHit) value, selectedTab, width, height, composer1, i);
            }
        }
    }
}
