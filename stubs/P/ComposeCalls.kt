// Shared by the Compose adapters under stubs/ (not an adapter itself): runs a library
// composable on the composer that a decompiled caller passes by hand, and turns the
// decompiled content objects, packed colours and text units back into the library's types.
package P

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/** Runs [content] on the caller's [composer]. */
internal fun emit(composer: Composer?, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer!!, 1)
}

/** Runs [block] on the caller's [composer] and returns what it computes. */
internal fun <R> produce(composer: Composer?, block: @Composable () -> R): R {
    @Suppress("UNCHECKED_CAST")
    return (block as (Composer, Int) -> R)(composer!!, 0)
}

/** A decompiled `(Composer, Int)` content object as a composable slot; null stays null. */
internal fun slot(content: Any?): (@Composable () -> Unit)? {
    if (content == null) return null
    @Suppress("UNCHECKED_CAST")
    val body = content as Function2<Composer, Int, Any?>
    return { body(currentComposer, 0) }
}

/** A decompiled `(Scope, Composer, Int)` content object as a composable slot with a receiver. */
internal fun <S> scopedSlot(content: Any?): @Composable S.() -> Unit {
    @Suppress("UNCHECKED_CAST")
    val body = content as Function3<S, Composer, Int, Any?>
    return { body(this, currentComposer, 0) }
}

/** True when bit [index] of a `$default` mask is set, i.e. the callee's default applies. */
internal fun Int.isDefault(index: Int): Boolean = (this shr index) and 1 != 0

/** A colour in its packed form, as decompiled code passes it. */
internal fun Long.asColor(): Color = Color(toULong())

/** The packed form of a colour. */
internal fun Color.packed(): Long = value.toLong()

/** A text unit from its packed form: unit type in the high word, the float's bits in the low word. */
internal fun Long.asTextUnit(): TextUnit = when (this ushr 32) {
    1L -> TextUnit(Float.fromBits(toInt()), TextUnitType.Sp)
    2L -> TextUnit(Float.fromBits(toInt()), TextUnitType.Em)
    else -> TextUnit.Unspecified
}
