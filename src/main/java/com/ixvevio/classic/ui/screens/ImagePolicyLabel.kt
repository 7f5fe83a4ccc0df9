package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixvevio.classic.R
import com.ixvevio.classic.ui.images.ImagePolicy

/** The label of an image policy, as the policy buttons show it. */
@Composable
internal fun imagePolicyLabel(policy: ImagePolicy): String = stringResource(
    when (policy) {
        ImagePolicy.ALWAYS -> R.string.settings_images_always
        ImagePolicy.ASK -> R.string.settings_images_ask
    },
)
