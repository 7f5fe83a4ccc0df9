// Stands for the minified name of androidx.compose.runtime.ComposerImpl (internal in the library,
// so its public interface Composer takes its place); `T.ComposerImpl` is the same class under its
// real name in the minified package.
@file:OptIn(InternalComposeApi::class)

package T

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi

/** The composer as the decompiled code casts it. */
typealias s_2 = Composer

/** The same class under its real name. */
typealias ComposerImpl = Composer

/** `skipping`: nothing this group reads has changed. */
fun Composer.F(): Boolean = skipping

/** `skipToGroupEnd()`. */
fun Composer.U() = skipToGroupEnd()

/** `startReplaceGroup(key)`. */
fun Composer.a0(key: Int) = startReplaceGroup(key)

/** The library's private `end(isNode)`: `endNode()` for a node, `endReplaceGroup()` otherwise. */
fun Composer.r(isNode: Boolean) {
    if (isNode) endNode() else endReplaceGroup()
}

/** `rememberedValue()`. */
fun Composer.P(): Any? = rememberedValue()

/** `compoundKeyHash`. */
val Composer.P: Int
    get() = compoundKeyHash

/** `updateRememberedValue(value)`. */
fun Composer.k0(value: Any?) = updateRememberedValue(value)

/** `changed(value)`. */
fun Composer.g(value: Any?): Boolean = changed(value)

/** `changed(value)` for an Int. */
fun Composer.e(value: Int): Boolean = changed(value)

/** `changedInstance(value)`. */
fun Composer.i(value: Any?): Boolean = changedInstance(value)

/** `consume(local)`: the current value of a composition local. */
@Suppress("UNCHECKED_CAST")
fun Composer.l(local: CompositionLocal<*>): Any? = consume(local as CompositionLocal<Any?>)

/** `currentCompositionLocalMap`. */
fun Composer.n(): CompositionLocalMap = currentCompositionLocalMap

/** `startReusableNode()`. */
fun Composer.e0() = startReusableNode()

/** `createNode(factory)`. */
fun <N> Composer.m(factory: () -> N) = createNode(factory)

/** `useNode()`. */
fun Composer.n0() = useNode()

/** `inserting`. */
val Composer.O: Boolean
    get() = inserting

/** `applier`. */
val Composer.a: Applier<*>
    get() = applier
