/*
 * Packages twenty-three arguments for ReaderScreenKt.renderReaderScreen: reader state, theme,
 * callbacks of three shapes, two raw lists and three ints. It replays them on every
 * invoke(composer, changeLock) and appends the cast composer and unboxed changeLock. All fields
 * are final and never reassigned, so repeated invocations pass the same captured values.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.ui.theme.ThemeRepository;

import java.util.List;

/**
 * Recomposition lambda that calls {@code ReaderScreenKt.renderReaderScreen(...)}
 * with the captured arguments.
 */
public final class ReaderScreenContent implements h3.e_2 {
    public final ReaderState state;
    public final ThemeRepository theme;
    public final h3.a_2 onBack;
    public final h3.a_2 onReply;
    public final h3.a_2 onForward;
    public final h3.c_2 onLinkClick;
    public final h3.a_2 onDelete;
    public final h3.a_2 onMove;
    public final h3.a_2 onFlag;
    public final h3.a_2 onSnooze;
    public final h3.a_2 onPrint;
    /**
     * The lists are stored as the same references the constructor received, with no copy made
     * here. Their raw List type means no element type is checked in this class.
     */
    public final List attachments;
    public final h3.c_2 onAttachmentClick;
    public final h3.a_2 onShare;
    public final h3.a_2 onOpenInBrowser;
    public final h3.e_2 onDismiss;
    public final List recipients;
    public final h3.c_2 onRecipientClick;
    public final h3.c_2 onSenderClick;
    public final h3.e_2 onTranslate;
    public final int width;
    public final int height;
    /**
     * width, height and flags are passed in this order just before the composer and the unboxed
     * changeLock.
     */
    public final int flags;

    public ReaderScreenContent(ReaderState state, ThemeRepository theme, h3.a_2 onBack, h3.a_2 onReply, h3.a_2 onForward, h3.c_2 onLinkClick, h3.a_2 onDelete, h3.a_2 onMove, h3.a_2 onFlag, h3.a_2 onSnooze, h3.a_2 onPrint, List attachments, h3.c_2 onAttachmentClick, h3.a_2 onShare, h3.a_2 onOpenInBrowser, h3.e_2 onDismiss, List recipients, h3.c_2 onRecipientClick, h3.c_2 onSenderClick, h3.e_2 onTranslate, int width, int height, int flags) {
        this.state = state;
        this.theme = theme;
        this.onBack = onBack;
        this.onReply = onReply;
        this.onForward = onForward;
        this.onLinkClick = onLinkClick;
        this.onDelete = onDelete;
        this.onMove = onMove;
        this.onFlag = onFlag;
        this.onSnooze = onSnooze;
        this.onPrint = onPrint;
        this.attachments = attachments;
        this.onAttachmentClick = onAttachmentClick;
        this.onShare = onShare;
        this.onOpenInBrowser = onOpenInBrowser;
        this.onDismiss = onDismiss;
        this.recipients = recipients;
        this.onRecipientClick = onRecipientClick;
        this.onSenderClick = onSenderClick;
        this.onTranslate = onTranslate;
        this.width = width;
        this.height = height;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changeLock) {
        // Both Object parameters are cast or unboxed before the call, so a non-T.n_2 composer
        // throws ClassCastException and a null changeLock throws NullPointerException.
        T.n_2 composer1 = (T.n_2) composer;
        int i = (Integer) changeLock;
        return ReaderScreenKt.renderReaderScreen(state, theme, onBack, onReply, onForward, onLinkClick, onDelete, onMove, onFlag, onSnooze, onPrint, attachments, onAttachmentClick, onShare, onOpenInBrowser, onDismiss, recipients, onRecipientClick, onSenderClick, onTranslate, width, height, flags, composer1, i);
    }
}
