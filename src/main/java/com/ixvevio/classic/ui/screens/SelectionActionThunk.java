/*
 * Pairs a callback with a T.e0_2 holder. On invoke() it hands both to one of eleven static
 * methods, chosen by selectedTab, from the mail-list selection bar, the reader sender row, the
 * reader scaffold menu or the account settings card. Every target receives the same two arguments
 * in the same order.
 */
package com.ixvevio.classic.ui.screens;

/**
 * Lambda wrapper for selection-state wrappers (dismiss-and-action),
 * chosen by {@code selectedTab}.
 */
public final class SelectionActionThunk implements h3.a_2 {
    public final h3.a_2 payload;
    public final T.e0_2 value;
    public final int selectedTab;

    public SelectionActionThunk(h3.a_2 payload, T.e0_2 value, int selectedTab) {
        this.payload = payload;
        this.value = value;
        this.selectedTab = selectedTab;
    }

    @Override
    public Object invoke() {
        // Indices 0 to 2 go to SelectionBar, 3 to 5 to MessageSenderRow, and 6 to 9 to
        // ReaderScaffold. Index 10 and any other value, negatives included, reach
        // dismissAndRemove, so an out-of-range index still runs a handler rather than failing.
        switch (selectedTab) {
            case 0:
                return MailListUiKt$SelectionBar$2$1$4$3.dismissAndStar(payload, value);
            case 1:
                return MailListUiKt$SelectionBar$2$1$4$3.dismissAndMove(payload, value);
            case 2:
                return MailListUiKt$SelectionBar$2$1$4$3.dismissAndSelectAll(payload, value);
            case 3:
                return ReaderScreenKt$MessageSenderRow$1$3$4.runReplyAllAndClose(payload, value);
            case 4:
                return ReaderScreenKt$MessageSenderRow$1$3$4.runForwardAndClose(payload, value);
            case 5:
                return ReaderScreenKt$MessageSenderRow$1$3$4.runStarAndClose(payload, value);
            case 6:
                return ReaderScreenKt$ReaderScaffold$2$2$3$3.closeMenuAndSnooze(payload, value);
            case 7:
                return ReaderScreenKt$ReaderScaffold$2$2$3$3.closeMenuAndInvokeAction(payload, value);
            case 8:
                return ReaderScreenKt$ReaderScaffold$2$2$3$3.closeMenuAndInvokeCallback(payload, value);
            case 9:
                return ReaderScreenKt$ReaderScaffold$2$2$3$3.closeMenuAndReportSpam(payload, value);
            default:
                return SettingsScreenKt$AccountSettingsCard$3.dismissAndRemove(payload, value);
        }
    }
}
