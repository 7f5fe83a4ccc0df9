package com.ixvevio.classic.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixvevio.classic.R

/** Title text from the compose_title string resource. */
internal val InboxScreenComposeTitleLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.compose_title))
}
