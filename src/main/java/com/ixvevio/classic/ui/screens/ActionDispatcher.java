/*
 * Wraps one h3.c_2 callback with an integer kind so that a single no-argument invoke() can forward
 * to any of ten static helpers in the search, reader and inbox screen classes, each receiving that
 * same callback. The kind is set once in the constructor, so each instance always runs the same
 * helper.
 */
package com.ixvevio.classic.ui.screens;

public final class ActionDispatcher
implements h3.a_2 {
    public final h3.c_2 callback;
    // Selects the lambda body that invoke() runs.
    public final int kind;

    public ActionDispatcher(h3.c_2 booleanCallback, int n9) {
        this.kind = n9;
        this.callback = booleanCallback;
    }

    @Override
    public final Object invoke() {
        // Kinds 1 to 8 pick their own helper. Kind 0 falls through to disableUnified after the
        // switch, and any other value, such as 9 or -1, takes the default branch to
        // boolTrueCallback.
        switch (this.kind) {
            default: {
                return SearchScreenKt$SearchScreen$4.boolTrueCallback(this.callback);
            }
            case 8: {
                return SearchScreenKt$SearchScreen$4.boolFalseCallback(this.callback);
            }
            case 7: {
                return SearchScreenKt$SearchScreen$3$1$2.invokeSearchCallback(this.callback);
            }
            case 6: {
                return ReaderScreenKt$ReaderContent$1.emitTrueOnAsk(this.callback);
            }
            case 5: {
                return ReaderScreenKt$ReaderContent$1.emitFalse(this.callback);
            }
            case 4: {
                return ReaderScreenKt$ReaderContent$1.emitTrue(this.callback);
            }
            case 3: {
                return ReaderScreenKt$ReaderContent$1.emitFalseOnCancel(this.callback);
            }
            case 2: {
                return InboxScreenKt$SwipeableThreadRow$rowContent$1.deleteSwipeAction(this.callback);
            }
            case 1: {
                return InboxScreenKt$SwipeableThreadRow$rowContent$1.archiveSwipeAction(this.callback);
            }
            case 0: 
        }
        return InboxScreenKt$InboxScreen$21$4.disableUnified(this.callback);
    }
}
