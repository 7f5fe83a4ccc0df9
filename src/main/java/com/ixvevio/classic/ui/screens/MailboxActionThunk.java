/*
 * Defers one of eight view-model actions until invoke runs, and each takes only the stored view
 * model: search activation, two refresh entry points, search dismissal, and reader star, close,
 * seen and retry.
 */
package com.ixvevio.classic.ui.screens;

public final class MailboxActionThunk implements h3.a_2 {
    public final MailboxViewModel viewModel;
    public final int kind;

    public MailboxActionThunk(MailboxViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kinds 1 and 2 both refresh, but through different callers; kind 7, or any value outside
        // 0 to 6, retries the reader.
        switch (kind) {
            case 0: return InboxScreenKt$InboxScreen$21$2$1.activateSearch(viewModel);
            case 1: return InboxScreenKt$InboxScreen$21$2$3.refreshMailbox(viewModel);
            case 2: return InboxScreenKt$InboxScreen$21$2$3$1$5.refreshMailbox(viewModel);
            case 3: return InboxScreenKt$InboxScreen$21$6.dismissSearch(viewModel);
            case 4: return InboxScreenKt$InboxScreen$21$8.toggleReaderStar(viewModel);
            case 5: return InboxScreenKt$InboxScreen$21$8.closeReader(viewModel);
            case 6: return InboxScreenKt$InboxScreen$21$8.toggleReaderSeen(viewModel);
            default: return InboxScreenKt$InboxScreen$21$8.retryReader(viewModel);
        }
    }
}
