/*
 * Immutable login form state; defaults mean hidden password, no loading or verifying, and no
 * error.
 */
package com.ixvevio.classic.ui.screens

data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val passwordVisible: Boolean = false,
    val isLoading: Boolean = false,
    val isVerifying: Boolean = false,
    val error: String? = null,
)
