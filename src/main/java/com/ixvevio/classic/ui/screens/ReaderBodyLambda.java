/*
 * Captures a prepared body, subject, sender, headers map, three flags, a style and two ints. A
 * two-argument call forwards them unchanged, with the cast first argument and the unboxed second
 * argument, to one of three ReaderScreenKt HTML body functions.
 */
package com.ixvevio.classic.ui.screens;

import java.util.Map;

public final class ReaderBodyLambda implements h3.e_2 {
    public final int kind;
    public final PreparedBody body;
    public final String subject;
    public final String sender;
    public final Map headers;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final f0.q_2 style;
    public final int index;
    public final int count;
    /**
     * Takes kind as its last parameter: 0 selects recomposeHtmlBodyCached, 1 selects
     * recomposeHtmlBody, and every other value selects recomposeHtmlBodyOnce. All three receive
     * the same argument list, so kind alone decides the path.
     */
    public ReaderBodyLambda(PreparedBody body, String subject, String sender, Map headers, boolean flagA, boolean flagB, boolean flagC, f0.q_2 style, int index, int count, int kind) {
        this.kind = kind;
        this.body = body;
        this.subject = subject;
        this.sender = sender;
        this.headers = headers;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.style = style;
        this.index = index;
        this.count = count;
    }
    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                 { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return ReaderScreenKt.recomposeHtmlBodyCached(body, subject, sender, headers, flagA, flagB, flagC, style, index, count, composer, changed); }
        case 1:
                 { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return ReaderScreenKt.recomposeHtmlBody(body, subject, sender, headers, flagA, flagB, flagC, style, index, count, composer, changed); }
        default: { T.n_2 composer = (T.n_2) first; int changed = ((Integer) second).intValue(); return ReaderScreenKt.recomposeHtmlBodyOnce(body, subject, sender, headers, flagA, flagB, flagC, style, index, count, composer, changed); }
        }
    }
}
