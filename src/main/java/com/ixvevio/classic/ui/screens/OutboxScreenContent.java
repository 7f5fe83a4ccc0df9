/*
 * Two constructors fill the same Object-typed fields and fix selectedTab, so the constructor used
 * decides which render call invoke() makes. The OutboxManager overload selects
 * recomposeOutboxScreen, and the s0.e_2 overload selects replyPill. invoke casts manager and
 * callback back to the types that constructor accepted.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.outbox.OutboxManager;

/**
 * Recomposition lambda for {@code OutboxScreenKt.recomposeOutboxScreen(...)}
 * or {@code ReaderScreenKt.replyPill(...)}, chosen by {@code selectedTab}.
 */
public final class OutboxScreenContent implements h3.e_2 {
    public final Object manager;
    public final String key;
    public final h3.a_2 onAction;
    public final Object callback;
    public final int changed;
    public final int selectedTab;

    /**
     * Sets selectedTab to 0, so invoke casts manager to OutboxManager and callback back to h3.c_2.
     */
    public OutboxScreenContent(OutboxManager manager, String key, h3.a_2 onAction, h3.c_2 callback, int changed) {
        this.manager = manager;
        this.key = key;
        this.onAction = onAction;
        this.callback = callback;
        this.changed = changed;
        this.selectedTab = 0;
    }

    /**
     * selectedTab becomes 1, so invoke reaches the default branch and casts manager to s0.e_2 and
     * callback to f0.q_2.
     */
    public OutboxScreenContent(String key, s0.e_2 manager, h3.a_2 onAction, f0.q_2 callback, int changed) {
        this.key = key;
        this.manager = manager;
        this.onAction = onAction;
        this.callback = callback;
        this.changed = changed;
        this.selectedTab = 1;
    }

    @Override
    public Object invoke(Object composer, Object changeLock) {
        switch (selectedTab) {
            case 0: {
                T.n_2 composer1 = (T.n_2) composer;
                int i = (Integer) changeLock;
                return OutboxScreenKt.recomposeOutboxScreen((OutboxManager) manager, key, onAction, (h3.c_2) callback, changed, composer1, i);
            }
            default: {
                T.n_2 composer2 = (T.n_2) composer;
                int i = (Integer) changeLock;
                return ReaderScreenKt.replyPill(key, (s0.e_2) manager, onAction, (f0.q_2) callback, changed, composer2, i);
            }
        }
    }
}
