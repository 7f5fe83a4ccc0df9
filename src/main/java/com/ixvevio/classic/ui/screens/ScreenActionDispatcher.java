/*
 * Wraps a single T.e0_2 holder and, on invoke(), passes it to one of thirty static handlers chosen
 * by selectedTab. The handlers are spread over the contacts, inbox, mail list, reader and settings
 * screens. Every branch takes the same holder type, so no cast is needed, and instances differ
 * only in their index.
 */
package com.ixvevio.classic.ui.screens;

/**
 * Lambda wrapper that passes one state holder to the screen callback
 * chosen by {@code selectedTab}.
 */
public final class ScreenActionDispatcher implements h3.a_2 {
    public final T.e0_2 value;
    /**
     * Indices 0 to 28 select the named cases, and 29 reaches clearEditingSwipe in the default
     * branch.
     */
    public final int selectedTab;

    public ScreenActionDispatcher(T.e0_2 value, int selectedTab) {
        this.value = value;
        this.selectedTab = selectedTab;
    }

    @Override
    public Object invoke() {
        // Related handlers sit on adjacent indices. For example, 7 calls showAccountSheet and 8
        // calls hideAccountSheet with the same holder. Renumbering a case sends every caller that
        // passes the old index to a different handler, so new handlers belong before default.
        switch (selectedTab) {
            case 0:
                return ContactsScreenKt$ContactsScreen$14$3.startSearch(value);
            case 1:
                return ContactsScreenKt$ContactsScreen$14$3.showMenu(value);
            case 2:
                return ContactsScreenKt$ContactsScreen$14$3.hideMenu(value);
            case 3:
                return ContactsScreenKt$ContactsScreen$16.updateState(value);
            case 4:
                return ContactsScreenKt$ContactsScreen$17$1$1.selectMineTab(value);
            case 5:
                return ContactsScreenKt$ContactsScreen$17$1$1.selectOtherTab(value);
            case 6:
                return ContactsScreenKt$ContactsScreen$18$3.hideConfirmDialog(value);
            case 7:
                return InboxScreenKt$InboxScreen$21$2$1.showAccountSheet(value);
            case 8:
                return InboxScreenKt$InboxScreen$21$2$1.hideAccountSheet(value);
            case 9:
                return InboxScreenKt$InboxScreen$21$3.dismissSettings(value);
            case 10:
                return InboxScreenKt$InboxScreen$21$5.hideOutbox(value);
            case 11:
                return InboxScreenKt$InboxScreen$21$7.updateState(value);
            case 12:
                return InboxScreenKt$InboxScreen$25$2.clearMoveTargetRows(value);
            case 13:
                return MailListUiKt$SelectionBar$2.setFlagTrue(value);
            case 14:
                return MailListUiKt$SelectionBar$2.setFlagFalse(value);
            case 15:
                return ReaderScreenKt$ReaderContent$1.setOptedIn(value);
            case 16:
                return ReaderScreenKt$ReaderScaffold$2$2.showSheet(value);
            case 17:
                return ReaderScreenKt$ReaderScaffold$2$2.hideSheet(value);
            case 18:
                return ReaderScreenKt$ReaderScaffold$2$2.hideMoveSheet(value);
            case 19:
                return ReaderScreenKt$ReaderScaffold$2$2$5.closeMovePicker(value);
            case 20:
                return SettingsScreenKt$AccountSettingsCard$1.startRenaming(value);
            case 21:
                return SettingsScreenKt$AccountSettingsCard$1.openRemoveConfirm(value);
            case 22:
                return SettingsScreenKt$AccountSettingsCard$4.dismissRemoveConfirm(value);
            case 23:
                return SettingsScreenKt$AccountSettingsCard$8.cancelRename(value);
            case 24:
                return SettingsScreenKt$SettingsScreen$11.hideAddDialog(value);
            case 25:
                return SettingsScreenKt$SettingsScreen$3.chooseSwipeLeft(value);
            case 26:
                return SettingsScreenKt$SettingsScreen$3.chooseSwipeRight(value);
            case 27:
                return SettingsScreenKt$SettingsScreen$3.openSignatureEditor(value);
            case 28:
                return SettingsScreenKt$SettingsScreen$3.showAddIdentityDialog(value);
            // Besides 29, any out-of-range value, negative ones included, also lands here and runs
            // clearEditingSwipe instead of failing.
            default:
                return SettingsScreenKt$SettingsScreen$4$2.clearEditingSwipe(value);
        }
    }
}
