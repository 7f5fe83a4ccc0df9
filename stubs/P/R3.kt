// P.R3 stands for the minified name of material3's TextFieldColors: its constructor, and its
// 43 fields in constructor order (`a` focusedTextColor … `k` textSelectionColors … `Q`
// errorSuffixColor), colours packed.
package P

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.TextFieldColors

/** `TextFieldColors(…)` from packed colours, in the constructor's order. */
@Suppress("FunctionName")
fun R3(
    focusedTextColor: Long,
    unfocusedTextColor: Long,
    disabledTextColor: Long,
    errorTextColor: Long,
    focusedContainerColor: Long,
    unfocusedContainerColor: Long,
    disabledContainerColor: Long,
    errorContainerColor: Long,
    cursorColor: Long,
    errorCursorColor: Long,
    textSelectionColors: TextSelectionColors,
    focusedIndicatorColor: Long,
    unfocusedIndicatorColor: Long,
    disabledIndicatorColor: Long,
    errorIndicatorColor: Long,
    focusedLeadingIconColor: Long,
    unfocusedLeadingIconColor: Long,
    disabledLeadingIconColor: Long,
    errorLeadingIconColor: Long,
    focusedTrailingIconColor: Long,
    unfocusedTrailingIconColor: Long,
    disabledTrailingIconColor: Long,
    errorTrailingIconColor: Long,
    focusedLabelColor: Long,
    unfocusedLabelColor: Long,
    disabledLabelColor: Long,
    errorLabelColor: Long,
    focusedPlaceholderColor: Long,
    unfocusedPlaceholderColor: Long,
    disabledPlaceholderColor: Long,
    errorPlaceholderColor: Long,
    focusedSupportingTextColor: Long,
    unfocusedSupportingTextColor: Long,
    disabledSupportingTextColor: Long,
    errorSupportingTextColor: Long,
    focusedPrefixColor: Long,
    unfocusedPrefixColor: Long,
    disabledPrefixColor: Long,
    errorPrefixColor: Long,
    focusedSuffixColor: Long,
    unfocusedSuffixColor: Long,
    disabledSuffixColor: Long,
    errorSuffixColor: Long,
): TextFieldColors = TextFieldColors(
    focusedTextColor.asColor(),
    unfocusedTextColor.asColor(),
    disabledTextColor.asColor(),
    errorTextColor.asColor(),
    focusedContainerColor.asColor(),
    unfocusedContainerColor.asColor(),
    disabledContainerColor.asColor(),
    errorContainerColor.asColor(),
    cursorColor.asColor(),
    errorCursorColor.asColor(),
    textSelectionColors,
    focusedIndicatorColor.asColor(),
    unfocusedIndicatorColor.asColor(),
    disabledIndicatorColor.asColor(),
    errorIndicatorColor.asColor(),
    focusedLeadingIconColor.asColor(),
    unfocusedLeadingIconColor.asColor(),
    disabledLeadingIconColor.asColor(),
    errorLeadingIconColor.asColor(),
    focusedTrailingIconColor.asColor(),
    unfocusedTrailingIconColor.asColor(),
    disabledTrailingIconColor.asColor(),
    errorTrailingIconColor.asColor(),
    focusedLabelColor.asColor(),
    unfocusedLabelColor.asColor(),
    disabledLabelColor.asColor(),
    errorLabelColor.asColor(),
    focusedPlaceholderColor.asColor(),
    unfocusedPlaceholderColor.asColor(),
    disabledPlaceholderColor.asColor(),
    errorPlaceholderColor.asColor(),
    focusedSupportingTextColor.asColor(),
    unfocusedSupportingTextColor.asColor(),
    disabledSupportingTextColor.asColor(),
    errorSupportingTextColor.asColor(),
    focusedPrefixColor.asColor(),
    unfocusedPrefixColor.asColor(),
    disabledPrefixColor.asColor(),
    errorPrefixColor.asColor(),
    focusedSuffixColor.asColor(),
    unfocusedSuffixColor.asColor(),
    disabledSuffixColor.asColor(),
    errorSuffixColor.asColor(),
)

/** Field `a`: focusedTextColor, packed. */
val TextFieldColors.a: Long get() = focusedTextColor.packed()

/** Field `b`: unfocusedTextColor, packed. */
val TextFieldColors.b: Long get() = unfocusedTextColor.packed()

/** Field `c`: disabledTextColor, packed. */
val TextFieldColors.c: Long get() = disabledTextColor.packed()

/** Field `d`: errorTextColor, packed. */
val TextFieldColors.d: Long get() = errorTextColor.packed()

/** Field `e`: focusedContainerColor, packed. */
val TextFieldColors.e: Long get() = focusedContainerColor.packed()

/** Field `f`: unfocusedContainerColor, packed. */
val TextFieldColors.f: Long get() = unfocusedContainerColor.packed()

/** Field `g`: disabledContainerColor, packed. */
val TextFieldColors.g: Long get() = disabledContainerColor.packed()

/** Field `h`: errorContainerColor, packed. */
val TextFieldColors.h: Long get() = errorContainerColor.packed()

/** Field `i`: cursorColor, packed. */
val TextFieldColors.i: Long get() = cursorColor.packed()

