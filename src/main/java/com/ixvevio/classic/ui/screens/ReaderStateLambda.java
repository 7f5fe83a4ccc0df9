/*
 * Captures twenty-one values: a ready reader state, the theme, fifteen values of h3 types, two
 * lists and two ints. Each two-argument call replays them to ReaderScreenKt.readerContent,
 * followed by the cast first argument and the unboxed second argument. There is no kind field, so
 * every call reaches that one function.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.ui.theme.ThemeRepository;

import java.util.List;

public final class ReaderStateLambda implements h3.e_2 {
    public final ReaderState.Ready state;
    public final ThemeRepository theme;
    public final h3.a_2 onA;
    public final h3.a_2 onB;
    public final h3.c_2 onC;
    public final h3.a_2 onD;
    public final h3.a_2 onE;
    public final h3.a_2 onF;
    public final h3.a_2 onG;
    public final h3.a_2 onH;
    public final List items;
    public final h3.c_2 onI;
    public final h3.a_2 onJ;
    public final h3.a_2 onK;
    public final h3.e_2 content;
    public final List extras;
    public final h3.c_2 onL;
    public final h3.c_2 onM;
    public final h3.e_2 footer;
    public final int indexA;
    public final int indexB;

    /**
     * Arguments are stored in declaration order. Eight of them share the h3.a_2 type, so a
     * reordering at the call site still compiles and only shows up when the wrong handler fires.
     */
    public ReaderStateLambda(ReaderState.Ready state, ThemeRepository theme, h3.a_2 onA, h3.a_2 onB, h3.c_2 onC, h3.a_2 onD, h3.a_2 onE, h3.a_2 onF, h3.a_2 onG, h3.a_2 onH, List items, h3.c_2 onI, h3.a_2 onJ, h3.a_2 onK, h3.e_2 content, List extras, h3.c_2 onL, h3.c_2 onM, h3.e_2 footer, int indexA, int indexB) {
        this.state = state;
        this.theme = theme;
        this.onA = onA;
        this.onB = onB;
        this.onC = onC;
        this.onD = onD;
        this.onE = onE;
        this.onF = onF;
        this.onG = onG;
        this.onH = onH;
        this.items = items;
        this.onI = onI;
        this.onJ = onJ;
        this.onK = onK;
        this.content = content;
        this.extras = extras;
        this.onL = onL;
        this.onM = onM;
        this.footer = footer;
        this.indexA = indexA;
        this.indexB = indexB;
    }

    @Override
    public Object invoke(Object rawComposer, Object rawChanged) {
        // Unboxing throws NullPointerException if rawChanged is null.
        T.n_2 composer = (T.n_2) rawComposer; int changed = ((Integer) rawChanged).intValue(); return ReaderScreenKt.readerContent(state, theme, onA, onB, onC, onD, onE, onF, onG, onH, items, onI, onJ, onK, content, extras, onL, onM, footer, indexA, indexB, composer, changed);
    }
}
