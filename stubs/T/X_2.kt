// Stands for the minified name of androidx.compose.runtime.SnapshotStateKt (the mutation
// policies).
package T

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy

/** The snapshot mutation policies. */
object X_2 {
    /** `structuralEqualityPolicy()`. */
    @JvmField
    val u: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}
