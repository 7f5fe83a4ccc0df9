/*
 * Walks moveTargets as (folderId, label) pairs and hands each one to P.q1_2.k. Each call gets a
 * MoveTargetLabelLambda for its text and a ValueCallbackLambda built from onMove, the folder id
 * and movePicker. Before the items, invoke makes a fixed sequence of calls: e0, then m or n0, then
 * the Z and l_2.y calls, and r(true) comes last. The companion's moveToFolderAndClosePicker passes
 * false to ReaderScaffoldBody.setMovePicker and then calls onMove with the folder id.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import D0.j_2
import T.F
import T.O
import T.P
import T.U
import T.a
import T.a0
import T.e0
import T.g
import T.k0
import T.m
import T.n
import T.n0
import T.r
import X0.l_2

class MoveTargetLambda(
    private val  moveTargets: kotlin.collections.List<Pair<*, *>>,
    private val  onMove: Function1<Any?, Any?>,
    private val  movePicker: T.e0_2
) : Function2<Any?, Any?, Any?> {
    companion object {
        // Entry point used by each move target's click lambda.
        @JvmStatic
        fun moveToFolderAndClosePicker(
            onMove: Function1<Any?, Any?>,
            folderId: String,
            movePicker: T.e0_2
        ): Unit {
            return `invoke$lambda$3$lambda$2$lambda$1$lambda$0`(onMove, folderId, movePicker)
        }

        /**
         * The picker value is set to false before onMove runs, so it has already been set even if
         * onMove throws.
         */
        private fun `invoke$lambda$3$lambda$2$lambda$1$lambda$0`(
            onMove: Function1<Any?, Any?>,
            folderId: String,
            movePicker: T.e0_2
        ): Unit {
            ReaderScaffoldBody.setMovePicker(movePicker, false)
            onMove.invoke(folderId)
            return Unit
        }
    }

    override fun invoke(o1: Any?, o2: Any?): Any? {
        invoke(o1 as Composer, (o2 as Number).toInt())
        return Unit
    }

    fun invoke(scope: Composer, component2: Int) {
        if ((component2 and 3) != 2 || !(scope as T.s_2).F()) {
            val modifier = f0.n_2.b
            val scrollModifier = j0.a_2.l(modifier, j0.a_2.k(scope))
            val columnMeasurePolicy = A.u_2.a(A.k_2.c, f0.b_2.B, scope, 0)
            val cmp = scope as T.s_2
            val compositeKeyHash = cmp.P
            val localMap = cmp.n()
            val materializedModifier = f0.a_2.d(scope, scrollModifier)
            val constructor: () -> Any? = j_2.b
            // If cmp.a is not a Applier<*>, T.d_2.L() runs and then a NullPointerException is thrown
            // before anything below executes.
            if (cmp.a !is Applier<*>) {
                T.d_2.L()
                throw NullPointerException()
            }
            cmp.e0()
            if (cmp.O) {
                cmp.m(constructor)
            } else {
                cmp.n0()
            }
            T.d_2.Z(scope, j_2.f, columnMeasurePolicy)
            T.d_2.Z(scope, j_2.e, localMap)
            val setCompositeKeyHash: (Any?, Int) -> Unit = j_2.g
            // cmp.P is a property read once, before m or n0. cmp.P() here is a separate call, and
            // l_2.y runs when O is true or when the two differ.
            if (cmp.O || cmp.P() != compositeKeyHash) {
                l_2.y(compositeKeyHash, cmp, compositeKeyHash, setCompositeKeyHash)
            }
            T.d_2.Z(scope, j_2.d, materializedModifier)
            cmp.a0(1505360209)
            for (target in moveTargets) {
                // Both pair components are cast to String, so a pair holding any other type throws
                // ClassCastException. An empty moveTargets produces no items.
                val folderId = target.first as String
                val label = target.second as String
                cmp.a0(-2142333418)
                val changedInstance = cmp.g(onMove)
                val changedInstance2 = cmp.g(folderId)
                // This uses or, not ||, so g() runs for both onMove and folderId on every pass.
                // The callback is rebuilt when either call returns true or when P() returns
                // T.m_2.a.
                val changedLabel = changedInstance or changedInstance2
                var value2 = cmp.P()
                if (changedLabel || value2 == T.m_2.a) {
                    value2 = ValueCallbackLambda(onMove, folderId, movePicker, 5)
                    cmp.k0(value2)
                }
                cmp.r(false)
                P.q1_2.k(
                    value2 as Function0<Any?>,
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0f),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    b0.g_2.b(530156640, MoveTargetLabelLambda(label), scope),
                    scope,
                    805306416,
                    508
                )
            }
            // This r(false) follows the a0 made before the loop, and r(true) follows the earlier
            // e0. Each loop pass has its own a0 and r(false) around the callback lookup.
            cmp.r(false)
            cmp.r(true)
        } else {
            (scope as T.s_2).U()
        }
    }
}
