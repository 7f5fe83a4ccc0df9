/*
 * Lays out the account sheet as one column: a row for each account in the current list, then an
 * add-account row and a settings row. Every row's click first sets showAccountSheet to false, so
 * the sheet closes whatever else the click does. The add-account and settings rows only flip
 * showAddAccount or showSettings, which InboxScreen reads to slide in its login and identity
 * settings overlays. activeEmail is fixed for the instance and decides which row carries the check
 * mark and which clicks switch accounts.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.R
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.mail.avatarColorArgb
import com.ixvevio.classic.mail.initialsOf

internal class InboxScreenAccountSheetContent(
	private val accounts: State<AccountList>,
	private val activeEmail: String,
	private val app: IxvevioApp,
	private val accountStore: AccountStore,
	private val showAccountSheet: MutableState<Boolean>,
	private val showAddAccount: MutableState<Boolean>,
	private val showSettings: MutableState<Boolean>,
) {
	@Composable
	operator fun invoke(scope: ColumnScope) {
		Column(modifier = Modifier.padding(bottom = 24.dp)) {
			// Reading accounts.value inside composition makes the rows follow the account list as
			// it changes.
			for (account in accounts.value.accounts) {
				val isCurrent = account.email == activeEmail
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.clickable {
							showAccountSheet.value = false
							// Clicking the current account only closes the sheet; otherwise
							// rebindAccount runs before switchTo receives the tapped email.
							if (!isCurrent) {
								app.rebindAccount()
								accountStore.switchTo(account.email)
							}
						}
						.padding(horizontal = 20.dp, vertical = 12.dp)
						.testTag("drawer_account_" + account.email),
					verticalAlignment = Alignment.CenterVertically,
				) {
					// The color comes from the email alone, so renaming an account keeps its
					// avatar color.
					val color = avatarColorArgb(account.email)
					// A blank or empty display name falls back to the email, which then also feeds
					// the initials.
					val label = account.displayName.ifBlank { account.email }
					SenderAvatar(Modifier.size(40.dp), color, initialsOf(label))
					// weight(1f) gives the text the width left beside the avatar and check icon,
					// so long names ellipsize rather than push the icon off.
					Column(modifier = Modifier.weight(1f).padding(start = 16.dp)) {
						Text(
							text = label,
							overflow = TextOverflow.Ellipsis,
							maxLines = 1,
							style = MaterialTheme.typography.bodyLarge,
						)
						Text(
							text = account.email,
							color = MaterialTheme.colorScheme.onSurfaceVariant,
							overflow = TextOverflow.Ellipsis,
							maxLines = 1,
							style = MaterialTheme.typography.bodySmall,
						)
					}
					if (isCurrent) {
						Icon(
							imageVector = Icons.Default.Check,
							contentDescription = "Current account",
							tint = MaterialTheme.colorScheme.primary,
						)
					}
				}
			}

			Row(
				modifier = Modifier
					.fillMaxWidth()
					.clickable {
						showAccountSheet.value = false
						showAddAccount.value = true
					}
					.padding(horizontal = 20.dp, vertical = 14.dp)
					.testTag("drawer_add_account"),
				verticalAlignment = Alignment.CenterVertically,
			) {
				// Null description: the text next to it already names the row for screen readers.
				Icon(
					imageVector = Icons.Default.Add,
					contentDescription = null,
					modifier = Modifier.size(40.dp).padding(8.dp),
				)
				Text(
					text = stringResource(R.string.add_account),
					modifier = Modifier.padding(start = 16.dp),
					style = MaterialTheme.typography.bodyLarge,
				)
			}

			Row(
				modifier = Modifier
					.fillMaxWidth()
					.clickable {
						showAccountSheet.value = false
						showSettings.value = true
					}
					.padding(horizontal = 20.dp, vertical = 14.dp),
				verticalAlignment = Alignment.CenterVertically,
			) {
				Icon(
					imageVector = Icons.Default.Settings,
					contentDescription = null,
					modifier = Modifier.size(40.dp).padding(8.dp),
				)
				Text(
					text = "Manage accounts and aliases",
					modifier = Modifier.padding(start = 16.dp),
					style = MaterialTheme.typography.bodyLarge,
				)
			}
		}
	}
}
