package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Labelled form field whose value is held in observable Compose state. */
@Stable
internal class FieldRow(initial: String = "", val label: String = "") {
    /**
     * Writes recompose whatever reads `value`; `initial` only seeds the starting value.
     */
    var value by mutableStateOf(initial)
}
