/*
 * Wraps one stored h3.a_2 action and a mode; invoke() hands that same action to one of thirteen
 * screen helpers chosen by mode and returns the helper's result. Modes 0 to 11 pick the login
 * back, compose done, login, mail list click, long click, star, archive, delete, outbox back,
 * reader, search back and settings helpers. Every other value, including 12 and negatives, goes to
 * the unified inbox back helper.
 */
package com.ixvevio.classic.ui.screens;

public final class ForwardingAction implements h3.a_2 {
    public final int mode;
    /**
     * This class never calls the action itself; it only forwards it, so whether and when it runs
     * is up to the chosen helper.
     */
    public final h3.a_2 action;

    public ForwardingAction(h3.a_2 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                return LoginScreenKt$LoginScreen$2$1.invokeOnBack(this.action);
            case 1:
                return ComposeScreenKt.runDoneAction(this.action);
            case 2:
                return LoginScreenKt.invokeAction(this.action);
            case 3:
                return MailListUiKt.invokeClickAction(this.action);
            case 4:
                return MailListUiKt.invokeLongClickAction(this.action);
            case 5:
                return MailListUiKt.invokeStarAction(this.action);
            case 6:
                return MailListUiKt.invokeArchiveAction(this.action);
            case 7:
                return MailListUiKt.invokeDeleteAction(this.action);
            case 8:
                return OutboxScreenKt.invokeOnBack(this.action);
            case 9:
                return ReaderScreenKt.invokeAction(this.action);
            case 10:
                return SearchScreenKt.onBackClickedLambda(this.action);
            case 11:
                return SettingsScreenKt.runCallback(this.action);
            default:
                return UnifiedInboxKt.invokeOnBack(this.action);
        }
    }
}
