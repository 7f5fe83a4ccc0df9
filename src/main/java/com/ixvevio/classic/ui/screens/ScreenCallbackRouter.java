/*
 * Maps one argument to a result through one of thirty targets, chosen by the kind given at
 * construction, with no other state. The targets form groups: semantics blocks taking a K0.x_2,
 * key and content-type functions for list rows, and small converters for floats, booleans, strings
 * and ints.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.data.FolderEntity;
import com.ixvevio.classic.mail.ThreadRow;
import com.ixvevio.classic.outbox.OutboxItem;
import com.ixvevio.classic.search.SearchHit;

public final class ScreenCallbackRouter implements h3.c_2 {
    /**
     * kind is the only state and stays fixed for the instance, so one object routes to the same
     * target on every call.
     */
    public final int kind;

    public ScreenCallbackRouter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        // Each branch casts param to the type its target expects, so each kind needs its matching
        // argument type; for example, kind 3 needs a ThreadRow and kind 15 a Float, and any other
        // type throws ClassCastException.
        switch (kind) {
            case 0: return ComposableSingletons$SnoozeUiKt$3.applySemantics((K0.x_2) param);
            case 1: return ComposableSingletons$UnifiedInboxKt$1.applySemantics((K0.x_2) param);
            case 2: return InboxScreenKt$InboxScreen$21$2$2.applyComposeSemantics((K0.x_2) param);
            // Kinds 3 and 4 take the same ThreadRow for two separate results: an id key and a
            // content type.
            case 3: return InboxScreenKt$InboxScreen$21$2$3$1$5.threadIdKey((ThreadRow) param);
            case 4: return InboxScreenKt$InboxScreen$21$2$3$1$5.threadContentType((ThreadRow) param);
            case 5: return InboxScreenKt$SlideOverlay$3$1$1.invokeSuspendUnit((l0.d_2) param);
            case 6: return LoginScreenKt$LoginScreen$3.applySemantics((K0.x_2) param);
            case 7: return MailListUiKt$MailSearchBar$1$1.emptySemantics((K0.x_2) param);
            case 8: return MailListUiKt$SelectionBar$2.semanticsBlock((K0.x_2) param);
            case 9: return OnboardingScreenKt$OnboardingScreen$1$1$2.applySemantics((K0.x_2) param);
            // Kinds 10, 12, 13 and 14 produce keys for outbox, local search, server search and
            // unified inbox rows.
            case 10: return OutboxScreenKt$OutboxScreen$4.itemKey((OutboxItem) param);
            case 11: return ReaderScreenKt$ReaderContent$1.applySemantics((K0.x_2) param);
            case 12: return SearchScreenKt$SearchScreen$4.localItemKey((SearchHit) param);
            case 13: return SearchScreenKt$SearchScreen$4.serverItemKey((SearchHit) param);
            case 14: return UnifiedInboxKt$UnifiedInboxScreen$6.rowKey((UnifiedRow) param);
            // Kinds 15 to 21 convert plain values: a Float, two Booleans, two Strings and two
            // Integers, in that order.
            case 15: return AttachmentPreviewKt.formatScale((Float) param);
            case 16: return ComposeScreenKt.ignoreFlag((Boolean) param);
            case 17: return ComposeViewModel.ignoreResult((Boolean) param);
            case 18: return ComposeViewModelKt.quoteLine((String) param);
            case 19: return ComposeViewModelKt.trimText((String) param);
            case 20: return InboxScreenKt.slideOverlayInset((Integer) param);
            case 21: return InboxScreenKt.slideOffsetPx((Integer) param);
            case 22: return MailListUiKt.folderSortKey((FolderEntity) param);
            case 23: return MailListUiKt.folderLabelKey((FolderEntity) param);
            case 24: return MailListUiKt.applyDrawerHeaderSemantics((K0.x_2) param);
            case 25: return MailListUiKt.applyDrawerFooterSemantics((K0.x_2) param);
            case 26: return MailListUiKt.applyDrawerItemSemantics((K0.x_2) param);
            case 27: return MailListUiKt.applyLoadingSemantics((K0.x_2) param);
            case 28: return MailListUiKt.applyBannerSemantics((K0.x_2) param);
            // Any kind of 29 or above, or below zero, lands here and needs a String argument.
            default: return ReaderScreenKt.noOpScreenSearch((String) param);
        }
    }
}
