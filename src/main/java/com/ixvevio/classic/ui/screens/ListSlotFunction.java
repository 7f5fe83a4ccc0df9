/*
 * Captures a list, a string, an h3.c_2 callback and an int flag so that a two-argument invoke()
 * can draw either the compose screen's from-picker row or the inbox folder list with the same four
 * values.
 */
package com.ixvevio.classic.ui.screens;

import java.util.List;

public final class ListSlotFunction
implements h3.e_2 {
    public final h3.c_2 action;
    public final int flags;
    public final List items;
    // Selects the composable that invoke() runs.
    public final int kind;
    public final String text;

    public ListSlotFunction(List list, String string, h3.c_2 booleanCallback, int flags, int kind) {
        this.kind = kind;
        this.items = list;
        this.text = string;
        this.action = booleanCallback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        T.n_2 composer;
        int n9;
        // Kind 0 falls through to ComposeScreenKt.fromPickerRow. Any other value, not just 1,
        // draws InboxScreenKt.drawFolderList.
        switch (this.kind) {
            default: {
                composer = (T.n_2)object;
                n9 = (Integer)object2;
                return InboxScreenKt.drawFolderList(this.items, this.text, this.action, this.flags, composer, n9);
            }
            case 0: 
        }
        composer = (T.n_2)object;
        n9 = (Integer)object2;
        return ComposeScreenKt.fromPickerRow(this.items, this.text, this.action, this.flags, composer, n9);
    }
}
