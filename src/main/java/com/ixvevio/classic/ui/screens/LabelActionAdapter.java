/*
 * Wraps a label, a selection state and a select callback so that a no-argument invoke toggles the
 * label and closes the menu. Kind 0 uses the sender row's handler and any other kind uses the
 * reader scaffold's handler.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.data.LabelEntity;

public final class LabelActionAdapter implements h3.a_2 {
    public final h3.c_2 onSelect;
    public final LabelEntity label;
    public final T.e0_2 selection;
    public final int kind;

    public LabelActionAdapter(h3.c_2 onSelect, LabelEntity label, T.e0_2 selection, int kind) {
        this.onSelect = onSelect;
        this.label = label;
        this.selection = selection;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return ReaderScreenKt$MessageSenderRow$1$3$4.toggleLabelAndClose(onSelect, label, selection);
            default: return ReaderScreenKt$ReaderScaffold$2$2$3$3.toggleLabelAndCloseMenu(onSelect, label, selection);
        }
    }
}
