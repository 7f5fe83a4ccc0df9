/*
 * Builds the inbox navigation drawer from shared state and maps each drawer action to a state
 * change followed by closing the drawer. invoke reads folders, labels, the selected folder, outbox
 * items, the account list and the unified flag from their holders. It derives an outbox count and
 * a multi-account flag, then hands them with the callbacks to MailDrawerContent. Each companion
 * helper first changes state synchronously and then launches drawerState.close() in the given
 * scope, because close is a suspending call that cannot run directly inside a click callback.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.ixvevio.classic.outbox.OutboxItem
import com.ixvevio.classic.ui.theme.ThemeRepository

internal class InboxDrawerSheetLambda(
    private val activeEmail: String?,
    private val vm: MailboxViewModel,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val setShowUnified: (Boolean) -> Unit,
    private val foldersDelegate: State<List<FolderCount>>,
    private val labelsDelegate: State<List<LabelCount>>,
    private val selectedFolderDelegate: State<String>,
    private val outboxItemsDelegate: State<List<OutboxItem>>,
    private val accountsDelegate: State<AccountList>,
    private val showUnifiedDelegate: State<Boolean>,
    private val showOutboxDelegate: MutableState<Boolean>,
    private val showSettingsDelegate: MutableState<Boolean>,
    private val themeRepository: ThemeRepository,
    private val contactsStartDelegate: MutableState<String?>,
    private val contactsStartNameDelegate: MutableState<String?>,
    private val showContactsDelegate: MutableState<Boolean>,
) {
  @Composable
  operator fun invoke(drawerSheetScope: ColumnScope) {
      // A missing active email becomes an empty string for display, while the outbox filter below
      // still compares items against the nullable value.
      val email:String=this.activeEmail ?: ""
        val folders:List<FolderCount> =this.foldersDelegate.value
        val labels:List<LabelCount> =this.labelsDelegate.value
        val selected:String=this.selectedFolderDelegate.value
        val outbox:List<OutboxItem> =this.outboxItemsDelegate.value
        // Only the outbox items queued for the active account are counted
        val outboxCount:Int=outbox.count { item ->
                item.account==activeEmail
                }
      // The unified-view entry is offered only with two or more accounts; for example, a list of
      // one account gives false.
      val multiAccount:Boolean=accountsDelegate.value.accounts.size>=2
        val unified:Boolean=this.showUnifiedDelegate.value
            MailDrawerContent(email, folders, selected, outboxCount,
                { folder: String -> selectFolderAndClose(this.vm, this.scope, this.drawerState, folder) },
                { openPanelAndCloseDrawer(this.scope, this.showOutboxDelegate, this.drawerState) },
                { openOtherPanelAndCloseDrawer(this.scope, this.showSettingsDelegate, this.drawerState) },
                { ThemeSwitchLambda(this.themeRepository)() },
                { resetAndCloseDrawer(this.scope, this.contactsStartDelegate, this.contactsStartNameDelegate, this.showContactsDelegate, this.drawerState) },
                multiAccount,
                { setShowUnifiedAndClose(this.setShowUnified, this.scope, this.drawerState) },
                unified, labels)
  }
  companion object {
  /**
   * Clears the contacts start and sets the start name to an empty string before showing contacts,
   * so values from an earlier opening do not carry over.
   */
  fun resetAndCloseDrawer(scope:CoroutineScope,contactsStartDelegate:MutableState<String?>,contactsStartNameDelegate:MutableState<String?>,showContactsDelegate:MutableState<Boolean>,drawerState:DrawerState){
    contactsStartDelegate.value = null
            contactsStartNameDelegate.value = ""
          showContactsDelegate.value = true
        scope.launch {
                drawerState.close()
            }
  }
/**
 * Has the same body as openOtherPanelAndCloseDrawer; invoke passes the outbox flag here and the
 * settings flag there.
 */
fun openPanelAndCloseDrawer(scope:CoroutineScope,showPanelDelegate:MutableState<Boolean>,drawerState:DrawerState){
    showPanelDelegate.value = true
      scope.launch {
                drawerState.close()
            }
  }
fun openOtherPanelAndCloseDrawer(scope:CoroutineScope,showPanelDelegate:MutableState<Boolean>,drawerState:DrawerState){
    showPanelDelegate.value = true
      scope.launch {
                drawerState.close()
            }
  }
fun selectFolderAndClose(vm:MailboxViewModel,scope:CoroutineScope,drawerState:DrawerState,folder:String){
    vm.selectFolder(folder)
      scope.launch {
                drawerState.close()
            }
  }
/**
 * Always requests the unified view with true; nothing in this drawer turns it off.
 */
fun setShowUnifiedAndClose(setShowUnified:(Boolean) -> Unit,scope:CoroutineScope,drawerState:DrawerState){
    setShowUnified.invoke(true)
      scope.launch {
                drawerState.close()
            }
  }
  }
}
