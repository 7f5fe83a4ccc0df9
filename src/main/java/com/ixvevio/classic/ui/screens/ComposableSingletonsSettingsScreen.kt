package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.currentComposer
import b0.b_2

/**
 * Each holder pairs a fixed integer with one lambda object, and no two holders here share an
 * integer. A holder's declared arity must match its lambda: Function2 for the (Composer?, Int) lambdas
 * and Function3 for the (RowScope, Composer?, Int) ones. All holders are built once, on first access to
 * this object, and then reused.
 */
@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsSettingsScreen {

    /**
     * Holder numbers do not follow the class numbers. For example, lambda_2 holds
     * SettingsScreenBackIconLambda and lambda_10 holds SettingsScreenImagesCancelLambda, so look the class up here
     * rather than assuming lambda_N wraps SettingsScreenLambdaN.
     */
    internal val lambda_1: Function2<*, *, *> =
        b_2(
            318993243,
            SettingsScreenTitleLambda,
            false,
        )

    internal val lambda_2: Function2<*, *, *> =
        b_2(
            252562042,
            SettingsScreenBackIconLambda,
            false,
        )

    internal val lambda_3: Function3<*, *, *, *> =
        b_2(
            180846003,
            SettingsScreenChangeButtonLambda,
            false,
        )

    internal val lambda_4: Function3<*, *, *, *> =
        b_2(
            -1420828012,
            SettingsScreenAddAliasButtonLambda,
            false,
        )

    internal val lambda_5: Function3<*, *, *, *> =
        b_2(
            1379619531,
            SettingsScreenCheckUpdatesLambda,
            false,
        )

    internal val lambda_6: Function3<*, *, *, *> =
        b_2(
            -1072509850,
            SettingsScreenShareReportLambda,
            false,
        )

    internal val lambda_7: Function2<*, *, *> =
        b_2(
            442815741,
            SettingsScreenEmptySwipeConfirmLambda,
            false,
        )

    internal val lambda_8: Function3<*, *, *, *> =
        b_2(
            990621150,
            SettingsScreenSwipeCancelLambda,
            false,
        )

    internal val lambda_9: Function2<*, *, *> =
        b_2(
            -720787928,
            SettingsScreenEmptyChoiceConfirmLambda,
            false,
        )

    internal val lambda_10: Function3<*, *, *, *> =
        b_2(
            1593146087,
            SettingsScreenImagesCancelLambda,
            false,
        )

    internal val lambda_11: Function2<*, *, *> =
        b_2(
            576397612,
            SettingsScreenImagesTitleLambda,
            false,
        )

    internal val lambda_12: Function3<*, *, *, *> =
        b_2(
            659946640,
            SettingsScreenIdentityEditSaveLambda,
            false,
        )

    internal val lambda_13: Function3<*, *, *, *> =
        b_2(
            1846923982,
            SettingsScreenIdentityEditCancelLambda,
            false,
        )

    internal val lambda_14: Function3<*, *, *, *> =
        b_2(
            -323881330,
            SettingsScreenAddAliasConfirmLambda,
            false,
        )

    /**
     * This holder wraps SettingsScreenAddAliasCancelLambda, which draws the settings_cancel label.
     */
    internal val lambda_15: Function3<*, *, *, *> =
        b_2(
            203512720,
            SettingsScreenAddAliasCancelLambda,
            false,
        )

    /**
     * lambda_16 and lambda_17 wrap SettingsScreenAddAliasTitleLambda and SettingsScreenEmailLabelLambda, the add-alias
     * and email-address labels.
     */
    internal val lambda_16: Function2<*, *, *> =
        b_2(
            -1934195563,
            SettingsScreenAddAliasTitleLambda,
            false,
        )

    internal val lambda_17: Function2<*, *, *> =
        b_2(
            -977500762,
            SettingsScreenEmailLabelLambda,
            false,
        )

    internal val lambda_18: Function2<*, *, *> =
        b_2(
            1804679709,
            SettingsScreenDisplayNameLabelLambda,
            false,
        )

    internal val lambda_19: Function3<*, *, *, *> =
        b_2(
            -774891918,
            SettingsScreenSyncCancelLambda,
            false,
        )

    internal val lambda_20: Function3<*, *, *, *> =
        b_2(
            -325140642,
            SettingsScreenSwitchAccountLambda,
            false,
        )

    internal val lambda_21: Function3<*, *, *, *> =
        b_2(
            153012483,
            SettingsScreenRenameAccountLambda,
            false,
        )

    internal val lambda_22: Function3<*, *, *, *> =
        b_2(
            1220460858,
            SettingsScreenRemoveAccountLambda,
            false,
        )

    internal val lambda_23: Function3<*, *, *, *> =
        b_2(
            -1593440007,
            SettingsScreenRemoveConfirmLambda,
            false,
        )

    internal val lambda_24: Function3<*, *, *, *> =
        b_2(
            -1084661193,
            SettingsScreenRemoveCancelLambda,
            false,
        )

    internal val lambda_25: Function2<*, *, *> =
        b_2(
            1373381842,
            SettingsScreenRemoveTitleLambda,
            false,
        )

    internal val lambda_26: Function3<*, *, *, *> =
        b_2(
            474610224,
            SettingsScreenRenameSaveLambda,
            false,
        )

    internal val lambda_27: Function3<*, *, *, *> =
        b_2(
            -215221266,
            SettingsScreenRenameCancelLambda,
            false,
        )

    internal val lambda_28: Function2<*, *, *> =
        b_2(
            -267877431,
            SettingsScreenRenameHeadingLambda,
            false,
        )

    internal val lambda_29: Function2<*, *, *> =
        b_2(
            -1085161522,
            SettingsScreenRenameFieldLabelLambda,
            false,
        )

    internal val lambda_30: Function3<*, *, *, *> =
        b_2(
            -757762507,
            SettingsScreenEditSignatureLambda,
            false,
        )

    /**
     * Every holder passes false as its third argument. A new holder needs an integer not already
     * used above.
     */
    internal val lambda_31: Function3<*, *, *, *> =
        b_2(
            -65091014,
            SettingsScreenRemoveIdentityLambda,
            false,
        )

    // The holders as the composable slots that the buttons, fields and dialogs take, under the
    // names their users read: lambda20 runs lambda_20, and so on.
    internal val lambda1 = slot(lambda_1)
    internal val lambda2 = slot(lambda_2)
    internal val lambda3 = rowSlot(lambda_3)
    internal val lambda4 = rowSlot(lambda_4)
    internal val lambda5 = rowSlot(lambda_5)
    internal val lambda6 = rowSlot(lambda_6)
    internal val lambda7 = slot(lambda_7)
    internal val lambda8 = rowSlot(lambda_8)
    internal val lambda9 = slot(lambda_9)
    internal val lambda10 = rowSlot(lambda_10)
    internal val lambda11 = slot(lambda_11)
    internal val lambda12 = rowSlot(lambda_12)
    internal val lambda13 = rowSlot(lambda_13)
    internal val lambda14 = rowSlot(lambda_14)
    internal val lambda15 = rowSlot(lambda_15)
    internal val lambda16 = slot(lambda_16)
    internal val lambda17 = slot(lambda_17)
    internal val lambda18 = slot(lambda_18)
    internal val lambda19 = rowSlot(lambda_19)
    internal val lambda20 = rowSlot(lambda_20)
    internal val lambda21 = rowSlot(lambda_21)
    internal val lambda22 = rowSlot(lambda_22)
    internal val lambda23 = rowSlot(lambda_23)
    internal val lambda24 = rowSlot(lambda_24)
    internal val lambda25 = slot(lambda_25)
    internal val lambda26 = rowSlot(lambda_26)
    internal val lambda27 = rowSlot(lambda_27)
    internal val lambda28 = slot(lambda_28)
    internal val lambda29 = slot(lambda_29)
    internal val lambda30 = rowSlot(lambda_30)
    internal val lambda31 = rowSlot(lambda_31)

    // A holder implements every arity (b_2 builds a ComposableLambda), so it is called as one:
    // a cast to a Kotlin function type would check its arity and refuse it.

    /** A `(Composer, Int)` holder run on the current composer. */
    private fun slot(holder: Function2<*, *, *>): @Composable () -> Unit = {
        (holder as ComposableLambda).invoke(currentComposer, 0)
    }

    /** A `(RowScope, Composer, Int)` holder run as button content on the current composer. */
    private fun rowSlot(holder: Function3<*, *, *, *>): @Composable RowScope.() -> Unit = {
        (holder as ComposableLambda).invoke(this, currentComposer, 0)
    }
}
