/*
 * Binds an editor, a row index and the FieldRow itself so that invoke() removes a row: an email
 * row for mode 0, a phone row for any other mode. index and row are final, so each call uses the
 * values captured at construction, not the state of the rows when invoke() runs.
 */
package com.ixvevio.classic.ui.screens;

public final class FieldRowAction implements h3.a_2 {
    public final int mode;
    public final d0.q_2 editor;
    public final int index;
    public final FieldRow row;

    public FieldRowAction(d0.q_2 editor, int index, FieldRow row, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.index = index;
        this.row = row;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                return ContactsScreenKt$ContactEditor$2.removeEmailRow(this.editor, this.index, this.row);
            default:
                return ContactsScreenKt$ContactEditor$2.removePhoneRow(this.editor, this.index, this.row);
        }
    }
}
