/*
 * Captures a string, two lists, an h3.c_2 callback and an int flag so that a two-argument invoke()
 * can call one of three ComposeScreenKt recipient-suggestion functions, chosen by kind, with
 * identical arguments.
 */
package com.ixvevio.classic.ui.screens;

import java.util.List;

public final class ComposeSlotFunction
implements h3.e_2 {
    public final h3.c_2 action;
    public final int flags;
    public final List first;
    // Selects the composable that invoke() runs.
    public final int kind;
    public final List second;
    public final String text;

    /**
     * flags is forwarded unchanged as the argument just before the T.n_2 value; kind only chooses
     * which function is called.
     */
    public ComposeSlotFunction(String string, List list, List list2, h3.c_2 booleanCallback, int flags, int kind) {
        this.kind = kind;
        this.text = string;
        this.first = list;
        this.second = list2;
        this.action = booleanCallback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        T.n_2 composer;
        int n9;
        // Kind 1 runs recipientSuggestions, kind 0 falls through to recipientSuggestionsRelay
        // after the switch, and every other value takes the default branch to
        // recipientSuggestionsContent.
        switch (this.kind) {
            default: {
                composer = (T.n_2)object;
                n9 = (Integer)object2;
                return ComposeScreenKt.recipientSuggestionsContent(this.text, this.first, this.second, this.action, this.flags, composer, n9);
            }
            case 1: {
                composer = (T.n_2)object;
                n9 = (Integer)object2;
                return ComposeScreenKt.recipientSuggestions(this.text, this.first, this.second, this.action, this.flags, composer, n9);
            }
            case 0: 
        }
        composer = (T.n_2)object;
        n9 = (Integer)object2;
        return ComposeScreenKt.recipientSuggestionsRelay(this.text, this.first, this.second, this.action, this.flags, composer, n9);
    }
}
