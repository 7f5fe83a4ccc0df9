/*
 * Holds a message list, two flags, a two-argument h3.e_2 handler, a title and an index. A
 * two-argument call replays them to ReaderScreenKt.renderOlderMessages when kind is 0, or to
 * renderOlderMessagesList for any other kind.
 */
package com.ixvevio.classic.ui.screens;

import java.util.List;

public final class ReaderPageLambda implements h3.e_2 {
    public final List items;
    public final boolean flagA;
    public final boolean flagB;
    public final h3.e_2 onSelect;
    public final String title;
    public final int index;
    public final int kind;
    public ReaderPageLambda(List items, boolean flagA, boolean flagB, h3.e_2 onSelect, String title, int index, int kind) {
        this.items = items;
        this.flagA = flagA;
        this.flagB = flagB;
        this.onSelect = onSelect;
        this.title = title;
        this.index = index;
        this.kind = kind;
    }
    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                 { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return ReaderScreenKt.renderOlderMessages(items, flagA, flagB, onSelect, title, index, composer, changed); }
        default:
                 { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return ReaderScreenKt.renderOlderMessagesList(items, flagA, flagB, onSelect, title, index, composer, changed); }
        }
    }
}
