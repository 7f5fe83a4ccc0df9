// P.m3_2 stands for the minified name of material3's SnackbarResult.
package P

/** How a snackbar ended. */
typealias m3_2 = androidx.compose.material3.SnackbarResult
