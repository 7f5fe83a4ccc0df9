// Stands for the minified name of a concrete snapshot state class (the library's
// SnapshotMutableStateImpl, internal there); its public interface State takes its place.
package T

/** A snapshot state read through `value`. */
typealias H_2<V> = androidx.compose.runtime.State<V>
