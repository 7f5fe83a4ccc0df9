/*
 * Fills a ColumnScope with entries passed to P.n_2.b, in a fixed order. Snooze comes first when
 * onSnooze is set, then move when moveTargets is not empty, then spam and not spam when their
 * callbacks are set. Reply and forward follow on every call, then one entry per labelNames item
 * when onToggleLabel is set. Each entry's Function0 runs a companion function that first passes
 * false to ReaderScaffoldBody.setMenuOpen and only then runs the action. Every Function0 is taken
 * from P() and is rebuilt and handed to k0 only when g() returns true for a captured value or P()
 * returns T.m_2.a.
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
import com.ixvevio.classic.data.LabelEntity

class ReaderScaffoldMenu(
    private val  onSnooze: Function0<Any?>?,
    private val  moveTargets: kotlin.collections.List<Pair<*, *>>,
    private val  onSpam: Function0<Any?>?,
    private val  onNotSpam: Function0<Any?>?,
    private val  onReply: Function1<Any?, Any?>,
    private val  onForward: Function0<Any?>,
    private val  onToggleLabel: Function1<Any?, Any?>?,
    private val  labelNames: kotlin.collections.List<LabelEntity>,
    private val  menuOpen: T.e0_2,
    private val  movePicker: T.e0_2,
    private val  activeLabelIds: kotlin.collections.List<Int>
) : Function3<Any?, Any?, Any?, Any?> {
    // Entry points used by the menu items' click lambdas.
    companion object {
        @JvmStatic
        fun closeMenuAndToggleLabel(onToggleLabel: Function1<Any?, Any?>, label: LabelEntity, menuOpen: T.e0_2): Unit {
            return `invoke$lambda$14$lambda$13$lambda$12`(onToggleLabel, label, menuOpen)
        }

        @JvmStatic
        fun closeMenuAndSnooze(onSnooze: Function0<Any?>, menuOpen: T.e0_2): Unit {
            return `invoke$lambda$1$lambda$0`(onSnooze, menuOpen)
        }

        @JvmStatic
        fun closeMenuAndOpenMovePicker(menuOpen: T.e0_2, movePicker: T.e0_2): Unit {
            return `invoke$lambda$3$lambda$2`(menuOpen, movePicker)
        }

        @JvmStatic
        fun closeMenuAndForward(onForward: Function0<Any?>, menuOpen: T.e0_2): Unit {
            return `invoke$lambda$11$lambda$10`(onForward, menuOpen)
        }

        @JvmStatic
        fun closeMenuAndMarkSpam(onSpam: Function0<Any?>, menuOpen: T.e0_2): Unit {
            return `invoke$lambda$5$lambda$4`(onSpam, menuOpen)
        }

        @JvmStatic
        fun closeMenuAndReply(onReply: Function1<Any?, Any?>, menuOpen: T.e0_2): Unit {
            return `invoke$lambda$9$lambda$8`(onReply, menuOpen)
        }

        @JvmStatic
        fun closeMenuAndMarkNotSpam(onNotSpam: Function0<Any?>, menuOpen: T.e0_2): Unit {
            return `invoke$lambda$7$lambda$6`(onNotSpam, menuOpen)
        }

        private fun `invoke$lambda$1$lambda$0`(onSnooze: Function0<Any?>, menuOpen: T.e0_2): Unit {
            // Snooze, spam, not spam and forward all take these same two steps. They differ only
            // in which Function0 runs after menuOpen is set to false, so menuOpen is already false
            // even if the action throws.
            ReaderScaffoldBody.setMenuOpen(menuOpen, false)
            onSnooze.invoke()
            return Unit
        }

        private fun `invoke$lambda$11$lambda$10`(onForward: Function0<Any?>, menuOpen: T.e0_2): Unit {
            ReaderScaffoldBody.setMenuOpen(menuOpen, false)
            onForward.invoke()
            return Unit
        }

        /**
         * onToggleLabel receives label.id rather than the entity, so for a label with id 7 it is
         * called with 7.
         */
        private fun `invoke$lambda$14$lambda$13$lambda$12`(
            onToggleLabel: Function1<Any?, Any?>,
            label: LabelEntity,
            menuOpen: T.e0_2
        ): Unit {
            ReaderScaffoldBody.setMenuOpen(menuOpen, false)
            onToggleLabel.invoke(label.id)
            return Unit
        }

        /**
         * This is the only action that sets two states. It passes false for menuOpen first, then
         * true for movePicker.
         */
        private fun `invoke$lambda$3$lambda$2`(menuOpen: T.e0_2, movePicker: T.e0_2): Unit {
            ReaderScaffoldBody.setMenuOpen(menuOpen, false)
            ReaderScaffoldBody.setMovePicker(movePicker, true)
            return Unit
        }

        private fun `invoke$lambda$5$lambda$4`(onSpam: Function0<Any?>, menuOpen: T.e0_2): Unit {
            ReaderScaffoldBody.setMenuOpen(menuOpen, false)
            onSpam.invoke()
            return Unit
        }

        private fun `invoke$lambda$7$lambda$6`(onNotSpam: Function0<Any?>, menuOpen: T.e0_2): Unit {
            ReaderScaffoldBody.setMenuOpen(menuOpen, false)
            onNotSpam.invoke()
            return Unit
        }

        /**
         * Reply always passes true to onReply, and that Boolean is the only argument this class
         * ever gives it.
         */
        private fun `invoke$lambda$9$lambda$8`(onReply: Function1<Any?, Any?>, menuOpen: T.e0_2): Unit {
            ReaderScaffoldBody.setMenuOpen(menuOpen, false)
            onReply.invoke(true)
            return Unit
        }
    }

    /**
     * Generic entry point. It casts the three arguments and always returns Unit. A non-Number
     * o3 throws ClassCastException.
     */
    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        invoke(o1 as ColumnScope, o2 as Composer, (o3 as Number).toInt())
        return Unit
    }

    /**
     * changed is masked with 17 and compared with 16. For changed = 16 with F() true, only U()
     * runs. For changed = 17, every entry is built.
     */
    fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 17) != 16 || !(composer as T.s_2).F()) {
            val composerImpl = composer as T.s_2
            // This a0 and the r(false) after the if run even when onSnooze is null. The move, spam
            // and not-spam entries are wrapped the same way, so the a0/r sequence has the same
            // shape whichever callbacks are null.
            composerImpl.a0(1505267628)
            // empty holds T.m_2.a once. Each P() result below is compared with it to decide
            // whether a new Function0 must be built.
            val empty = T.m_2.a
            if (onSnooze != null) {
                val content = ComposableSingletonsReaderScreen.getLambda12()
                composerImpl.a0(1505273267)
                val changedInstance = composerImpl.g(onSnooze)
                var value = composerImpl.P()
                if (changedInstance || value == empty) {
                    // StateActionLambda gets the callback, menuOpen and a number that differs per
                    // entry: 6 for snooze, 7 for spam, 8 for not spam and 9 for forward. Reply
                    // uses StateCallbackLambda with 6 instead.
                    value = StateActionLambda(onSnooze, menuOpen, 6)
                    composerImpl.k0(value)
                }
                composerImpl.r(false)
                P.n_2.b(
                    content,
                    value as Function0<Any?>,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    composerImpl,
                    6,
                    508
                )
            }
            composerImpl.r(false)
            composerImpl.a0(1505277564)
            // Only whether the list is empty matters here; this class reads no target itself.
            if (moveTargets.isNotEmpty()) {
                val content3 = ComposableSingletonsReaderScreen.getLambda13()
                composerImpl.a0(1505283482)
                // No g() check guards this lambda. It is built only when P() returns empty, so any
                // other P() result is reused as is, along with the menuOpen and movePicker it
                // captured.
                var value3 = composerImpl.P()
                if (value3 == empty) {
                    value3 = { closeMenuAndOpenMovePicker(menuOpen, movePicker) }
                    composerImpl.k0(value3)
                }
                composerImpl.r(false)
                P.n_2.b(
                    content3,
                    value3 as Function0<Any?>,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    composerImpl,
                    54,
                    508
                )
            }
            composerImpl.r(false)
            composerImpl.a0(1505288010)
            if (onSpam != null) {
                val content5 = ComposableSingletonsReaderScreen.getLambda14()
                composerImpl.a0(1505294641)
                val changedInstance4 = composerImpl.g(onSpam)
                var value5 = composerImpl.P()
                if (changedInstance4 || value5 == empty) {
                    value5 = StateActionLambda(onSpam, menuOpen, 7)
                    composerImpl.k0(value5)
                }
                composerImpl.r(false)
                P.n_2.b(
                    content5,
                    value5 as Function0<Any?>,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    composerImpl,
                    6,
                    508
                )
            }
            composerImpl.r(false)
            composerImpl.a0(1505298893)
            if (onNotSpam != null) {
                val content7 = ComposableSingletonsReaderScreen.getLambda15()
                composerImpl.a0(1505305524)
                val changedInstance6 = composerImpl.g(onNotSpam)
                var value7 = composerImpl.P()
                if (changedInstance6 || value7 == empty) {
                    value7 = StateActionLambda(onNotSpam, menuOpen, 8)
                    composerImpl.k0(value7)
                }
                composerImpl.r(false)
                P.n_2.b(
                    content7,
                    value7 as Function0<Any?>,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    composerImpl,
                    6,
                    508
                )
            }
            composerImpl.r(false)
            // Reply and forward have no null check. Each still gets its own a0 and r(false) around
            // the lambda lookup.
            val content9 = ComposableSingletonsReaderScreen.getLambda16()
            composerImpl.a0(1505313494)
            val changedInstance8 = composerImpl.g(onReply)
            var value9 = composerImpl.P()
            if (changedInstance8 || value9 == empty) {
                value9 = StateCallbackLambda(onReply, 6, menuOpen)
                composerImpl.k0(value9)
            }
            composerImpl.r(false)
            P.n_2.b(
                content9,
                value9 as Function0<Any?>,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                composerImpl,
                6,
                508
            )
            val content11 = ComposableSingletonsReaderScreen.getLambda17()
            composerImpl.a0(1505320372)
            val changedInstance10 = composerImpl.g(onForward)
            var value11 = composerImpl.P()
            if (changedInstance10 || value11 == empty) {
                value11 = StateActionLambda(onForward, menuOpen, 9)
                composerImpl.k0(value11)
            }
            composerImpl.r(false)
            P.n_2.b(
                content11,
                value11 as Function0<Any?>,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                composerImpl,
                6,
                508
            )
            // The local copy lets the null check smart-cast the callback, so the lambda below
            // passes a non-null Function1 to closeMenuAndToggleLabel.
            val toggleLabel = onToggleLabel
            if (toggleLabel != null) {
                for (labelEntity in labelNames) {
                    // contains scans activeLabelIds once per label. The result picks the text "✓ "
                    // plus the name in LabelTextLambda, and a label whose id is absent shows its
                    // bare name.
                    val contains = activeLabelIds.contains(labelEntity.id)
                    val composableLambda = b0.g_2.b(
                        -61316330,
                        LabelTextLambda(contains, labelEntity),
                        composerImpl
                    )
                    composerImpl.a0(-2142359749)
                    // This uses or, not ||, so g() runs for both the callback and the entity on
                    // every pass. The Function0 is rebuilt when either call returns true.
                    val changedInstance12 = composerImpl.g(toggleLabel) or composerImpl.g(labelEntity)
                    var value14 = composerImpl.P()
                    if (changedInstance12 || value14 == empty) {
                        value14 = { closeMenuAndToggleLabel(toggleLabel, labelEntity, menuOpen) }
                        composerImpl.k0(value14)
                    }
                    composerImpl.r(false)
                    // The modifier carries "reader_label_" plus the id, so id 7 gives
                    // "reader_label_7". Entries in labelNames that share an id get the same
                    // string.
                    P.n_2.b(
                        composableLambda,
                        value14 as Function0<Any?>,
                        androidx.compose.ui.platform.a_2.a(f0.n_2.b, "reader_label_" + labelEntity.id),
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        composerImpl,
                        6,
                        504
                    )
                }
            }
        } else {
            (composer as T.s_2).U()
        }
    }
}
