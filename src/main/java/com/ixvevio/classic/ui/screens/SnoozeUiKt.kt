/*
 * Shows a Compose alert dialog listing preset snooze times plus a custom row that chains a
 * platform date picker into a time picker. The preset times are computed once, from the moment the
 * dialog first composes. Each choice reports an epoch-millisecond time through onPick, and Cancel
 * or a dismiss request goes to onDismiss. SnoozeRow draws every entry as a clickable icon-and-text
 * row.
 */
package com.ixvevio.classic.ui.screens

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.R
import com.ixvevio.classic.snooze.formatSnoozeLabel
import com.ixvevio.classic.snooze.snoozeOptions
import java.time.ZonedDateTime

@Composable
fun SnoozeDialog(onPick: (Long) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // The base time is remembered so the preset times and their subtitles stay fixed across
    // recompositions instead of moving with the clock.
    val base = remember { ZonedDateTime.now() }
    val options = remember(base) { snoozeOptions(base) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onDismiss) { Text("Cancel") } },
        title = { Text("Snooze") },
        text = {
            Column {
                // Each option's click lambda is remembered, keyed on onPick and the option, and
                // its test tag is built from option.id.
                options.forEach { option ->
                    SnoozeRow(
                        icon = Icons.Filled.AccessTime, title = option.label,
                        subtitle = formatSnoozeLabel(option.atMs, base),
                        modifier = Modifier.testTag("snooze_${option.id}"),
                        onClick = remember(onPick, option) { { onPick(option.atMs) } })
                }
                SnoozeRow(
                    icon = Icons.Filled.CalendarMonth, title = "Pick date and time",
                    subtitle = "",
                    modifier = Modifier.testTag("snooze_custom"), onClick = remember(context, onPick) {
                        {
                        // This calendar only seeds the pickers' starting values: today's date, and
                        // then the next whole hour.
                        val cal = java.util.Calendar.getInstance()
                        // The time picker opens at the next hour with minute 0 in 12-hour mode;
                        // the hour wraps, so 23 becomes 0.
                        val dp = DatePickerDialog(
                            context,
                            R.style.Theme_IxvevioClassic_Picker,
                            { _, year, month, day ->
                            val tp = TimePickerDialog(
                                context,
                                R.style.Theme_IxvevioClassic_Picker,
                                { _, h, m ->
                                val picked = java.util.Calendar.getInstance()
                                // Seconds and milliseconds are cleared so the result falls exactly
                                // on the chosen minute.
                                picked.set(year, month, day, h, m, 0); picked.set(java.util.Calendar.MILLISECOND, 0)
                                // The result is never earlier than one minute from now. For
                                // example, picking today at an hour already past yields the
                                // current time plus 60,000 ms.
                                onPick(maxOf(picked.timeInMillis, System.currentTimeMillis() + 60_000))
                            },
                                (cal.get(java.util.Calendar.HOUR_OF_DAY) + 1) % 24, 0, false
                            ); tp.show()
                        },
                            cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH),
                            cal.get(java.util.Calendar.DAY_OF_MONTH)
                        )
                        // Setting the minimum date a second before now keeps today selectable
                        // while blocking earlier dates.
                        dp.datePicker.minDate = System.currentTimeMillis() - 1000; dp.show()
                    }
                    })
            }
        })
}

@Composable
private fun SnoozeRow(icon: ImageVector, title: String, subtitle: String, modifier: Modifier, onClick: () -> Unit) {
    // The whole row is the click target with a button role, and the padding sits inside the
    // clickable area.
    Row(
        modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(16.dp))
        // The subtitle line is skipped when empty, as happens for the custom date-and-time row.
        Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) { Text(title, style = MaterialTheme.typography.bodyLarge); if (subtitle.isNotEmpty()) Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
    }
}
