/*
 * Freezes every argument of the reader scaffold so that a two-argument invoke can call
 * recomposeReaderScaffold again with the same values plus the two call-time arguments. No logic
 * runs here; the only behaviour is the cast of those two arguments and the fixed argument order.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.mail.MimeParser;

public final class ReaderContentArgsAdapter implements h3.e_2 {
    public final h3.a_2 subjectProvider;
    public final MimeParser.ParsedMessage parsedMessage;
    public final boolean isExpanded;
    public final h3.a_2 onToggle;
    public final h3.c_2 onAction;
    public final h3.a_2 bodyProvider;
    public final h3.a_2 headerProvider;
    public final h3.a_2 attachmentsProvider;
    public final h3.a_2 recipientsProvider;
    public final java.util.List attachmentList;
    public final h3.c_2 onOpen;
    public final h3.a_2 labelsProvider;
    public final h3.a_2 sizeProvider;
    public final h3.a_2 dateProvider;
    public final java.util.List linkList;
    public final java.util.List imageList;
    public final h3.c_2 onLink;
    public final h3.f_2 onZoom;
    /**
     * width, height and flags are plain ints copied in at construction and passed on unchanged by
     * every invoke.
     */
    public final int width;
    public final int height;
    public final int flags;

    /**
     * The parameter order must match recomposeReaderScaffold exactly, because invoke passes the
     * fields in this same order. Many neighbours share a type (several h3.a_2 providers, three
     * Lists, three ints), so a swapped pair compiles but passes the wrong value.
     */
    public ReaderContentArgsAdapter(h3.a_2 subjectProvider, MimeParser.ParsedMessage parsedMessage, boolean isExpanded, h3.a_2 onToggle, h3.c_2 onAction, h3.a_2 bodyProvider, h3.a_2 headerProvider, h3.a_2 attachmentsProvider, h3.a_2 recipientsProvider, java.util.List attachmentList, h3.c_2 onOpen, h3.a_2 labelsProvider, h3.a_2 sizeProvider, h3.a_2 dateProvider, java.util.List linkList, java.util.List imageList, h3.c_2 onLink, h3.f_2 onZoom, int width, int height, int flags) {
        this.subjectProvider = subjectProvider;
        this.parsedMessage = parsedMessage;
        this.isExpanded = isExpanded;
        this.onToggle = onToggle;
        this.onAction = onAction;
        this.bodyProvider = bodyProvider;
        this.headerProvider = headerProvider;
        this.attachmentsProvider = attachmentsProvider;
        this.recipientsProvider = recipientsProvider;
        this.attachmentList = attachmentList;
        this.onOpen = onOpen;
        this.labelsProvider = labelsProvider;
        this.sizeProvider = sizeProvider;
        this.dateProvider = dateProvider;
        this.linkList = linkList;
        this.imageList = imageList;
        this.onLink = onLink;
        this.onZoom = onZoom;
        this.width = width;
        this.height = height;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // arg0 is cast to T.n_2 and arg1 to Integer. The stored lists are passed by reference, so
        // changes made to them after construction reach later calls.
        return ReaderScreenKt.recomposeReaderScaffold(subjectProvider, parsedMessage, isExpanded, onToggle, onAction, bodyProvider, headerProvider, attachmentsProvider, recipientsProvider, attachmentList, onOpen, labelsProvider, sizeProvider, dateProvider, linkList, imageList, onLink, onZoom, width, height, flags, (T.n_2) arg0, (Integer) arg1);
    }
}
