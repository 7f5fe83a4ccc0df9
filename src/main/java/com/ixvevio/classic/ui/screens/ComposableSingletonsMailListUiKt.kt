/*
 * Holds the mail list screen's fixed composable pieces as fields of one object, so each lambda is
 * created once and reused across recompositions instead of being rebuilt. The pieces are a
 * top-aligned loading indicator and text labels with matching icons for search, raw text
 * selection, select all, all messages, outbox, contacts and settings. Only lambda_9 combines other
 * fields, building a top bar out of lambda_2, lambda_3 and lambda_4.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AllInbox
import androidx.compose.material.icons.filled.Outbox
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Shared composable lambdas used by the mail list screen. */
internal object ComposableSingletonsMailListUiKt {
    /**
     * The BoxScope receiver makes Modifier.align available, which pins the indicator to the top
     * center of whatever Box invokes this lambda.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        ClassicLoadingIndicator(Modifier.align(Alignment.TopCenter))
    }
    internal val lambda_2: @Composable () -> Unit = {
        Text(text = "Search")
    }
    internal val lambda_3: @Composable () -> Unit = {
        Text(text = "Search")
    }
    /**
     * A null contentDescription marks the icon as decorative for accessibility services, so the
     * text label next to it carries the meaning.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Search, contentDescription = null)
    }
    internal val lambda_5: @Composable () -> Unit = {
        Text(text = "Raw text selection")
    }
    internal val lambda_6: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.TextFields, contentDescription = null)
    }
    internal val lambda_7: @Composable () -> Unit = {
        Text(text = "Select all messages")
    }
    internal val lambda_8: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.SelectAll, contentDescription = null)
    }
    /**
     * Fills the title slot with lambda_2, the navigation icon slot with lambda_3 and the actions
     * slot with lambda_4. These fields are read when the lambda runs.
     */
    internal val lambda_9: @Composable () -> Unit = {
        CustomTopAppBar(modifier = Modifier, titleContent = lambda_2, navigationIcon = lambda_3, actions = lambda_4)
    }
    internal val lambda_10: @Composable () -> Unit = {
        Text(text = "All messages")
    }
    internal val lambda_11: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.AllInbox, contentDescription = null)
    }
    /**
     * With maxLines = 1 the label stays on a single line and any overflow is cut, whereas the "All
     * messages" text above sets no limit and may wrap.
     */
    internal val lambda_12: @Composable () -> Unit = {
        Text(text = "Outbox", maxLines = 1)
    }
    internal val lambda_13: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Outbox, contentDescription = null)
    }
    internal val lambda_14: @Composable () -> Unit = {
        Text(text = "Contacts", maxLines = 1)
    }
    internal val lambda_15: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.People, contentDescription = null)
    }
    internal val lambda_16: @Composable () -> Unit = {
        Text(text = "Settings", maxLines = 1)
    }
    internal val lambda_17: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Settings, contentDescription = null)
    }
}
