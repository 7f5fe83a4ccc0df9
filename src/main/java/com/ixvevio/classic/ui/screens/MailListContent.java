/*
 * Stores all sixteen values the mail drawer content needs so that invoke(composer, changed) can
 * forward them unchanged to MailListUiKt.invokeMailDrawerContent. The composer is cast to T.n_2
 * and changed to Integer on the way. There is a single target and no mode, and every field is
 * final, so each instance replays exactly the values it was built with. The constructor's
 * parameter order matches the call order one to one.
 */
package com.ixvevio.classic.ui.screens;

import java.util.List;

public final class MailListContent implements h3.e_2 {
    public final String query;
    public final List labels;
    public final String folder;
    public final int count;
    public final h3.c_2 onSelect;
    public final h3.a_2 onRefresh;
    public final h3.a_2 onOpen;
    public final h3.e_2 content;
    public final h3.a_2 onMore;
    public final boolean selectable;
    public final h3.a_2 onLongPress;
    public final boolean compact;
    public final List rows;
    /**
     * flagsA, flagsB and flagsC are adjacent ints passed last before the composer. Swapping any
     * two at a call site compiles, but passes the wrong values through.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    public MailListContent(
            String query, List labels, String folder, int count, h3.c_2 onSelect,
            h3.a_2 onRefresh, h3.a_2 onOpen, h3.e_2 content, h3.a_2 onMore,
            boolean selectable, h3.a_2 onLongPress, boolean compact, List rows,
            int flagsA, int flagsB, int flagsC
    ) {
        this.query = query;
        this.labels = labels;
        this.folder = folder;
        this.count = count;
        this.onSelect = onSelect;
        this.onRefresh = onRefresh;
        this.onOpen = onOpen;
        this.content = content;
        this.onMore = onMore;
        this.selectable = selectable;
        this.onLongPress = onLongPress;
        this.compact = compact;
        this.rows = rows;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return MailListUiKt.invokeMailDrawerContent(
                this.query,
                this.labels,
                this.folder,
                this.count,
                this.onSelect,
                this.onRefresh,
                this.onOpen,
                this.content,
                this.onMore,
                this.selectable,
                this.onLongPress,
                this.compact,
                this.rows,
                this.flagsA,
                this.flagsB,
                this.flagsC,
                (T.n_2) composer,
                (Integer) changed
        );
    }
}
