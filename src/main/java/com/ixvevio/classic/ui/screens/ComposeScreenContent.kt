/*
 * Builds the message-composing form as the content of a padded screen. Values come from State
 * holders passed in at construction, and user actions are sent to a ComposeViewModel. invoke lays
 * out an outer column holding, in order: an optional error banner, the From picker, the To, Cc and
 * Bcc chip fields, a subject column, a body column, an optional signature and the attachment bar.
 * Each callback handed to a child is built once and cached in the composer, and is rebuilt only
 * when the object it captures changes. The companion helpers are the bodies of those callbacks, so
 * each action maps to exactly one view-model or focus call. Focus flags for the subject and body
 * live in remembered state, which drives both the tint of each area and its underline.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import A.x_2
import D0.j_2
import M0.L_2
import M0.a
import P.V3
import P.c4
import P.d4
import P.j
import P.k
import P.l
import P.q
import P.s
import P.y
import P.z
import T.F
import T.O
import T.P
import T.U
import T.a
import T.a0
import T.e0
import T.g
import T.getValue
import T.i
import T.k0
import T.l
import T.m
import T.n
import T.n0
import T.r
import T.setValue
import X0.l_2
import androidx.compose.ui.focus.d
import androidx.compose.ui.platform.LocalFocusManager
import com.ixvevio.classic.R
import d.a
import d.i_2
import f0.b
import k0.a
import m0.N

/**
 * Serves as a three-argument content function that receives the inner padding, the composer and a
 * change mask. Every constructor field is read inside invoke. The State fields are read through
 * ComposeScreenKt accessors, so reading them during composition ties this content to those states.
 * The accent Long colours the cursors, the focus tints and the underlines. The contacts list is
 * passed unchanged to all three ChipField calls.
 */
