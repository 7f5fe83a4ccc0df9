/*
 * Draws the letter label for one section of the contact list as a lazy item, in the primary color
 * and indented 20dp, a bit more than the rows' 16dp. ContactsScreenContentLambda decides when a
 * header appears and gives it its key.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

// Letter header shown above each group of contacts in the list.
internal class SectionHeaderLambda(
    private val letter: String,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text(
            letter,
            Modifier
                .padding(start = 20.dp, top = 12.dp, bottom = 2.dp)
                .semantics {
                    // Screen readers announce "Section A" in place of the bare letter.
                    contentDescription = "Section $letter"
                },
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
