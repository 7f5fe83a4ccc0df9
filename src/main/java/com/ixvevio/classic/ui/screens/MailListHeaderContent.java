/*
 * Stores three strings, three callbacks, an f0.q_2 and two ints. On each invoke it forwards them,
 * with the cast composer and unboxed changeLock, to MailListUiKt.renderMailListHeader in the
 * constructor's argument order.
 */
package com.ixvevio.classic.ui.screens;

/**
 * Recomposition lambda that calls {@code MailListUiKt.renderMailListHeader(...)}
 * with the captured arguments.
 */
public final class MailListHeaderContent implements h3.e_2 {
    public final String label;
    public final String subtitle;
    public final String key;
    public final h3.a_2 onClick;
    public final h3.a_2 onLongClick;
    public final h3.a_2 onSelect;
    public final f0.q_2 modifier;
    public final int changed;
    public final int changed1;

    public MailListHeaderContent(String label, String subtitle, String key, h3.a_2 onClick, h3.a_2 onLongClick, h3.a_2 onSelect, f0.q_2 modifier, int changed, int changed1) {
        this.label = label;
        this.subtitle = subtitle;
        this.key = key;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object composer, Object changeLock) {
        T.n_2 composer1 = (T.n_2) composer;
        // changed and changed1 are fixed at construction and are passed next to i, which comes
        // fresh from each invoke call. A null changeLock throws NullPointerException here, before
        // the render call.
        int i = (Integer) changeLock;
        return MailListUiKt.renderMailListHeader(label, subtitle, key, onClick, onLongClick, onSelect, modifier, changed, changed1, composer1, i);
    }
}
