/*
 * Shows the inbox compose button only while no threads are selected, and expands it to show its
 * label while the list sits on its first item. Tapping it resets the shared compose state and sets
 * the flag that opens composing. The icon content reads the same expanded state to choose its
 * description.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.ixvevio.classic.R
import java.util.UUID

@Composable
internal fun InboxComposeSection(
    composePrefillState: MutableState<ComposePrefill?>,
    composeTokenState: MutableState<String?>,
    showComposeState: MutableState<Boolean>,
    selectionState: MutableState<Set<String>>,
    listState: LazyListState,
) {
    if (selectionState.value.isEmpty()) {
        // derivedStateOf recomposes the button only when the at-top result flips, not on every
        // scroll offset change. For example, moving from item 0 to item 1 collapses it, but
        // scrolling within item 0 does not.
        val fabExpandedState = remember {
            derivedStateOf { isListAtTop(listState) }
        }
        ExtendedFloatingActionButton(
            modifier = Modifier
                .testTag("fab_compose")
                .semantics { applyComposeSemantics() },
            expanded = fabExpanded(fabExpandedState),
            icon = { InboxFabContent(fabExpandedState) },
            text = { Text(stringResource(R.string.compose_title)) },
            onClick = { openCompose(composePrefillState, composeTokenState, showComposeState) },
        )
    }
}

/**
 * True only for index 0, whatever the scroll offset is inside that first item.
 */
private fun isListAtTop(listState: LazyListState): Boolean = listState.firstVisibleItemIndex == 0

internal fun fabExpanded(fabExpandedState: State<Boolean>): Boolean = fabExpandedState.value

private fun openCompose(
    composePrefillState: MutableState<ComposePrefill?>,
    composeTokenState: MutableState<String?>,
    showComposeState: MutableState<Boolean>,
) {
    // The prefill and token are set before the flag, so once the flag reads true the prefill is
    // already cleared and the token is new. Each tap gets a fresh random token, so every open has
    // a distinct value even if the flag was already true.
    composePrefillState.value = null
    composeTokenState.value = UUID.randomUUID().toString()
    showComposeState.value = true
}

private fun SemanticsPropertyReceiver.applyComposeSemantics() {
    contentDescription = "Compose"
}
