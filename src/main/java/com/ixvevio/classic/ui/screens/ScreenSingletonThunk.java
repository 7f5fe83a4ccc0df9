/*
 * Supplies argumentless actions and initial values from one class, choosing each by a fixed kind
 * and keeping no captured state, so two instances of the same kind behave alike. Targets include
 * no-op handlers, state factories for the contacts and inbox screens, two alwaysFalse predicates
 * and the onboarding page count.
 */
package com.ixvevio.classic.ui.screens;

public final class ScreenSingletonThunk implements h3.a_2 {
    public final int kind;

    public ScreenSingletonThunk(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            // Kinds 0, 1 and 9 to 11 call handlers named for doing nothing or for empty actions;
            // kind 2 calls installUpdate.
            case 0: return ComposableSingletons$InboxScreenKt$2.invokeUnit();
            case 1: return ComposeScreenKt$AttachmentBar$1$1.doNothing();
            case 2: return SettingsScreenKt$SettingsScreen$3.installUpdate();
            // Kinds 3 to 6 call the contacts screen's state factories for a query, a flag, an item
            // and an int.
            case 3: return ContactsScreenKt.createQueryState();
            case 4: return ContactsScreenKt.createFlagState();
            case 5: return ContactsScreenKt.createItemState();
            case 6: return ContactsScreenKt.createIntState();
            // Kinds 7 and 8 supply the inbox screen's remembered state and its draft id.
            case 7: return InboxScreenKt.rememberInboxState();
            case 8: return InboxScreenKt.rememberDraftId();
            case 9: return LoginScreenKt.doNothing();
            case 10: return MailListUiKt.emptyAction();
            case 11: return MailListUiKt.emptySelectionAction();
            // Kinds 12 and 13 call alwaysFalse on two different classes.
            case 12: return MailboxViewModel.alwaysFalse();
            case 13: return MailboxViewModelFactory.alwaysFalse();
            case 14: return OnboardingScreenKt.getPageCount();
            // Kinds 15 to 27, and any kind of 28 or above or below zero, call reader screen no-op
            // handlers.
            case 15: return ReaderScreenKt.noOpFailedBack();
            case 16: return ReaderScreenKt.noOpScreenMenu();
            case 17: return ReaderScreenKt.noOpScreenDismiss();
            case 18: return ReaderScreenKt.noOpScreenEmpty();
            case 19: return ReaderScreenKt.noOpFailedAction();
            case 20: return ReaderScreenKt.noOpLoadingSkip();
            case 21: return ReaderScreenKt.noOpLoadingBack();
            case 22: return ReaderScreenKt.noOpLoadingOpen();
            case 23: return ReaderScreenKt.noOpLoadingRetry();
            case 24: return ReaderScreenKt.noOpFailedReload();
            case 25: return ReaderScreenKt.noOpLoadingCancel();
            case 26: return ReaderScreenKt.noOpFailedDismiss();
            case 27: return ReaderScreenKt.noOpFailedRetry();
            default: return ReaderScreenKt.noOpScreenFirst();
        }
    }
}
