/*
 * Builds the search text field. SearchBarContent assembles a modifier holding the focusRequester,
 * a shape and a full colour set, then passes query and onQueryChange to o2_2.a along with two
 * nested lambdas: SearchPlaceholder for the hint text and ClearQueryButton for the trailing
 * control. ClearQueryButton draws its icon through ClearIcon and resets the text by calling
 * onQueryChange with an empty string, so the caller that owns query sees the change. The colors
 * value flows through all three classes: two text-field slots in SearchBarContent and the icon
 * colour in ClearIcon.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import P.*
import P.N2_2
import P.O2_2
import P.R3
import P.h2_2
import P.o2_2
import T.F
import T.P
import T.U
import T.a0
import T.g
import T.k0
import T.l
import T.r

/**
 * colors supplies slots 12 and 13 of the colour set here and is passed on to the clear button and
 * its icon.
 */
internal class SearchBarContent(
    private val focusRequester: FocusRequester,
    private val colors: P.g0_2,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val allFolders: Boolean,
    private val folderLabel: String,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed: let the composer skip this group.
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // Three layers: a base built from f0.n_2.b and 1.0f, then focusRequester, then the string
        // "search_input".
        val modifier = androidx.compose.ui.platform.a_2.a(
            androidx.compose.ui.focus.a_2.a(
                androidx.compose.foundation.layout.c_2.d(f0.n_2.b, 1.0f),
                focusRequester,
            ),
            "search_input",
        )
        val keyboardOptions = H.g0_2(null, 0, 3, 119)
        val composerImpl = composer as T.s_2
        // The value read from the composer is cast to N2_2; any other type there throws
        // ClassCastException.
        val shape = (composerImpl.l(O2_2.a) as N2_2).e
        // This one colour is shared by most slots below; while it is unspecified, each of those
        // slots keeps its default.
        val sharedColor = m0.u_2.g
        // Defaults are derived from a P.g0_2 read from the composer, the same type as the colors
        // parameter.
        val defaults = h2_2.d(composerImpl.l(P.i0_2.a) as P.g0_2, composer)

        // 16L is the packed value of an unspecified color; such slots keep the default.
        fun orDefault(color: Long, fallback: Long): Long = if (color != 16L) color else fallback

        // Of the 43 slots, slot 11 takes defaults.k unchanged, slots 12 and 13 prefer colors.a and
        // colors.A, and every other slot prefers sharedColor. Example: with sharedColor equal to
        // 16L, slot 1 becomes defaults.a; with any other value it becomes sharedColor.
        val textFieldColors = R3(
            orDefault(sharedColor, defaults.a),
            orDefault(sharedColor, defaults.b),
            orDefault(sharedColor, defaults.c),
            orDefault(sharedColor, defaults.d),
            orDefault(sharedColor, defaults.e),
            orDefault(sharedColor, defaults.f),
            orDefault(sharedColor, defaults.g),
            orDefault(sharedColor, defaults.h),
            orDefault(sharedColor, defaults.i),
            orDefault(sharedColor, defaults.j),
            defaults.k,
            orDefault(colors.a, defaults.l),
            orDefault(colors.A, defaults.m),
            orDefault(sharedColor, defaults.n),
            orDefault(sharedColor, defaults.o),
            orDefault(sharedColor, defaults.p),
            orDefault(sharedColor, defaults.q),
            orDefault(sharedColor, defaults.r),
            orDefault(sharedColor, defaults.s),
            orDefault(sharedColor, defaults.t),
            orDefault(sharedColor, defaults.u),
            orDefault(sharedColor, defaults.v),
            orDefault(sharedColor, defaults.w),
            orDefault(sharedColor, defaults.x),
            orDefault(sharedColor, defaults.y),
            orDefault(sharedColor, defaults.z),
            orDefault(sharedColor, defaults.A),
            orDefault(sharedColor, defaults.B),
            orDefault(sharedColor, defaults.C),
            orDefault(sharedColor, defaults.D),
            orDefault(sharedColor, defaults.E),
            orDefault(sharedColor, defaults.F),
            orDefault(sharedColor, defaults.G),
            orDefault(sharedColor, defaults.H),
            orDefault(sharedColor, defaults.I),
            orDefault(sharedColor, defaults.J),
            orDefault(sharedColor, defaults.K),
            orDefault(sharedColor, defaults.L),
            orDefault(sharedColor, defaults.M),
            orDefault(sharedColor, defaults.N),
            orDefault(sharedColor, defaults.O),
            orDefault(sharedColor, defaults.P),
            orDefault(sharedColor, defaults.Q),
        )
        // Arguments are positional: query and onQueryChange lead, the placeholder and clear button
        // are wrapped with b0.g_2.b under fixed integer keys, and keyboardOptions, shape and
        // textFieldColors sit near the end, so reordering would hand values to the wrong
        // parameters.
        o2_2.a(
            query, onQueryChange, modifier, false, false, null, null,
            b0.g_2.b(-1568192201, SearchPlaceholder(allFolders, folderLabel), composer),
            `ComposableSingletons$SearchScreenKt`.INSTANCE.`getLambda_1$app_release`(),
            b0.g_2.b(-1301018379, ClearQueryButton(query, onQueryChange, colors), composer), null,
            null, null, false, null, keyboardOptions, null, true, 0, 0, null, shape, textFieldColors,
            composer, 918552576, 12779520, 0, 1932408,
        )
    }
}

/**
 * Hint text for the field, which names where the search will look.
 */
internal class SearchPlaceholder(
    private val allFolders: Boolean,
    private val folderLabel: String,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // folderLabel is ignored when allFolders is true; otherwise it is appended, so a label
        // "Inbox" gives "Search in Inbox".
        P.V3.b(
            if (allFolders) "Search all folders" else "Search in " + folderLabel,
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 0, 0, 131070,
        )
    }
}

/**
 * Trailing control that clears the query.
 */
internal class ClearQueryButton(
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val colors: P.g0_2,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        // With an empty query nothing is emitted, so the control appears only once text exists.
        if (query.length > 0) {
            val composerImpl = composer as T.s_2
            composerImpl.a0(1901690052)
            val callbackChanged = composerImpl.g(onQueryChange)
            // Remembered click handler, rebuilt only when the callback changes.
            var onClear: Any? = composerImpl.P()
            // A new lambda is stored when callbackChanged is true or the slot holds T.m_2.a;
            // otherwise the earlier lambda is reused across recompositions.
            if (callbackChanged || onClear === T.m_2.a) {
                // The text is reset through the callback, not locally, so whoever owns query
                // receives the empty value.
                onClear = { onQueryChange("") }
                composerImpl.k0(onClear)
            }
            val clearAction = onClear as () -> Unit
            // The a0 call above and this r(false) enclose the handler steps; keep them paired and
            // in this order when editing.
            composerImpl.r(false)
            P.q1_2.g(
                clearAction, null, false, null, null,
                b0.g_2.b(1519945725, ClearIcon(colors), composerImpl), composerImpl, 196608, 30,
            )
        }
    }
}

/**
 * Passes Icons.Filled.Close, the text "Clear search" and colors.s to P.e1_2.a.
 */
internal class ClearIcon(
    private val colors: P.g0_2,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        P.e1_2.a(Icons.Filled.Close, "Clear search", null, colors.s, composer, 48, 4)
    }
}
