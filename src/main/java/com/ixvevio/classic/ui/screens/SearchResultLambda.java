/*
 * Forwards a two-argument call, with the captured item, list slot, flag, callback and index, to
 * one of three row builders chosen by kind. Kind 0 builds an inbox thread row, 1 a search result
 * row, and any other kind an identity card in settings. The list slot holds a List only for kind 1
 * and an h3.a_2 otherwise.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.auth.Identity;
import com.ixvevio.classic.mail.ThreadRow;
import com.ixvevio.classic.search.SearchHit;

import java.util.List;

public final class SearchResultLambda implements h3.e_2 {
    public final Object item;
    public final Object list;
    public final boolean flag;
    public final U2.c_2 callback;
    public final int index;
    public final int kind;

    /**
     * Fixes kind to 1, the only kind that casts list to a List and item to a SearchHit.
     */
    public SearchResultLambda(SearchHit item, List list, boolean flag, h3.c_2 callback, int index) {
        this.kind = 1;
        this.item = item;
        this.list = list;
        this.flag = flag;
        this.callback = callback;
        this.index = index;
    }

    /**
     * General constructor for kind 0 and all other values. flag comes before list here, the
     * reverse of the search constructor, so the positions differ between the two.
     */
    public SearchResultLambda(Object item, boolean flag, h3.a_2 list, U2.c_2 callback, int index, int kind) {
        this.kind = kind;
        this.item = item;
        this.flag = flag;
        this.list = list;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public Object invoke(Object rawComposer, Object rawChanged) {
        switch (kind) {
            case 0:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return InboxScreenKt.threadRowItem((ThreadRow) item, flag, (h3.a_2) list, (h3.c_2) callback, index, composer, changed); }
        case 1:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return SearchScreenKt.searchResultRowLambda((SearchHit) item, (List) list, flag, (h3.c_2) callback, index, composer, changed); }
        default:
                 { T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return SettingsScreenKt.updateIdentityCard((Identity) item, flag, (h3.a_2) list, (h3.a_2) callback, index, composer, changed); }
        }
    }
}
