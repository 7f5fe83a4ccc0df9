/*
 * Fills the selection-mode overflow dropdown with three items in fixed order: star, move, select
 * all. Each item's text comes from ComposableSingletonsMailListUiKt. Each click handler is a
 * lambda kept in the composer slot and rebuilt only when its callback changes. Every handler first
 * makes the same SelectionBar helper call with menuDelegate and false, then runs its own callback.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import T.F
import T.P
import T.U
import T.a0
import T.g
import T.k0
import T.r

// Selection-mode overflow menu: each item closes the menu, then runs its action.
internal class SelectionMenuContent(
    private val onStar: Function0<Any?>,
    private val onMove: Function0<Any?>,
    private val onSelectAll: Function0<Any?>,
    private val menuDelegate: T.e0_2
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        invoke(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
        return Unit
    }

    fun invoke(dropdownScope: ColumnScope, composer: Composer, changed: Int) {
        // Here the mask is 0x11 and the skip value is 16, because this lambda takes a ColumnScope
        // as well as the composer.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as T.s_2
            if (composerImpl.F()) {
                composerImpl.U()
                return
            }
        }
        val singletons = ComposableSingletonsMailListUiKt
        val starText = singletons.lambda_6
        val composerImpl = composer as T.s_2
        composerImpl.a0(1725221147)
        // The handler is rebuilt when g(onStar) is true or the slot holds T.m_2.a; otherwise the
        // stored one keeps the earlier onStar.
        val starChanged = composerImpl.g(onStar)
        var starClick = composerImpl.P()
        val empty = T.m_2.a
        if (starChanged || starClick === empty) {
            starClick = object : Function0<Any?> {
                override fun invoke(): Any? {
                    // The helper call runs before onStar, so it has already happened even if
                    // onStar throws.
                    `MailListUiKt$SelectionBar$2`.`invoke$lambda$10$lambda$4`(menuDelegate, false)
                    onStar.invoke()
                    return Unit
                }
            }
            composerImpl.k0(starClick)
        }
        val starOnClick = starClick as Function0<Any?>
        composerImpl.r(false)
        // The star item passes only its text and click; every other slot is null or false.
        P.n_2.b(starText, starOnClick, null, null, null, false, null, null, null, composerImpl, 6, 508)
        val moveText = singletons.lambda_7
        composerImpl.a0(1725226363)
        // Same rebuild rule, keyed on onMove.
        val moveChanged = composerImpl.g(onMove)
        var moveClick = composerImpl.P()
        if (moveChanged || moveClick === empty) {
            moveClick = object : Function0<Any?> {
                override fun invoke(): Any? {
                    `MailListUiKt$SelectionBar$2`.`invoke$lambda$10$lambda$4`(menuDelegate, false)
                    onMove.invoke()
                    return Unit
                }
            }
            composerImpl.k0(moveClick)
        }
        val moveOnClick = moveClick as Function0<Any?>
        composerImpl.r(false)
        // Move alone passes singletons.lambda_8 in the fourth slot, so only this item carries a
        // second composable beside its text.
        P.n_2.b(
            moveText, moveOnClick, null, singletons.lambda_8, null, false, null, null, null,
            composerImpl, 3078, 500
        )
        val selectAllText = singletons.lambda_9
        composerImpl.a0(1725229760)
        // Same rebuild rule, keyed on onSelectAll.
        val selectAllChanged = composerImpl.g(onSelectAll)
        var selectAllClick = composerImpl.P()
        if (selectAllChanged || selectAllClick === empty) {
            selectAllClick = object : Function0<Any?> {
                override fun invoke(): Any? {
                    `MailListUiKt$SelectionBar$2`.`invoke$lambda$10$lambda$4`(menuDelegate, false)
                    onSelectAll.invoke()
                    return Unit
                }
            }
            composerImpl.k0(selectAllClick)
        }
        val selectAllOnClick = selectAllClick as Function0<Any?>
        composerImpl.r(false)
        // Select all is built like star, with no extra composable.
        P.n_2.b(selectAllText, selectAllOnClick, null, null, null, false, null, null, null, composerImpl, 6, 508)
    }
}
