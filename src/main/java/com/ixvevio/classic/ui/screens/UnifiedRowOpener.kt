/*
 * Shows the unified inbox across all accounts and decides how a tapped row opens. A row from the
 * active account opens straight through the view model. Any other row is stored as a pending
 * cross-account open on the app, and then the account is switched.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixvevio.classic.CrossAccountOpen
import com.ixvevio.classic.OpenMessage
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.AccountSummary

// InboxScreen's unified inbox branch. Opening a row from another account switches to that
// account first.
internal class UnifiedRowOpener(
    private val app: IxvevioApp,
    private val activeEmail: String?,
    private val setShowUnified: (Boolean) -> Unit,
    private val vm: MailboxViewModel,
    private val accountStore: AccountStore,
    private val accounts: State<AccountStore.Snapshot>,
) {
    @Composable
    operator fun invoke() {
        // The account list comes from the current snapshot, so the screen recomposes when accounts
        // change.
        val accts = accounts.value.accounts
        val active = activeEmail
        UnifiedInboxScreen(
            app = app,
            accounts = accts,
            activeEmail = active,
            onBack = { setShowUnified(false) },
            onOpen = { row ->
                openUnifiedRow(active, vm, app, accountStore, row)
            },
        )
    }

    private companion object {
        private fun openUnifiedRow(
            active: String?,
            vm: MailboxViewModel,
            app: IxvevioApp,
            accountStore: AccountStore,
            row: UnifiedRow,
        ) {
            val r = row.row
            // Rows are matched to the active account by comparing email strings. If activeEmail is
            // null, every row takes the cross-account path.
            if (row.account == active) {
                // The folder is always "INBOX". The message is identified by the thread's
                // latestUid, and subject, sender and date travel with it.
                vm.openMessage("INBOX", r.latestUid, r.subject, r.sender, r.dateMs)
            } else {
                // A row from another account: queue the open, then rebind and switch accounts.
                app.crossAccountOpen.value = CrossAccountOpen(
                    row.account,
                    OpenMessage("INBOX", r.latestUid, r.subject, r.sender, r.dateMs),
                )
                // The pending open is stored before the rebind and the account switch, so it is
                // already recorded when the account changes.
                app.rebindAccount()
                accountStore.switchTo(row.account)
            }
        }
    }
}
