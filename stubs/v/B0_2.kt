// v.B0_2 stands for the minified name of foundation's ScrollState.
package v

/** The state of a scrollable container. */
typealias B0_2 = androidx.compose.foundation.ScrollState
