// Stands for the minified name of androidx.compose.ui.semantics.SemanticsPropertyReceiver.
package K0

/** The receiver a semantics block sets its properties on. */
typealias x_2 = androidx.compose.ui.semantics.SemanticsPropertyReceiver
