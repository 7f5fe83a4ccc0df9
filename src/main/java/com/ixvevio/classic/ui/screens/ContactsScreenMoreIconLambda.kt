/*
 * Composable that draws the Material filled vertical-dots icon, with "More" as the content
 * description for accessibility services.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon

internal object ContactsScreenMoreIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Icon(Icons.Filled.MoreVert, "More")
    }
}
