/*
 * Renders one suggestion chip per person for a flow row. Tapping a chip sends a sender filter for
 * that person to the query callback. The invoke extension is composable, so it must be called from
 * a FlowRowScope.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

/**
 * Each pair holds the address first and the display name second.
 */
internal class SearchSuggestionsFlowRowContent(
    private val people: List<Pair<String, String>>,
    private val onQueryChange: (String) -> Unit,
) {
    private companion object {
        // Replaces the query with a sender filter for the given address.
        fun fromQuery(onQueryChange: (String) -> Unit, email: String) {
            onQueryChange("from:$email ")
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun FlowRowScope.invoke() {
        // Chips appear in list order, and an empty list renders nothing.
        people.forEach {
            val name = it.second
            val email = it.first
            SuggestionChip(
                onClick = { fromQuery(onQueryChange, email) },
                label = {
                    Text(
                        if (name.isBlank()) email else name,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                },
            )
        }
    }
}
