/*
 * Composable showing the fixed, untranslated label text "Job title".
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Text

internal object ContactsScreenJobTitleLabelLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Text("Job title")
    }
}
