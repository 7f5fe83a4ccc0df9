/*
 * Holds an int index and a mode; invoke casts its argument to K0.x_2 and passes it with the index
 * to applyUnreadSemantics for mode 0 or setSaveImageSemantics otherwise. An argument of any other
 * type throws.
 */
package com.ixvevio.classic.ui.screens;

import K0.x_2;

public final class IndexedHandler implements h3.c_2 {
    public final int mode;
    public final int index;

    public IndexedHandler(int index, int mode) {
        this.mode = mode;
        this.index = index;
    }

    @Override
    public Object invoke(Object argument) {
        switch (this.mode) {
            case 0:
                return MailListUiKt.applyUnreadSemantics(this.index, (x_2) argument);
            default:
                return ReaderScreenKt.setSaveImageSemantics(this.index, (x_2) argument);
        }
    }
}