internal class ComposeScreenContent(
    private val landscape: Boolean,
    private val formScroll: ScrollState,
    private val vm: ComposeViewModel,
    private val accent: Long,
    private val contacts: List<Pair<*, *>>,
    private val attachmentPicker: i_2,
    private val errorDelegate: State<*>,
    private val identityListDelegate: State<*>,
    private val fromEmailDelegate: State<*>,
    private val toDelegate: State<*>,
    private val toInputDelegate: State<*>,
    private val ccDelegate: State<*>,
    private val ccInputDelegate: State<*>,
    private val bccDelegate: State<*>,
    private val bccInputDelegate: State<*>,
    private val subjectDelegate: State<*>,
    private val bodyDelegate: State<*>,
    private val signatureDelegate: State<*>,
    private val attachmentsDelegate: State<*>
) : Function3<PaddingValues, Composer, Int, Unit> {

    /**
     * Emits the whole form in one pass. There are four layout blocks: the outer column, the error
     * row, the subject column and the body column. Each block follows the same steps: obtain a
     * measure policy, capture the composite hash, the locals map and the modifier, check the
     * applier, then set the four component keys. Each block is closed by composerImpl.r(true)
     * after its children.
     */
    override fun invoke(innerPadding: PaddingValues, composer: Composer, changed: Int) {
        var changedVar = changed
        if ((changedVar and 6) == 0) {
            // The bits under mask 6 are filled from g(innerPadding) only when the caller left them
            // at zero. For example, changed=16 with g false gives 18, which takes the skip test
            // below. With g true it gives 20, and 20 and 19 is 16, so the form is emitted again.
            changedVar = changedVar or (if ((composer as T.s_2).g(innerPadding)) 4 else 2)
        }
        // Skip recomposition when nothing relevant changed
        if ((changedVar and 19) == 18 && (composer as T.s_2).F()) {
            composer.U()
            return
        }

        // The outer modifier starts from base and applies innerPadding and then the c_2.c layout
        // modifier. Only in landscape does it add the formScroll-based scroll and A.e_2.g; in
        // portrait both slots stay base, which adds nothing to the chain.
        val base = f0.n_2.b
        val modifier = androidx.compose.foundation.layout.a_2.g(base, innerPadding)
            .b(androidx.compose.foundation.layout.c_2.c)
            .b(if (landscape) j0.a_2.l(base, formScroll) else base)
            .b(if (landscape) A.e_2.g(base) else base)

        // The lambdas cached below capture these locals rather than the fields, so the cache
        // checks on vm, accent and contacts compare these values.
        val input = vm
        val input2 = accent
        val input4 = contacts

        val landscape = this.landscape
        val attachmentPicker = this.attachmentPicker
        val errorDelegate = this.errorDelegate
        val identityListDelegate = this.identityListDelegate
        val fromEmailDelegate = this.fromEmailDelegate
        val toDelegate = this.toDelegate
        val toInputDelegate = this.toInputDelegate
        val ccDelegate = this.ccDelegate
        val ccInputDelegate = this.ccInputDelegate
        val bccDelegate = this.bccDelegate
        val bccInputDelegate = this.bccInputDelegate
        val subjectDelegate = this.subjectDelegate
        val bodyDelegate = this.bodyDelegate
        val signatureDelegate = this.signatureDelegate
        val attachmentsDelegate = this.attachmentsDelegate

        val alignment = A.k_2.c
        val bottom = f0.b_2.B

        // The same alignment and bottom pair is reused for the subject and body columns, so all
        // three columns are arranged alike.
        val columnMeasurePolicy = A.u_2.a(alignment, bottom, composer, 0)

        val composerImpl = composer as T.s_2
        val compositeKeyHash = composerImpl.P
        val currentCompositionLocalMap = composerImpl.n()
        val modifier2 = f0.a_2.d(composer, modifier)

        // j_2.b is passed to m() in each layout block whenever composerImpl.O is true.
        val constructor = j_2.b

        // This is computed once and reused by the error row and the subject column. The body
        // column repeats the same test inline. Each layout block throws NullPointerException when
        // composerImpl.a is not Applier<*>.
        val hasApplier = composerImpl.a is Applier<*>
        if (!hasApplier) {
            T.d_2.L()
            throw NullPointerException()
        }

        // composerImpl.O selects between m(constructor) and n0(). The same branch is repeated
        // verbatim in each block, and the matching r(true) closes that block.
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(constructor)
        } else {
            composerImpl.n0()
        }

        // These four keys are shared by all four layout blocks. They are always set in this order:
        // measure policy, locals map, hash, modifier.
        val componentKey = j_2.f
        T.d_2.Z(composer, componentKey, columnMeasurePolicy)

        val componentKey2 = j_2.e
        T.d_2.Z(composer, componentKey2, currentCompositionLocalMap)

        val componentKey3 = j_2.g
        // The hash is written through l_2.y only when O is set or when P() differs from the value
        // captured before the block began.
        if (composerImpl.O || composerImpl.P() != compositeKeyHash) {
            l_2.y(compositeKeyHash, composerImpl, compositeKeyHash, componentKey3)
        }

        val componentKey4 = j_2.d
        T.d_2.Z(composer, componentKey4, modifier2)

        // The value is read before the group opens, so a change from null to text or back only
        // toggles the banner inside the bracket below.
        val errorMessage = ComposeScreenKt.`ComposeScreen$lambda$20`(errorDelegate)
        // This group is opened whether or not an error exists and is closed by r(false) after the
        // conditional block. That keeps the group structure the same in both cases.
        composerImpl.a0(-1207388389)
        val rectangleShape = N.a

        // If an error exists, show it in a banner row
        if (errorMessage != null) {
            // appColors.y fills the banner background, and appColors.z tints both the icon and the
            // message text.
            val appColors = composerImpl.l(P.i0_2.a) as P.g0_2

            // The banner fills the full width (fraction 1.0f), is padded by 16f and 10f, and is
            // tagged "compose_error" so it can be found by that string.
            val errorModifier = androidx.compose.ui.platform.a_2.a(
                androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.a_2.a(
                        androidx.compose.foundation.layout.c_2.d(base, 1.0f),
                        appColors.y,
                        rectangleShape
                    ),
                    16f,
                    10f
                ),
                "compose_error"
            )

            val errorAlignment = f0.b_2.z
            // The banner is a row built with A.q0_2.b, unlike the three columns, which use
            // A.u_2.a.
            val errorRowMeasurePolicy = A.q0_2.b(A.k_2.a, errorAlignment, composer, 48)

            val errorCompositeKeyHash = composerImpl.P
            val errorLocalMap = composerImpl.n()
            val errorModifier2 = f0.a_2.d(composer, errorModifier)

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

            T.d_2.Z(composer, componentKey, errorRowMeasurePolicy)
            T.d_2.Z(composer, componentKey2, errorLocalMap)

            if (composerImpl.O || composerImpl.P() != errorCompositeKeyHash) {
                l_2.y(errorCompositeKeyHash, composerImpl, errorCompositeKeyHash, componentKey3)
            }

            T.d_2.Z(composer, componentKey4, errorModifier2)

            // The warning icon has a null content description and an 18f size modifier.
            P.e1_2.a(
                Icons.Filled.Warning,
                null,
                androidx.compose.foundation.layout.c_2.k(base, 18f),
                appColors.z,
                composer,
                432,
                0
            )

            // An 8f spacer separates the icon from the message text.
            A.e_2.a(composer, androidx.compose.foundation.layout.c_2.o(base, 8f))

            // The banner text uses the k style from the d4.a local, while the signature below uses
            // the l style.
            val errorTextStyle: L_2 = (composerImpl.l(d4.a) as c4).k

            V3.b(
                errorMessage, x_2.C(1.0f), appColors.z, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, errorTextStyle, composer, 0, 0, 65528
            )

            // This call closes the banner row opened by the e0() above.
            composerImpl.r(true)
            // The same P.q1_2.f call with the same arguments follows the banner and also precedes
            // the signature.
            P.q1_2.f(null, 0.0f, 0L, composer, 0, 7)
        }

        // This closes the group opened at a0(-1207388389), whether or not the banner was emitted.
        composerImpl.r(false)

        val fromIdentities = ComposeScreenKt.`ComposeScreen$lambda$7`(identityListDelegate)
        val fromEmail = ComposeScreenKt.`ComposeScreen$lambda$8`(fromEmailDelegate)

        // This is the callback cache pattern used for every action. The value from P() is reused
        // unless i(input) reports a change or the slot holds the empty marker T.m_2.a. In that
        // case a new lambda is built and handed to k0. Every such group is closed by r(false).
        composerImpl.a0(-1207351213)
        val slotsChanged = composerImpl.i(input)
        var selectFromCallback1 = composerImpl.P()
        val empty = T.m_2.a
        if (slotsChanged || selectFromCallback1 == empty) {
            selectFromCallback1 = { email: String -> selectFromImpl(input, email) }
            composerImpl.k0(selectFromCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val selectFromCallback2 = selectFromCallback1 as (String) -> Unit
        composerImpl.r(false)

        // The From row gets the identity list and the current From address. Choosing an entry
        // calls vm.selectFrom through selectFromImpl.
        ComposeScreenKt.FromPickerRow(fromIdentities, fromEmail, selectFromCallback2, composer, 0)

        // The underline under the From row is always drawn unfocused, with false passed as its
        // flag.
        ComposeScreenKt.`_access$FocusUnderline_RPmYEkk`(false, input2, composer, 6)

        val toLabel = h2.G_2.B(composer, R.string.compose_to)
        val toRecipients = ComposeScreenKt.`ComposeScreen$lambda$9`(toDelegate)
        val toInput = ComposeScreenKt.`ComposeScreen$lambda$12`(toInputDelegate)
        // toDelegate is read a second time here. The flag is true only when the To list is empty;
        // Cc and Bcc always pass false in this position.
        val toError = ComposeScreenKt.`ComposeScreen$lambda$9`(toDelegate).isEmpty()

        // The To field needs three callbacks: text edits, commit and chip removal. Each is cached
        // separately and keyed on the view model.
        composerImpl.a0(-1207342387)
        val slotsChanged6 = composerImpl.i(input)
        var setToInputCallback1 = composerImpl.P()
        if (slotsChanged6 || setToInputCallback1 == empty) {
            setToInputCallback1 = { text: String -> setToInputImpl(input, text) }
            composerImpl.k0(setToInputCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val setToInputCallback2 = setToInputCallback1 as (String) -> Unit
        composerImpl.r(false)

        composerImpl.a0(-1207339956)
        val slotsChanged7 = composerImpl.i(input)
        var commitToCallback1 = composerImpl.P()
        if (slotsChanged7 || commitToCallback1 == empty) {
            commitToCallback1 = { commitToImpl(input) }
            composerImpl.k0(commitToCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val commitToCallback2 = commitToCallback1 as () -> Unit
        composerImpl.r(false)

        composerImpl.a0(-1207337557)
        val slotsChanged8 = composerImpl.i(input)
        var removeToCallback1 = composerImpl.P()
        if (slotsChanged8 || removeToCallback1 == empty) {
            removeToCallback1 = { email: String -> removeToImpl(input, email) }
            composerImpl.k0(removeToCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val removeToCallback2 = removeToCallback1 as (String) -> Unit
        composerImpl.r(false)

        // The To and Cc fields pass true in the eighth position, while Bcc passes false. Each
        // field carries its own test tag.
        ComposeScreenKt.ChipField(
            toLabel,
            toRecipients,
            toInput,
            setToInputCallback2,
            commitToCallback2,
            removeToCallback2,
            "compose_to_input",
            true,
            input4,
            toError,
            composer,
            14155776,
            0
        )

        val ccLabel = h2.G_2.B(composer, R.string.compose_cc)
        val ccRecipients = ComposeScreenKt.`ComposeScreen$lambda$10`(ccDelegate)
        val ccInput = ComposeScreenKt.`ComposeScreen$lambda$13`(ccInputDelegate)

        composerImpl.a0(-1207324435)
        val slotsChanged9 = composerImpl.i(input)
        var setCcInputCallback1 = composerImpl.P()
        if (slotsChanged9 || setCcInputCallback1 == empty) {
            setCcInputCallback1 = { text: String -> setCcInputImpl(input, text) }
            composerImpl.k0(setCcInputCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val setCcInputCallback2 = setCcInputCallback1 as (String) -> Unit
        composerImpl.r(false)

        composerImpl.a0(-1207322004)
        val slotsChanged10 = composerImpl.i(input)
        var commitCcCallback1 = composerImpl.P()
        if (slotsChanged10 || commitCcCallback1 == empty) {
            commitCcCallback1 = { commitCcImpl(input) }
            composerImpl.k0(commitCcCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val commitCcCallback2 = commitCcCallback1 as () -> Unit
        composerImpl.r(false)

        composerImpl.a0(-1207319605)
        val slotsChanged11 = composerImpl.i(input)
        var removeCcCallback1 = composerImpl.P()
        if (slotsChanged11 || removeCcCallback1 == empty) {
            removeCcCallback1 = { email: String -> removeCcImpl(input, email) }
            composerImpl.k0(removeCcCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val removeCcCallback2 = removeCcCallback1 as (String) -> Unit
        composerImpl.r(false)

        // The Cc field passes 512 as the last argument where To passes 0. Otherwise it mirrors the
        // To field, routed to RecipientField.CC.
        ComposeScreenKt.ChipField(
            ccLabel,
            ccRecipients,
            ccInput,
            setCcInputCallback2,
            commitCcCallback2,
            removeCcCallback2,
            "compose_cc_input",
            true,
            input4,
            false,
            composer,
            14155776,
            512
        )

        val bccLabel = h2.G_2.B(composer, R.string.compose_bcc)
        val bccRecipients = ComposeScreenKt.`ComposeScreen$lambda$11`(bccDelegate)
        val bccInput = ComposeScreenKt.`ComposeScreen$lambda$14`(bccInputDelegate)

        composerImpl.a0(-1207307730)
        val slotsChanged12 = composerImpl.i(input)
        var setBccInputCallback1 = composerImpl.P()
        if (slotsChanged12 || setBccInputCallback1 == empty) {
            setBccInputCallback1 = { text: String -> setBccInputImpl(input, text) }
            composerImpl.k0(setBccInputCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val setBccInputCallback2 = setBccInputCallback1 as (String) -> Unit
        composerImpl.r(false)

        composerImpl.a0(-1207305267)
        val slotsChanged13 = composerImpl.i(input)
        var commitBccCallback1 = composerImpl.P()
        if (slotsChanged13 || commitBccCallback1 == empty) {
            commitBccCallback1 = { commitBccImpl(input) }
            composerImpl.k0(commitBccCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val commitBccCallback2 = commitBccCallback1 as () -> Unit
        composerImpl.r(false)

        composerImpl.a0(-1207302836)
        val slotsChanged14 = composerImpl.i(input)
        var removeBccCallback1 = composerImpl.P()
        if (slotsChanged14 || removeBccCallback1 == empty) {
            removeBccCallback1 = { email: String -> removeBccImpl(input, email) }
            composerImpl.k0(removeBccCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val removeBccCallback2 = removeBccCallback1 as (String) -> Unit
        composerImpl.r(false)

        // The Bcc field repeats the Cc pattern with RecipientField.BCC and false in the eighth
        // position.
        ComposeScreenKt.ChipField(
            bccLabel,
            bccRecipients,
            bccInput,
            setBccInputCallback2,
            commitBccCallback2,
            removeBccCallback2,
            "compose_bcc_input",
            false,
            input4,
            false,
            composer,
            14155776,
            512
        )

        // The keyboard callback for the subject moves focus through this manager.
        val focusManager = composerImpl.l(LocalFocusManager) as FocusManager

        // There is no input check here, so the flag is created with the initial value false only
        // the first time this slot is empty. After that it survives recompositions, and the
        // subject area starts untinted.
        composerImpl.a0(-1207293760)
        var rememberedState = composerImpl.P()
        val structuralPolicy = T.X_2.u
        if (rememberedState == empty) {
            rememberedState = T.d_2.Q(false, structuralPolicy)
            composerImpl.k0(rememberedState)
        }
        val subjectFocusedState = rememberedState as T.e0_2
        composerImpl.r(false)

        val subjectColumnModifier1 = androidx.compose.foundation.layout.c_2.d(base, 1.0f)

        // Tint the subject area while it has focus
        val backgroundColor = if (readSubjectFocused(subjectFocusedState)) {
            // When the subject is focused, the tint is built from the accent and 0.06f. Otherwise
            // m0.u_2.f is used.
            m0.u_2.b(0.06f, input2)
        } else {
            m0.u_2.f
        }

        val subjectColumnModifier2 = androidx.compose.foundation.a_2.a(
            subjectColumnModifier1,
            backgroundColor,
            rectangleShape
        )

        // The subject block repeats the outer column's steps with its own hash, locals map and
        // modifier.
        val subjectMeasurePolicy = A.u_2.a(alignment, bottom, composer, 0)

        val subjectCompositeKeyHash = composerImpl.P
        val subjectLocalMap = composerImpl.n()
        val subjectColumnModifier3 = f0.a_2.d(composer, subjectColumnModifier2)

        // hasApplier was computed once before the outer column, so this check repeats the same
        // result.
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

        T.d_2.Z(composer, componentKey, subjectMeasurePolicy)
        T.d_2.Z(composer, componentKey2, subjectLocalMap)

        if (composerImpl.O || composerImpl.P() != subjectCompositeKeyHash) {
            l_2.y(subjectCompositeKeyHash, composerImpl, subjectCompositeKeyHash, componentKey3)
        }
        T.d_2.Z(composer, componentKey4, subjectColumnModifier3)

        val subjectValue = ComposeScreenKt.`ComposeScreen$lambda$15`(subjectDelegate)
        // The cursor brushes for the subject and the body are both built from the accent.
        val subjectCursorBrush = m0.U_2(input2)
        val typographyLocal = d4.a
        val subjectTypography = (composerImpl.l(typographyLocal) as c4).j
        val colorsLocal = P.i0_2.a

        // The subject style is the j typography entry recoloured with colour q from the colours
        // local. The body style below is built identically.
        val subjectTextStyle = L_2.a(
            subjectTypography,
            (composerImpl.l(colorsLocal) as P.g0_2).q,
            0L, null, null, 0L, 0, 0L, null, null, 16777214
        )

        val subjectKeyboardOptions = H.g0_2(null, 0, 6, 119)

        // This cache is keyed on the focus manager rather than the view model, because the lambda
        // captures only the manager.
        composerImpl.a0(-1801922580)
        val slotsChanged16 = composerImpl.i(focusManager)
        var keyboardCallback1 = composerImpl.P()
        if (slotsChanged16 || keyboardCallback1 == empty) {
            keyboardCallback1 = { scope: KeyboardActionScope -> moveFocusNextImpl(focusManager, scope) }
            composerImpl.k0(keyboardCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val keyboardCallback2 = keyboardCallback1 as (KeyboardActionScope) -> Unit
        composerImpl.r(false)

        // Only the subject gets keyboard actions; the body text field receives null for both its
        // options and its actions.
        val subjectKeyboardActions = H.f0_2(null, keyboardCallback2, 59)

        val subjectModifier1 = androidx.compose.foundation.layout.c_2.d(base, 1.0f)

        // This callback is created only once, when the slot is empty. It writes into
        // subjectFocusedState, which is remembered under the same condition, so the captured state
        // stays current.
        composerImpl.a0(-1801917154)
        var focusChangeCallback1 = composerImpl.P()
        if (focusChangeCallback1 == empty) {
            focusChangeCallback1 = { event: FocusState -> subjectFocusChangedImpl(subjectFocusedState, event) }
            composerImpl.k0(focusChangeCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val focusChangeCallback2 = focusChangeCallback1 as (FocusState) -> Unit
        composerImpl.r(false)

        // The focus-change modifier is applied before the padding, so the callback sees focus
        // events for the padded field.
        val subjectModifier2 = androidx.compose.ui.focus.a_2.b(subjectModifier1, focusChangeCallback2)

        val horizontalPadding = 16f
        val verticalPadding = 14f

        // Both text fields use 16f horizontal and 14f vertical padding and are tagged
        // "compose_subject" and "compose_body".
        val subjectModifierFinal = androidx.compose.ui.platform.a_2.a(
            androidx.compose.foundation.layout.a_2.i(subjectModifier2, horizontalPadding, verticalPadding),
            "compose_subject"
        )

        // Each subject edit is passed to vm.setSubject. The field shows whatever subjectDelegate
        // holds on the next recomposition.
        composerImpl.a0(-1801934766)
        val slotsChanged18 = composerImpl.i(input)
        var updateSubjectCallback1 = composerImpl.P()
        if (slotsChanged18 || updateSubjectCallback1 == empty) {
            updateSubjectCallback1 = { text: String -> setSubjectImpl(input, text) }
            composerImpl.k0(updateSubjectCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val updateSubjectCallback2 = updateSubjectCallback1 as (String) -> Unit
        composerImpl.r(false)

        // The subject passes true where the body passes false (ninth argument), and its keyboard
        // options and actions are non-null. Its decoration is built from subjectDelegate.
        H.j_2.a(
            subjectValue,
            updateSubjectCallback2,
            subjectModifierFinal,
            false,
            false,
            subjectTextStyle,
            subjectKeyboardOptions,
            subjectKeyboardActions,
            true,
            0,
            0,
            null,
            null,
            null,
            subjectCursorBrush,
            b0.g_2.b(291430027, SubjectFieldDecoration(subjectDelegate), composer),
            composer,
            102236160,
            196608,
            15896
        )

        // This call closes the subject column.
        composerImpl.r(true)

        // The underline's flag follows the subject focus state, so it changes together with the
        // background tint above.
        ComposeScreenKt.`_access$FocusUnderline_RPmYEkk`(
            readSubjectFocused(subjectFocusedState),
            input2,
            composer,
            0
        )

        // The body keeps its own focus flag, created the same way as the subject's with the
        // initial value false.
        composerImpl.a0(-1207243776)
        var rememberedBodyFocusState1 = composerImpl.P()
        if (rememberedBodyFocusState1 == empty) {
            rememberedBodyFocusState1 = T.d_2.Q(false, structuralPolicy)
            composerImpl.k0(rememberedBodyFocusState1)
        }
        val bodyFocusedState = rememberedBodyFocusState1 as T.e0_2
        composerImpl.r(false)

        // In landscape the body gets c_2.h(base, 200f, 0.0f, 2); in portrait it gets x_2.B().
        // Either result is then made full width.
        val bodyModifier4 = if (landscape) {
            androidx.compose.foundation.layout.c_2.h(base, 200f, 0.0f, 2)
        } else {
            x_2.B()
        }

        val bodyModifier5 = androidx.compose.foundation.layout.c_2.d(bodyModifier4, 1.0f)

        // In portrait the body scrolls on its own; in landscape the whole form scrolls
        composerImpl.a0(-1207236023)
        // In portrait the scroll modifier is built from j0.a_2.k(composer) inside this group. In
        // landscape nothing is added, because the outer column already carries formScroll.
        val bodyScrollModifier = if (landscape) {
            base
        } else {
            j0.a_2.l(base, j0.a_2.k(composer))
        }
        composerImpl.r(false)

        val bodyModifier6 = bodyModifier5.b(bodyScrollModifier)

        // The body tint uses the same rule as the subject: 0.06f with the accent while focused,
        // m0.u_2.f otherwise.
        val bodyBackgroundColor = if (readBodyFocused(bodyFocusedState)) {
            m0.u_2.b(0.06f, input2)
        } else {
            m0.u_2.f
        }

        val bodyModifier7 = androidx.compose.foundation.a_2.a(bodyModifier6, bodyBackgroundColor, rectangleShape)

        val bodyLayoutMeasurePolicy = A.u_2.a(alignment, bottom, composer, 0)

        val bodyLayoutCompositeKeyHash = composerImpl.P
        val bodyLayoutCurrentCompositionLocalMap = composerImpl.n()
        val bodyLayoutModifier = f0.a_2.d(composer, bodyModifier7)

        // This is the same applier test as hasApplier, evaluated again at this point.
        if (composerImpl.a !is Applier<*>) {
            T.d_2.L()
            throw NullPointerException()
        }

        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(constructor)
        } else {
            composerImpl.n0()
        }

        T.d_2.Z(composer, componentKey, bodyLayoutMeasurePolicy)
        T.d_2.Z(composer, componentKey2, bodyLayoutCurrentCompositionLocalMap)

        if (composerImpl.O || composerImpl.P() != bodyLayoutCompositeKeyHash) {
            l_2.y(bodyLayoutCompositeKeyHash, composerImpl, bodyLayoutCompositeKeyHash, componentKey3)
        }
        T.d_2.Z(composer, componentKey4, bodyLayoutModifier)

        val bodyValue = ComposeScreenKt.`ComposeScreen$lambda$16`(bodyDelegate)
        val bodyCursorBrush = m0.U_2(input2)

        // The body style repeats the subject's recipe exactly: typography j with colour q.
        val bodyTextStyle = L_2.a(
            (composerImpl.l(typographyLocal) as c4).j,
            (composerImpl.l(colorsLocal) as P.g0_2).q,
            0L, null, null, 0L, 0, 0L, null, null, 16777214
        )

        val bodyFieldModifier1 = androidx.compose.foundation.layout.c_2.d(base, 1.0f)

        composerImpl.a0(-1801868517)
        var focusChangeCallback3 = composerImpl.P()
        if (focusChangeCallback3 == empty) {
            focusChangeCallback3 = { event: FocusState -> bodyFocusChangedImpl(bodyFocusedState, event) }
            composerImpl.k0(focusChangeCallback3)
        }
        @Suppress("UNCHECKED_CAST")
        val focusChangeCallback4 = focusChangeCallback3 as (FocusState) -> Unit
        composerImpl.r(false)

        // The body uses the same padding values as the subject. Its focus callback writes
        // bodyFocusedState.
        val bodyFieldModifierFinal = androidx.compose.ui.platform.a_2.a(
            androidx.compose.foundation.layout.a_2.i(
                androidx.compose.ui.focus.a_2.b(bodyFieldModifier1, focusChangeCallback4),
                horizontalPadding,
                verticalPadding
            ),
            "compose_body"
        )

        // Each body edit is passed to vm.setBody. The cache is keyed on the view model, like the
        // other text callbacks.
        composerImpl.a0(-1801878513)
        val slotsChanged21 = composerImpl.i(input)
        var updateBodyCallback1 = composerImpl.P()
        if (slotsChanged21 || updateBodyCallback1 == empty) {
            updateBodyCallback1 = { text: String -> setBodyImpl(input, text) }
            composerImpl.k0(updateBodyCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val updateBodyCallback2 = updateBodyCallback1 as (String) -> Unit
        composerImpl.r(false)

        // The body receives null keyboard options and actions, so moveFocusNextImpl is never wired
        // to the body. Its decoration is built from bodyDelegate.
        H.j_2.a(
            bodyValue,
            updateBodyCallback2,
            bodyFieldModifierFinal,
            false,
            false,
            bodyTextStyle,
            null,
            null,
            false,
            0,
            0,
            null,
            null,
            null,
            bodyCursorBrush,
            b0.g_2.b(-1495151500, BodyFieldDecoration(bodyDelegate), composer),
            composer,
            0,
            196608,
            16344
        )

        // This call closes the body column.
        composerImpl.r(true)

        // The body underline reflects bodyFocusedState, which bodyFocusChangedImpl updates.
        ComposeScreenKt.`_access$FocusUnderline_RPmYEkk`(
            readBodyFocused(bodyFocusedState),
            input2,
            composer,
            0
        )

        // Signature is shown below the body, prefixed with the "-- " separator line
        composerImpl.a0(-1207195805)
        // Whitespace-only signatures count as blank and are skipped, so "   " shows nothing.
        // signatureDelegate is read again inside the block.
        if (!ComposeScreenKt.`ComposeScreen$lambda$17`(signatureDelegate).isBlank()) {
            P.q1_2.f(null, 0.0f, 0L, composer, 0, 7)

            // For example, a signature of "Thanks" becomes "-- " on one line followed by "Thanks"
            // on the next.
            val signatureText = "-- \n" + ComposeScreenKt.`ComposeScreen$lambda$17`(signatureDelegate)

            val signatureTextStyle = (composerImpl.l(typographyLocal) as c4).l

            val signatureColor = (composerImpl.l(colorsLocal) as P.g0_2).s

            // The signature is full width, padded by 16f horizontally and 10f vertically. It uses
            // style l and colour s.
            val signatureModifier = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.layout.c_2.d(base, 1.0f),
                horizontalPadding,
                10f
            )

            V3.b(
                signatureText, signatureModifier, signatureColor, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, signatureTextStyle, composer, 48, 0, 65528
            )
        }

        composerImpl.r(false)

        // The attachment list is read after the signature group closes, so the attachment bar is
        // emitted whether or not a signature exists.
        val attachments = ComposeScreenKt.`ComposeScreen$lambda$18`(attachmentsDelegate)

        composerImpl.a0(-1207178679)
        // The launch callback is keyed on the picker, because it captures only the picker and not
        // the view model.
        val slotsChanged22 = composerImpl.i(attachmentPicker)
        var launchAttachmentCallback1 = composerImpl.P()
        if (slotsChanged22 || launchAttachmentCallback1 == empty) {
            launchAttachmentCallback1 = { launchPickerImpl(attachmentPicker) }
            composerImpl.k0(launchAttachmentCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val launchAttachmentCallback2 = launchAttachmentCallback1 as () -> Unit
        composerImpl.r(false)

        // The removal callback forwards the list index that AttachmentBar reports straight to
        // vm.removeAttachment.
        composerImpl.a0(-1207176391)
        val slotsChanged23 = composerImpl.i(input)
        var removeAttachmentCallback1 = composerImpl.P()
        if (slotsChanged23 || removeAttachmentCallback1 == empty) {
            removeAttachmentCallback1 = { index: Int -> removeAttachmentImpl(input, index) }
            composerImpl.k0(removeAttachmentCallback1)
        }
        @Suppress("UNCHECKED_CAST")
        val removeAttachmentCallback2 = removeAttachmentCallback1 as (Int) -> Unit
        composerImpl.r(false)

        ComposeScreenKt.AttachmentBar(
            attachments,
            launchAttachmentCallback2,
            removeAttachmentCallback2,
            composer,
            0
        )

        // This call closes the outer column opened at the start of invoke.
        composerImpl.r(true)
    }

    companion object {
        /**
         * Each recipient helper fixes the RecipientField value, so one ChipField cannot act on
         * another field's list.
         */
        private fun setCcInputImpl(vm: ComposeViewModel, input: String) {
            vm.setRecipientInput(RecipientField.CC, input)
        }

        private fun commitCcImpl(vm: ComposeViewModel) {
            vm.commitRecipientInput(RecipientField.CC)
        }

        private fun removeCcImpl(vm: ComposeViewModel, email: String) {
            vm.removeRecipient(RecipientField.CC, email)
        }

        private fun setBccInputImpl(vm: ComposeViewModel, input: String) {
            vm.setRecipientInput(RecipientField.BCC, input)
        }

        private fun commitBccImpl(vm: ComposeViewModel) {
            vm.commitRecipientInput(RecipientField.BCC)
        }

        private fun removeBccImpl(vm: ComposeViewModel, email: String) {
            vm.removeRecipient(RecipientField.BCC, email)
        }

        /**
         * The stored value is cast to Boolean. The state is created with false, so the first read
         * returns false until a focus event arrives.
         */
        private fun readSubjectFocused(state: T.e0_2): Boolean {
            return state.getValue() as Boolean
        }

        private fun writeSubjectFocused(state: T.e0_2, focused: Boolean) {
            state.setValue(focused)
        }

        private fun selectFromImpl(vm: ComposeViewModel, email: String) {
            vm.selectFrom(email)
        }

        /**
         * The scope argument is ignored. The manager is cast to androidx.compose.ui.focus.b_2 and
         * d(6) is called on it.
         */
        private fun moveFocusNextImpl(focusManager: FocusManager, it: KeyboardActionScope) {
            (focusManager as androidx.compose.ui.focus.b_2).d(6)
        }

        /**
         * The event is cast to k0.s_2, and the Boolean returned by a() becomes the new subject
         * focus flag.
         */
        private fun subjectFocusChangedImpl(subjectFocused: T.e0_2, it: FocusState) {
            writeSubjectFocused(subjectFocused, (it as k0.s_2).a())
        }

        private fun setSubjectImpl(vm: ComposeViewModel, text: String) {
            vm.setSubject(text)
        }

        /**
         * This mirrors readSubjectFocused, but reads the body's separate state object.
         */
        private fun readBodyFocused(state: T.e0_2): Boolean {
            return state.getValue() as Boolean
        }

        private fun writeBodyFocused(state: T.e0_2, focused: Boolean) {
            state.setValue(focused)
        }

        /**
         * Works like subjectFocusChangedImpl, but writes into the body's flag. That change
         * recolours the body tint and underline on the next recomposition.
         */
        private fun bodyFocusChangedImpl(bodyFocused: T.e0_2, it: FocusState) {
            writeBodyFocused(bodyFocused, (it as k0.s_2).a())
        }

        private fun setBodyImpl(vm: ComposeViewModel, text: String) {
            vm.setBody(text)
        }

        private fun launchPickerImpl(launcher: i_2) {
            launcher.a(arrayOf("*/*"))
        }

        /**
         * The index is passed through unchanged. Whether it is in range is left to the view model.
         */
        private fun removeAttachmentImpl(vm: ComposeViewModel, index: Int) {
            vm.removeAttachment(index)
        }

        /**
         * The To helpers match the Cc and Bcc ones, fixing RecipientField.TO for input, commit and
         * removal.
         */
        private fun setToInputImpl(vm: ComposeViewModel, input: String) {
            vm.setRecipientInput(RecipientField.TO, input)
        }

        private fun commitToImpl(vm: ComposeViewModel) {
            vm.commitRecipientInput(RecipientField.TO)
        }

        private fun removeToImpl(vm: ComposeViewModel, email: String) {
            vm.removeRecipient(RecipientField.TO, email)
        }
    }
}
