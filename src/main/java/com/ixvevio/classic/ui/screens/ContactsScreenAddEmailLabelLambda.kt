/*
 * Composable RowScope extension showing the fixed, untranslated text "Add email"; callable only
 * inside a row.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text

internal object ContactsScreenAddEmailLabelLambda {
    @androidx.compose.runtime.Composable
    operator fun RowScope.invoke() {
        Text("Add email")
    }
}
