/*
 * Holds a d0.q_2 editor and a mode, so that invoke() adds a phone row for mode 0 or an email row
 * for any other mode, returning that call's result.
 */
package com.ixvevio.classic.ui.screens;

public final class ContactEditorAction implements h3.a_2 {
    public final int mode;
    public final d0.q_2 editor;

    public ContactEditorAction(d0.q_2 editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                return ContactsScreenKt$ContactEditor$2.addPhoneRow(this.editor);
            default:
                return ContactsScreenKt$ContactEditor$2.addEmailRow(this.editor);
        }
    }
}