/** Field `j`: errorCursorColor, packed. */
val TextFieldColors.j: Long get() = errorCursorColor.packed()

/** Field `k`: textSelectionColors. */
val TextFieldColors.k: TextSelectionColors get() = textSelectionColors

/** Field `l`: focusedIndicatorColor, packed. */
val TextFieldColors.l: Long get() = focusedIndicatorColor.packed()

/** Field `m`: unfocusedIndicatorColor, packed. */
val TextFieldColors.m: Long get() = unfocusedIndicatorColor.packed()

/** Field `n`: disabledIndicatorColor, packed. */
val TextFieldColors.n: Long get() = disabledIndicatorColor.packed()

/** Field `o`: errorIndicatorColor, packed. */
val TextFieldColors.o: Long get() = errorIndicatorColor.packed()

/** Field `p`: focusedLeadingIconColor, packed. */
val TextFieldColors.p: Long get() = focusedLeadingIconColor.packed()

/** Field `q`: unfocusedLeadingIconColor, packed. */
val TextFieldColors.q: Long get() = unfocusedLeadingIconColor.packed()

/** Field `r`: disabledLeadingIconColor, packed. */
val TextFieldColors.r: Long get() = disabledLeadingIconColor.packed()

/** Field `s`: errorLeadingIconColor, packed. */
val TextFieldColors.s: Long get() = errorLeadingIconColor.packed()

/** Field `t`: focusedTrailingIconColor, packed. */
val TextFieldColors.t: Long get() = focusedTrailingIconColor.packed()

/** Field `u`: unfocusedTrailingIconColor, packed. */
val TextFieldColors.u: Long get() = unfocusedTrailingIconColor.packed()

/** Field `v`: disabledTrailingIconColor, packed. */
val TextFieldColors.v: Long get() = disabledTrailingIconColor.packed()

/** Field `w`: errorTrailingIconColor, packed. */
val TextFieldColors.w: Long get() = errorTrailingIconColor.packed()

/** Field `x`: focusedLabelColor, packed. */
val TextFieldColors.x: Long get() = focusedLabelColor.packed()

/** Field `y`: unfocusedLabelColor, packed. */
val TextFieldColors.y: Long get() = unfocusedLabelColor.packed()

/** Field `z`: disabledLabelColor, packed. */
val TextFieldColors.z: Long get() = disabledLabelColor.packed()

/** Field `A`: errorLabelColor, packed. */
@get:JvmName("get_A")
val TextFieldColors.A: Long get() = errorLabelColor.packed()

/** Field `B`: focusedPlaceholderColor, packed. */
@get:JvmName("get_B")
val TextFieldColors.B: Long get() = focusedPlaceholderColor.packed()

/** Field `C`: unfocusedPlaceholderColor, packed. */
@get:JvmName("get_C")
val TextFieldColors.C: Long get() = unfocusedPlaceholderColor.packed()

/** Field `D`: disabledPlaceholderColor, packed. */
@get:JvmName("get_D")
val TextFieldColors.D: Long get() = disabledPlaceholderColor.packed()

/** Field `E`: errorPlaceholderColor, packed. */
@get:JvmName("get_E")
val TextFieldColors.E: Long get() = errorPlaceholderColor.packed()

/** Field `F`: focusedSupportingTextColor, packed. */
@get:JvmName("get_F")
val TextFieldColors.F: Long get() = focusedSupportingTextColor.packed()

/** Field `G`: unfocusedSupportingTextColor, packed. */
@get:JvmName("get_G")
val TextFieldColors.G: Long get() = unfocusedSupportingTextColor.packed()

/** Field `H`: disabledSupportingTextColor, packed. */
@get:JvmName("get_H")
val TextFieldColors.H: Long get() = disabledSupportingTextColor.packed()

/** Field `I`: errorSupportingTextColor, packed. */
@get:JvmName("get_I")
val TextFieldColors.I: Long get() = errorSupportingTextColor.packed()

/** Field `J`: focusedPrefixColor, packed. */
@get:JvmName("get_J")
val TextFieldColors.J: Long get() = focusedPrefixColor.packed()

/** Field `K`: unfocusedPrefixColor, packed. */
@get:JvmName("get_K")
val TextFieldColors.K: Long get() = unfocusedPrefixColor.packed()

/** Field `L`: disabledPrefixColor, packed. */
@get:JvmName("get_L")
val TextFieldColors.L: Long get() = disabledPrefixColor.packed()

/** Field `M`: errorPrefixColor, packed. */
@get:JvmName("get_M")
val TextFieldColors.M: Long get() = errorPrefixColor.packed()

/** Field `N`: focusedSuffixColor, packed. */
@get:JvmName("get_N")
val TextFieldColors.N: Long get() = focusedSuffixColor.packed()

/** Field `O`: unfocusedSuffixColor, packed. */
@get:JvmName("get_O")
val TextFieldColors.O: Long get() = unfocusedSuffixColor.packed()

/** Field `P`: disabledSuffixColor, packed. */
@get:JvmName("get_P")
val TextFieldColors.P: Long get() = disabledSuffixColor.packed()

/** Field `Q`: errorSuffixColor, packed. */
@get:JvmName("get_Q")
val TextFieldColors.Q: Long get() = errorSuffixColor.packed()
