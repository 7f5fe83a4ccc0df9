/*
 * Looks up Throwable's public one-argument addSuppressed method once, by reflection, and exposes
 * it, or null when absent, as a static field.
 */
package throwables

import java.lang.reflect.Method

object ThrowableSuppression {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        var found: Method? = null
        for (method in methods) {
            // Checking the parameter type means only the single-Throwable form matches.
            if (method.name == "addSuppressed" &&
                method.parameterTypes.singleOrNull() == Throwable::class.java
            ) {
                found = method
                break
            }
        }
        addSuppressedMethod = found
        // getSuppressed is looked up but the result is not kept.
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
    }
}
