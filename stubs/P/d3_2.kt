// P.d3_2 stands for the minified name of material3's SnackbarHostState.
package P

/** The state of a snackbar host. */
typealias d3_2 = androidx.compose.material3.SnackbarHostState
