/*
 * Renders the compose screen from captured arguments and wires its two callbacks back into shared
 * state. On each composition, invoke reads the current folders and contacts from their State
 * holders. It passes them to ComposeScreen together with the prefill, draft key, draft uid and
 * token from the args. The close callback clears the visibility flag and the prefill, then tells
 * the view model the draft was consumed. The notice callback copies the visibility it receives
 * into its own flag.
 */
package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.data.MailDatabase

internal class ComposeArgsLambda(
    private val composeArgs: ComposeArgs?,
    private val accountStore: AccountStore,
    private val identityStore: IdentityStore,
    private val mailDb: MailDatabase,
    private val showCompose: MutableState<Boolean>,
    private val vm: MailboxViewModel,
    private val foldersDelegate: State<List<FolderCount>>,
    private val contactsDelegate: State<List<Contact>>,
    private val composePrefillDelegate: MutableState<ComposePrefill?>,
    private val draftNoticeDelegate: MutableState<Boolean>,
) {
  @Composable
  operator fun invoke() {
      // When no args were captured, nothing is composed and neither callback can fire.
      val args:ComposeArgs?=this.composeArgs
        if(args != null) {
            val accountStore:AccountStore=this.accountStore
            val identityStore:IdentityStore=this.identityStore
            val prefill:ComposePrefill=args.prefill
            val folders:List<FolderCount> =this.foldersDelegate.value
            val mailDb:MailDatabase=this.mailDb
            val draftKey:String?=args.draftKey
            val draftUid:String?=args.draftUid
            val token:String?=args.token
            val contacts:List<Contact> =this.contactsDelegate.value
            
            ComposeScreen(accountStore, identityStore, prefill, folders, mailDb, draftKey, draftUid, token, contacts,
                { closeComposeAndConsumeDraft(this.vm, this.showCompose, this.composePrefillDelegate) },
                { visible: Boolean -> draftNoticeChanged(this.draftNoticeDelegate, visible) })
                }
  }
  companion object {
  /**
   * Hides the screen and drops the prefill before consumeDraftToCompose runs on the view model, so
   * both state writes happen first.
   */
  fun closeComposeAndConsumeDraft(vm:MailboxViewModel,showCompose:MutableState<Boolean>,composePrefillDelegate:MutableState<ComposePrefill?>){
        showCompose.value = false
        composePrefillDelegate.value = null
        vm.consumeDraftToCompose()
    }
fun draftNoticeChanged(draftNoticeDelegate:MutableState<Boolean>,visible:Boolean){
    draftNoticeDelegate.value = visible
  }
}
}
