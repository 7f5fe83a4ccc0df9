package v

// v.B0_2 stands for the minified name of foundation's ScrollState.

typealias B0_2 = androidx.compose.foundation.ScrollState
