/*
 * Binds a ComposeViewModel to one of eleven compose-screen handlers chosen by kind, so that each
 * field or picker can receive a one-argument function. invoke casts its argument to the type its
 * branch needs: a String for kinds 0 to 7 and 9, an Integer for kind 8, and a List for any other
 * kind.
 */
package com.ixvevio.classic.ui.screens;

import h3.c_2;

import java.util.List;

public final class ComposeModelCallback implements c_2 {
    public final int kind;

    public final ComposeViewModel model;

    public ComposeModelCallback(ComposeViewModel composeViewModel, int i) {
        kind = i;
        model = composeViewModel;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        // The kinds do not follow the on-screen order; the To input change is 9, after attachment
        // removal at 8. Callers pass these numbers, so a new branch must not renumber the existing
        // ones.
        switch(kind) {
            case 0:
                return ComposeScreenKt$ComposeScreen$8.onFromSelected(model, (String) obj);
            case 1:
                return ComposeScreenKt$ComposeScreen$8.removeToRecipient(model, (String) obj);
            case 2:
                return ComposeScreenKt$ComposeScreen$8.onCcInputChanged(model, (String) obj);
            case 3:
                return ComposeScreenKt$ComposeScreen$8.removeCcRecipient(model, (String) obj);
            case 4:
                return ComposeScreenKt$ComposeScreen$8.onBccInputChanged(model, (String) obj);
            case 5:
                return ComposeScreenKt$ComposeScreen$8.removeBccRecipient(model, (String) obj);
            case 6:
                return ComposeScreenKt$ComposeScreen$8.onSubjectChanged(model, (String) obj);
            case 7:
                return ComposeScreenKt$ComposeScreen$8.onBodyChanged(model, (String) obj);
            case 8:
                return ComposeScreenKt$ComposeScreen$8.removeAttachmentAt(model, (Integer)obj);
            case 9:
                return ComposeScreenKt$ComposeScreen$8.onToInputChanged(model, (String) obj);
            default:
                return ComposeScreenKt.onItemsPicked(model, (List) obj);
        }
    }
}
