/*
 * A no-argument function over a flag, a U2.c_2 and one more object. Kind 0 calls onRowClick,
 * treating both content and action as a_2 values. Any other kind calls onAccountSelected, with
 * content as an h3 c_2 and action as an AccountSummary.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.auth.AccountSummary;

import h3.a_2;
import h3.c_2;

public final class SwipeThunk implements a_2 {
    public final int kind;

    public final boolean flag;

    public final U2.c_2 content;

    public final Object action;

    public SwipeThunk(boolean z, U2.c_2 function, Object obj, int i) {
        kind = i;
        flag = z;
        content = function;
        action = obj;
    }

    @Override // h3.a_2
    public final Object invoke() {
        if (kind != 0) {
            return InboxScreenKt.onAccountSelected(flag, (c_2) content, (AccountSummary) action);
        }

        return InboxScreenKt$SwipeableThreadRow$rowContent$1.onRowClick(flag, (a_2) content, (a_2) action);
    }
}
