/*
 * Pairs a c_2 with a String and, on invoke, passes both to one of six compose or search screen
 * handlers chosen by kind. Values 0 to 4 each have their own case, and any other value calls
 * SearchScreenKt.suggestionClickLambda.
 */
package com.ixvevio.classic.ui.screens;

import h3.a_2;
import h3.c_2;

public final class ScreenThunkString implements a_2 {
    public final int kind;

    public final c_2 content;

    public final String text;

    /**
     * The String is the second parameter, yet every branch passes it after content.
     */
    public ScreenThunkString(int i, String str, c_2 booleanCallback) {
        this.kind = i;
        this.content = booleanCallback;
        this.text = str;
    }

    @Override // h3.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposeScreenKt$ChipField$2$1$1.notifyAndAccept(this.content, this.text);
            case 1:
                return ComposeScreenKt$ChipField$2$1$1$1$4.removeRecipient(this.content, this.text);
            case 2:
                return SearchScreenKt$SearchSuggestions$1$1.appendSpaceCallback(this.content, this.text);
            case 3:
                return SearchScreenKt$SearchSuggestions$1$2.fromQuery(this.content, this.text);
            case 4:
                return ComposeScreenKt.pickRecipient(this.content, this.text);
            default:
                return SearchScreenKt.suggestionClickLambda(this.content, this.text);
        }
    }
}
