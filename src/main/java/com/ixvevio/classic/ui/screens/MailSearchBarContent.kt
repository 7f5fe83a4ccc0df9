/*
 * Lays out the mail search bar as one row node with four children in order: the drawer button, a
 * clickable search text, a search icon button and a boxed account avatar. invoke starts the row
 * node, then a nested box node for the avatar. The two final r(true) calls close those two nodes.
 * Each semantics lambda sits in its own a0(key)…r(false) group and is stored in the composer slot.
 * It is rebuilt only when the string it captures changes, so it always reports the current folder
 * or account label.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import D0.j_2
import K0.v_2
import P.V3
import P.c4
import P.d4
import P.j
import P.s
import T.F
import T.O
import T.P
import T.U
import T.a
import T.a0
import T.e0
import T.g
import T.k0
import T.l
import T.m
import T.n
import T.n0
import T.r
import X0.l_2
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.ixvevio.classic.mail.avatarColorArgb
import com.ixvevio.classic.mail.initialsOf

// Search bar row: drawer button, "Search in {folder}" trigger, search button and the
// account avatar that opens the account switcher.
internal class MailSearchBarContent(
    private val onMenu: Function0<Any?>,
    private val folderLabel: String,
    private val cs: P.g0_2,
    private val onSearch: Function0<Any?>,
    private val onAccount: Function0<Any?>,
    private val accountKey: String,
    private val accountLabel: String
) : Function2<Any?, Any?, Any?> {
    /**
     * Unboxes the untyped arguments and forwards them; a non-Composer p1 throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and F() is true, U() is called and nothing in
        // the bar is emitted.
        if ((changed and 3) == 2) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        val modifier = f0.n_2.b
        val rowModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
        val verticalAlignment = f0.b_2.z
        val rowPolicy = A.q0_2.b(A.k_2.a, verticalAlignment, composer, 48)
        val composerImpl = composer as T.s_2
        // The key hash and composition locals are read before the row node is started; they are
        // written into that node by the setters below.
        val rowKeyHash = composerImpl.P
        val rowLocals = composerImpl.n()
        val rowMaterialized = f0.a_2.d(composer, rowModifier)
        val constructor = j_2.b
        // Without an Applier the code calls T.d_2.L() and throws NullPointerException, so the row
        // is never started.
        val hasApplier = composerImpl.a is Applier<*>
        if (!hasApplier) {
            T.d_2.L()
            throw NullPointerException()
        }
        composerImpl.e0()
        // O selects between m(constructor) and n0(); the setters that follow run on both paths.
        if (composerImpl.O) {
            composerImpl.m(constructor)
        } else {
            composerImpl.n0()
        }
        val setMeasurePolicy = j_2.f
        T.d_2.Z(composer, setMeasurePolicy, rowPolicy)
        val setCompositionLocals = j_2.e
        T.d_2.Z(composer, setCompositionLocals, rowLocals)
        val setKeyHash = j_2.g
        // The key-hash setter runs only when O is true or the stored P() differs from rowKeyHash;
        // otherwise the write is skipped.
        if (composerImpl.O || composerImpl.P() != rowKeyHash) {
            l_2.y(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        val setModifier = j_2.d
        T.d_2.Z(composer, setModifier, rowMaterialized)
        // Drawer button: onMenu is the click, the modifier carries the tag "open_drawer", and the
        // content is FoldersMenuIcon(cs).
        P.q1_2.g(
            onMenu, androidx.compose.ui.platform.a_2.a(modifier, "open_drawer"), false, null, null,
            b0.g_2.b(376138701, FoldersMenuIcon(cs), composer), composer, 196656, 28
        )
        // For folderLabel "Inbox" this gives "Search in Inbox". The same text is the click label
        // and the semantics text below.
        val searchLabel = "Search in " + folderLabel
        val typography = d4.a
        val textStyle = ((composer as T.s_2).l(typography) as c4).j
        // cs.s colors the search text and is also passed to both icon lambdas, so the bar uses one
        // color from cs.
        val textColor = cs.s
        val weighted = A.x_2.C(1.0f)
        // 48f sizes both the weighted search area and the avatar box.
        val touchTargetSize = 48f
        // The search area takes row weight 1.0f and calls onSearch when clicked, labelled with the
        // same "Search in …" text.
        val searchModifier = androidx.compose.foundation.layout.a_2.j(
            androidx.compose.foundation.a_2.c(
                androidx.compose.foundation.layout.c_2.h(weighted, touchTargetSize, 0.0f, 2),
                false, "Search in " + folderLabel, K0.h_2(0), onSearch, 1
            ), 0.0f, 12f, 1
        )
        composerImpl.a0(-1856213756)
        // The stored lambda is replaced when g(folderLabel) is true or the slot still holds
        // T.m_2.a. Otherwise the existing instance is reused.
        val folderChanged = composerImpl.g(folderLabel)
        var searchSemantics = composerImpl.P()
        val empty = T.m_2.a
        if (folderChanged || searchSemantics === empty) {
            searchSemantics = object : Function1<Any?, Any?> {
                override fun invoke(p1: Any?): Any? {
                    // The text handed to v_2.e matches the visible label, e.g. "Search in Inbox".
                    v_2.e("Search in " + folderLabel, p1 as SemanticsPropertyReceiver)
                    return Unit
                }
            }
            composerImpl.k0(searchSemantics)
        }
        val searchSemanticsBlock = searchSemantics as Function1<Any?, Any?>
        composerImpl.r(false)
        V3.b(
            searchLabel, K0.m_2.a(searchModifier, false, searchSemanticsBlock), textColor, 0L, null, null, null, 0L,
            null, null, 0L, 2, false, 1, 0, null, textStyle, composer, 0, 3120, 55288
        )
        composerImpl.a0(-1856202698)
        var clearSemantics = composerImpl.P()
        // This lambda captures nothing, so it is stored once, while the slot holds the empty
        // marker, and is never replaced.
        if (clearSemantics === empty) {
            // Clears the child semantics and sets nothing in their place
            clearSemantics = object : Function1<Any?, Any?> {
                override fun invoke(p1: Any?): Any? {
                    return Unit
                }
            }
            composerImpl.k0(clearSemantics)
        }
        val clearSemanticsBlock = clearSemantics as Function1<Any?, Any?>
        composerImpl.r(false)
        // The icon button also calls onSearch, but clearAndSetSemantics with an empty block gives
        // it no semantics of its own. Its content, SettingsIconLambda, draws Icons.Filled.Search
        // with no description.
        P.q1_2.g(
            onSearch, f0.n_2.b.clearAndSetSemantics { clearSemanticsBlock.invoke(this) }, false, null, null,
            b0.g_2.b(-141148796, SettingsIconLambda(cs), composer), composer, 196608, 28
        )
        // The avatar box is a 48f square that calls onAccount when clicked, labelled "Switch
        // account".
        val accountModifier = androidx.compose.foundation.a_2.c(
            androidx.compose.foundation.layout.c_2.k(modifier, touchTargetSize), false,
            "Switch account", K0.h_2(0), onAccount, 1
        )
        val boxPolicy = A.p_2.e(f0.b_2.t, false)
        val boxKeyHash = composerImpl.P
        val boxLocals = composerImpl.n()
        val boxMaterialized = f0.a_2.d(composer, accountModifier)
        // hasApplier was read once for the row and is checked again before the box node is
        // started.
        if (!hasApplier) {
            T.d_2.L()
            throw NullPointerException()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(constructor)
        } else {
            composerImpl.n0()
        }
        T.d_2.Z(composer, setMeasurePolicy, boxPolicy)
        T.d_2.Z(composer, setCompositionLocals, boxLocals)
        if (composerImpl.O || composerImpl.P() != boxKeyHash) {
            l_2.y(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
        }
        T.d_2.Z(composer, setModifier, boxMaterialized)
        // The color comes from accountKey and the initials from accountLabel, so the two depend on
        // different inputs.
        val avatarColor = avatarColorArgb(accountKey)
        val initials = initialsOf(accountLabel)
        val avatarModifier = androidx.compose.foundation.layout.c_2.k(modifier, 32f)
        composerImpl.a0(238423427)
        // Same replace-or-reuse rule, keyed on accountLabel; for "Work" the semantics text is
        // "Account: Work".
        val labelChanged = composerImpl.g(accountLabel)
        var accountSemantics = composerImpl.P()
        if (labelChanged || accountSemantics === empty) {
            accountSemantics = object : Function1<Any?, Any?> {
                override fun invoke(p1: Any?): Any? {
                    v_2.e("Account: " + accountLabel, p1 as SemanticsPropertyReceiver)
                    return Unit
                }
            }
            composerImpl.k0(accountSemantics)
        }
        val accountSemanticsBlock = accountSemantics as Function1<Any?, Any?>
        composerImpl.r(false)
        // The 32f avatar sits inside the 48f clickable box.
        SenderAvatar(K0.m_2.a(avatarModifier, false, accountSemanticsBlock), avatarColor, initials, composer, 0)
        // Closes the box node, then the row node, in reverse order of how they were started.
        // Dropping or reordering either call leaves the groups unbalanced.
        composerImpl.r(true)
        composerImpl.r(true)
    }
}
