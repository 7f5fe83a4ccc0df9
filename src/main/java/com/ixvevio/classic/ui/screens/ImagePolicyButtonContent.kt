/*
 * Renders an image policy's text label as the content of a row-scoped button, for the image policy
 * option list.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixvevio.classic.ui.images.ImagePolicy

// Label shown inside each image-policy option button.
internal object ImagePolicyButtonContent {
    val get: @Composable RowScope.(policy: ImagePolicy) -> Unit = { policy: ImagePolicy ->
         Text(imagePolicyLabel(policy))
    }
}
