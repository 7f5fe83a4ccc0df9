/*
 * Binds a single T.e0_2 value and maps each of 27 kind values to a one-argument helper that
 * receives it. The helpers cover dialogs, menus and editor state on the settings, reader, login,
 * inbox, contacts, compose, attachment preview and update screens. Every branch passes the same
 * field, so the state chosen at construction decides what each helper acts on.
 */
package com.ixvevio.classic.ui.screens;

public final class ScreenStateThunk
implements h3.a_2 {
    // Selects the lambda body that invoke() runs.
    public final int kind;
    /**
     * This class never reads or writes the state itself; it only hands it to the helper selected
     * by kind.
     */
    public final T.e0_2 state;

    /**
     * For example, new ScreenStateThunk(s, 4) runs expandFromPicker on s, and kind 5 runs
     * collapseFromPicker on the same s.
     */
    public ScreenStateThunk(T.e0_2 mutableState, int n9) {
        this.kind = n9;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 falls through to clearEditingImages after the switch, and kinds 1 to 25 map to
        // one helper each. Any value above 25 or below 0 reaches clearAskPermission.
        switch (this.kind) {
            default: {
                return UpdateUiKt.clearAskPermission(this.state);
            }
            case 25: {
                return SettingsScreenKt.hideSyncDialog(this.state);
            }
            case 24: {
                return SettingsScreenKt.clearSwipeDirection(this.state);
            }
            case 23: {
                return SettingsScreenKt.closeSignatureDialog(this.state);
            }
            case 22: {
                return SettingsScreenKt.dismissAccountSettingsDialog(this.state);
            }
            case 21: {
                return SettingsScreenKt.hideIdentityPrompt(this.state);
            }
            case 20: {
                return SettingsScreenKt.clearSelectedIdentity(this.state);
            }
            case 19: {
                return ReaderScreenKt.toggleQuotedText(this.state);
            }
            case 18: {
                return ReaderScreenKt.collapseSenderDetails(this.state);
            }
            case 17: {
                return ReaderScreenKt.updateReaderState(this.state);
            }
            case 16: {
                return LoginScreenKt.collapseThemeMenu(this.state);
            }
            case 15: {
                return LoginScreenKt.expandThemeMenu(this.state);
            }
            case 14: {
                return InboxScreenKt.runInboxAction(this.state);
            }
            case 13: {
                return InboxScreenKt.clearPendingAction(this.state);
            }
            case 12: {
                return InboxScreenKt.runInboxUpdate(this.state);
            }
            case 11: {
                return InboxScreenKt.updateInboxState(this.state);
            }
            case 10: {
                return ContactsScreenKt.clearQuery(this.state);
            }
            case 9: {
                return ContactsScreenKt.clearSearch(this.state);
            }
            case 8: {
                return ContactsScreenKt.clearEditorState(this.state);
            }
            case 7: {
                return ContactsScreenKt.clearEditSeed(this.state);
            }
            case 6: {
                return ContactsScreenKt.clearEditorSeed(this.state);
            }
            case 5: {
                return ComposeScreenKt.collapseFromPicker(this.state);
            }
            case 4: {
                return ComposeScreenKt.expandFromPicker(this.state);
            }
            case 3: {
                return AttachmentPreviewKt.updatePreviewState(this.state);
            }
            case 2: {
                return UpdateUiKt$UpdateHost$5.dismissPermissionDialog(this.state);
            }
            case 1: {
                return SettingsScreenKt$SettingsScreen$8$3.dismissSignatureEditor(this.state);
            }
            case 0: 
        }
        return SettingsScreenKt$SettingsScreen$6.clearEditingImages(this.state);
    }
}
