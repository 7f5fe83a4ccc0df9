package com.ixvevio.classic.ui.screens.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.R

// Singleton composable lambdas hoisted out of OtpCard so they are
// allocated once rather than recreated on every recomposition.
internal object OtpCardSingletons {
  /** Copy button content: filled copy icon followed by the copy-code label. */
  internal val lambda1: @Composable RowScope.() -> Unit =
    {
      Row(verticalAlignment = Alignment.CenterVertically) {
        // No content description, because the label beside the icon already names the action for
        // accessibility services.
        Icon(
          Icons.Filled.ContentCopy,
          contentDescription = null,
          modifier = Modifier.size(18.dp),
        )
        // Fixed 8dp gap between the 18dp icon and the label.
        Spacer(Modifier.width(8.dp))
        // Resolved at composition time, so the label uses the current locale's string resource.
        Text(stringResource(R.string.otp_copy_code), style = MaterialTheme.typography.labelLarge)
      }
    }
}
