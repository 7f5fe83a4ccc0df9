/*
 * Shows a one-time code found in a message on a card, with a button that copies it. While the user
 * hasn't answered, the card also asks whether the code was right. copyCode builds a plain-text
 * clip, adds the platform's sensitive-content extra on API 33 and later, and hands it to the
 * system clipboard. The answer is not kept here: the question disappears only when the caller
 * passes a non-null verdict back after onVerdict.
 */
package com.ixvevio.classic.ui.screens.components

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.R

/**
 * The one-time code found in the message, a button that copies it, and the question whether the
 * code was right while [verdict] is null; the answer goes to [onVerdict].
 */
@Composable
fun OtpCard(code: String, verdict: Boolean?, onVerdict: (Boolean) -> Unit) {
    val ctx = LocalContext.current
    // Both strings are resolved during composition, because stringResource is composable, and the
    // click lambda below captures only the resolved text.
    val clipLabel = stringResource(R.string.otp_clip_label)
    val copied = stringResource(R.string.otp_code_copied)
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp).testTag("otp_card")) {
        Column(Modifier.padding(16.dp)) {
            Text(
                stringResource(R.string.otp_based_on_email),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                code,
                modifier = Modifier.padding(vertical = 8.dp),
                style = MaterialTheme.typography.headlineMedium,
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.SemiBold,
            )
            // The button's content comes from OtpCardSingletons.lambda1, called with the button's
            // RowScope as receiver; the copy happens before the toast.
            FilledTonalButton(onClick = {
                copyCode(ctx, clipLabel, code)
                Toast.makeText(ctx, copied, Toast.LENGTH_SHORT).show()
            }) { OtpCardSingletons.lambda1(this) }
            // The yes/no row is built only while verdict is null. Once the caller passes true or
            // false, the row is not composed.
            if (verdict == null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the question the row's spare width and pushes the two
                    // buttons to the end.
                    Text(
                        stringResource(R.string.otp_correct),
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    TextButton(onClick = { onVerdict(true) }) { Text(stringResource(R.string.otp_yes)) }
                    TextButton(onClick = { onVerdict(false) }) { Text(stringResource(R.string.otp_no)) }
                }
            }
        }
    }
}

/** Puts [code] on the clipboard, marked sensitive where the platform knows the flag. */
internal fun copyCode(ctx: Context, label: String, code: String) {
    val clip = ClipData.newPlainText(label, code)
    // EXTRA_IS_SENSITIVE exists from API 33; on older versions the clip goes to the clipboard
    // without the flag.
    if (Build.VERSION.SDK_INT >= 33) {
        clip.description.extras = PersistableBundle().apply { putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true) }
    }
    // getSystemService can return null; the safe call then skips setting the clip.
    ctx.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(clip)
}
