/*
 * Content of one onboarding page: an icon, a title and body text.
 */
package com.ixvevio.classic.ui.screens
import androidx.compose.ui.graphics.vector.ImageVector



internal data class OnboardPage(val icon: ImageVector, val title: String, val body: String)
