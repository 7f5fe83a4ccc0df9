/*
 * Captures fifteen arguments at construction and replays them, unchanged and in constructor order,
 * into MailListUiKt.recomposeContactList on every invoke(composer, changeLock), with the two
 * invoke arguments appended last. Every field is final, so repeated invocations make the same call
 * with the same captured values.
 */
package com.ixvevio.classic.ui.screens;

/**
 * Recomposition lambda that calls {@code MailListUiKt.recomposeContactList(...)}
 * with the captured arguments.
 */
public final class ContactListContent implements h3.e_2 {
    public final int mode;
    public final boolean enabled;
    public final h3.a_2 onTap;
    public final h3.a_2 onLongPress;
    public final h3.a_2 onSwipeLeft;
    public final h3.a_2 onSwipeRight;
    public final h3.a_2 onExpand;
    public final h3.a_2 onCollapse;
    public final h3.a_2 onRefresh;
    public final f0.q_2 modifier;
    public final boolean expanded;
    public final h3.a_2 onDismiss;
    public final int onTranslate;
    public final int width;
    public final int height;

    public ContactListContent(int mode, boolean enabled, h3.a_2 onTap, h3.a_2 onLongPress, h3.a_2 onSwipeLeft, h3.a_2 onSwipeRight, h3.a_2 onExpand, h3.a_2 onCollapse, h3.a_2 onRefresh, f0.q_2 modifier, boolean expanded, h3.a_2 onDismiss, int onTranslate, int width, int height) {
        this.mode = mode;
        this.enabled = enabled;
        this.onTap = onTap;
        this.onLongPress = onLongPress;
        this.onSwipeLeft = onSwipeLeft;
        this.onSwipeRight = onSwipeRight;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
        this.onRefresh = onRefresh;
        this.modifier = modifier;
        this.expanded = expanded;
        this.onDismiss = onDismiss;
        this.onTranslate = onTranslate;
        this.width = width;
        this.height = height;
    }

    @Override
    public Object invoke(Object composer, Object changeLock) {
        T.n_2 composer1 = (T.n_2) composer;
        int i = (Integer) changeLock;
        return MailListUiKt.recomposeContactList(mode, enabled, onTap, onLongPress, onSwipeLeft, onSwipeRight, onExpand, onCollapse, onRefresh, modifier, expanded, onDismiss, onTranslate, width, height, composer1, i);
    }
}
