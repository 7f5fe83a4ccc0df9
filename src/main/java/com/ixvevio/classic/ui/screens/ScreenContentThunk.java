/*
 * Captures five object slots, an int count and a mode so that invoke(composer, changed) can render
 * one of five composable pieces. These are a contact detail row, the account switcher drawer, the
 * app content, a snooze row or the unified inbox screen. Each branch casts the slots to its own
 * types and passes count, the composer cast to T.n_2 and changed cast to Integer last. Two typed
 * constructors fix modes 1 and 4; the general one leaves mode to the caller.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.IxvevioApp;
import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.autodetect.AutodetectClient;
import com.ixvevio.classic.ui.theme.ThemeRepository;

import java.util.List;

public final class ScreenContentThunk implements h3.e_2 {
    /**
     * Values 0 to 3 pick their own branch. 4 and any other value render the unified inbox, which
     * the IxvevioApp constructor relies on.
     */
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object extraHandler;
    public final Object onAction;
    /**
     * Passed as the int argument to every target, immediately before the composer.
     */
    public final int count;

    /**
     * Parameter order is primary, tertiary, secondary, so tertiary comes second. Each mode reads
     * these slots with different types, e.g. mode 1 expects a List in primary but mode 4 a
     * IxvevioApp.
     */
    public ScreenContentThunk(Object primary, Object tertiary, Object secondary, Object extraHandler, Object onAction, int count, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.extraHandler = extraHandler;
        this.onAction = onAction;
        this.count = count;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Modes 0, 2 and 3 pass primary, tertiary, secondary, extraHandler, onAction in that
        // order. Mode 1 moves onAction ahead of extraHandler, and mode 4 passes secondary before
        // tertiary as well.
        switch (this.mode) {
            case 0:
                return ContactsScreenKt.showDetailRow((s0.e_2) this.primary, (String) this.tertiary, (String) this.secondary, (String) this.extraHandler, (h3.a_2) this.onAction, this.count, (T.n_2) composer, (Integer) changed);
            case 1:
                return InboxScreenKt.accountSwitcherDrawer((List) this.primary, (String) this.tertiary, (h3.c_2) this.secondary, (h3.a_2) this.onAction, (h3.a_2) this.extraHandler, this.count, (T.n_2) composer, (Integer) changed);
            case 2:
                return LoginScreenKt.recomposeAppContent((IxvevioApp) this.primary, (AccountStore) this.tertiary, (AutodetectClient) this.secondary, (ThemeRepository) this.extraHandler, (t3.P_2) this.onAction, this.count, (T.n_2) composer, (Integer) changed);
            case 3:
                return SnoozeUiKt.snoozeRowContent((s0.e_2) this.primary, (String) this.tertiary, (String) this.secondary, (f0.q_2) this.extraHandler, (h3.a_2) this.onAction, this.count, (T.n_2) composer, (Integer) changed);
            default:
                return UnifiedInboxKt.renderUnifiedInboxScreen((IxvevioApp) this.primary, (List) this.secondary, (String) this.tertiary, (h3.a_2) this.onAction, (h3.c_2) this.extraHandler, this.count, (T.n_2) composer, (Integer) changed);
        }
    }

    /**
     * Fixes mode 4 and takes its arguments in the order renderUnifiedInboxScreen receives them, so
     * callers need not rearrange them for the general constructor.
     */
    public ScreenContentThunk(IxvevioApp primary, List secondary, String tertiary, h3.a_2 onAction, h3.c_2 extraHandler, int count) {
        this.mode = 4;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.onAction = onAction;
        this.extraHandler = extraHandler;
        this.count = count;
    }

    /**
     * Fixes mode 1. Here secondary holds an h3.c_2 and extraHandler an h3.a_2, the reverse of what
     * the mode 4 constructor keeps in those slots.
     */
    public ScreenContentThunk(List primary, String tertiary, h3.c_2 secondary, h3.a_2 onAction, h3.a_2 extraHandler, int count) {
        this.mode = 1;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.onAction = onAction;
        this.extraHandler = extraHandler;
        this.count = count;
    }
}
