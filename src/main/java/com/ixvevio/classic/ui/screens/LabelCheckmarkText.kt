/*
 * Renders a label's name as menu item text, with a check mark in front when the label is on.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixvevio.classic.data.LabelEntity

internal class LabelCheckmarkText(
    private val on: Boolean,
    private val label: LabelEntity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(if (on) "✓ ${label.name}" else label.name)
    }
}
