/*
 * Wraps a FieldRow and a mode into a one-argument handler. invoke casts the incoming text to
 * String and sets it as the row's email value for mode 0 or its phone value otherwise; a
 * non-String argument throws.
 */
package com.ixvevio.classic.ui.screens;

public final class FieldTextHandler implements h3.c_2 {
    public final int mode;
    public final FieldRow row;

    public FieldTextHandler(FieldRow row, int mode) {
        this.mode = mode;
        this.row = row;
    }

    @Override
    public Object invoke(Object text) {
        switch (this.mode) {
            case 0:
                return ContactsScreenKt$ContactEditor$2.setEmailValue(this.row, (String) text);
            default:
                return ContactsScreenKt$ContactEditor$2.setPhoneValue(this.row, (String) text);
        }
    }
}
