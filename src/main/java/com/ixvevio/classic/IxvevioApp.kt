package com.ixvevio.classic

import android.app.Application
import com.ixvevio.classic.auth.AccountStore
import com.ixvevio.classic.auth.AuthManager
import com.ixvevio.classic.auth.IdentityStore
import com.ixvevio.classic.auth.accountKey
import com.ixvevio.classic.autodetect.AutodetectClient
import com.ixvevio.classic.contacts.CardDavClient
import com.ixvevio.classic.contacts.ContactsRepository
import com.ixvevio.classic.contacts.DavHttp
import com.ixvevio.classic.data.BodyCache
import com.ixvevio.classic.data.MailDatabase
import com.ixvevio.classic.data.MailDatabases
import com.ixvevio.classic.data.MailRepository
import com.ixvevio.classic.diag.CrashLog
import com.ixvevio.classic.mail.parseAddressList
import com.ixvevio.classic.outbox.OutboxManager
import com.ixvevio.classic.push.NewMailChecker
import com.ixvevio.classic.push.PushController
import com.ixvevio.classic.push.PushSettings
import com.ixvevio.classic.search.SearchHistory
import com.ixvevio.classic.snooze.SnoozeScheduler
import com.ixvevio.classic.swipe.SwipeSettings
import com.ixvevio.classic.ui.AppPrefs
import com.ixvevio.classic.ui.theme.ThemeRepository
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * Manual dependency container. Holds the account store and, for the currently
 * active account only, a database/repository rebuilt when the active account
 * changes; each account has its own database.
 */
class IxvevioApp : Application() {
    val accountStore: AccountStore by lazy { AccountStore(this) }
    val auth: AuthManager by lazy { AuthManager(this) }
    val autodetect: AutodetectClient by lazy { AutodetectClient() }
    val themeRepository: ThemeRepository by lazy { ThemeRepository(this) }
    val searchHistory: SearchHistory by lazy { SearchHistory(this) }

    /** New-mail notification settings of the account active now (empty key when signed out). */
    val pushSettings: PushSettings get() = PushSettings(this, activeEmailOrEmpty())

    val swipeSettings: SwipeSettings by lazy { SwipeSettings(this) }

    val outbox: OutboxManager by lazy { OutboxManager(this, accountStore) }

    /** A pending request for the compose screen. */
    val incomingCompose = MutableStateFlow<MailToCompose?>(null)

    val prefs: AppPrefs by lazy { AppPrefs(this) }

    /**
     * Standalone repositories for non-active accounts, keyed by email. Only closeOtherRepos
     * empties this map.
     */
    private val otherRepos = HashMap<String, MailRepository>()

    /** Contacts repositories, keyed by account email. */
    private val contactRepos = HashMap<String, ContactsRepository>()

    /** UI flag: the combined inbox across all accounts is open. */
    val unifiedOpen = MutableStateFlow(false)

    /** One-shot request to open another account together with a folder. */
    val crossAccountOpen = MutableStateFlow<CrossAccountOpen?>(null)

    /** The live database/repository/push, rebuilt only when the active account changes. */
    private var boundEmail: String? = null
    private var boundDb: MailDatabase? = null
    private var boundRepo: MailRepository? = null
    private var boundPush: PushController? = null

    /**
     * All getters share this lock, so concurrent callers cannot build two databases or controllers
     * for one account. The nested call from repositoryFor re-enters the same lock.
     */
    @Synchronized
    private fun bound(): Triple<MailDatabase, MailRepository, PushController>? {
        val email = accountStore.activeEmail()
        // Reuse only when the email still matches and all three parts exist. Any other state falls
        // through to a rebuild.
        if (email != null && email == boundEmail && boundDb != null && boundRepo != null && boundPush != null) {
            return Triple(boundDb!!, boundRepo!!, boundPush!!)
        }
        // The old controller is told it is signed out on an account switch too, not only on
        // sign-out.
        boundPush?.onSignedOut()
        if (email == null) {
            // Clearing everything makes the next sign-in rebuild from scratch.
            boundEmail = null; boundDb = null; boundRepo = null; boundPush = null
            return null
        }
        val db = MailDatabases.forAccount(this, email)
        // The body cache directory is per account, under bodies/ plus accountKey(email), so
        // accounts never share cached bodies.
        val repo = MailRepository(db, accountStore, BodyCache(File(cacheDir, "bodies/${accountKey(email)}")))
        // The account's own push file takes over the shared pre-multi-account one, once.
        PushSettings.migrateLegacy(this, email)
        // Like pushSettings, these follow the newly bound email.
        val push = PushController(this, repo, accountStore, PushSettings(this, email), NewMailChecker(repo, PushSettings(this, email)))
        // All four are set together so the reuse check above sees a consistent set.
        boundEmail = email; boundDb = db; boundRepo = repo; boundPush = push
        return Triple(db, repo, push)
    }

    /** Active account's database, or null when signed out. */
    val mailDb: MailDatabase? get() = bound()?.first

    /** Active account's repository, or null when signed out. */
    val mailRepository: MailRepository? get() = bound()?.second

    /** Active account's push controller, or null when signed out. */
    val pushController: PushController? get() = bound()?.third

    /**
     * A repository for ANY account by email: the bound one for the active account,
     * a cached standalone otherwise, or null if the account has no stored
     * credentials.
     */
    @Synchronized
    fun repositoryFor(email: String): MailRepository? {
        // This runs on every call, so an account whose credentials were removed gets null even if
        // a repository is still cached.
        if (accountStore.credsFor(email) == null) return null
        // The active account uses the bound repository rather than a standalone one.
        if (email == accountStore.activeEmail()) return mailRepository
        return otherRepos.getOrPut(email) {
            MailRepository(MailDatabases.forAccount(this, email), accountStore,
                BodyCache(File(cacheDir, "bodies/${accountKey(email)}")), credsProvider = { accountStore.credsFor(email) },
            )
        }
    }

    /** Closes the cached non-bound repositories' connections and drops them. */
    @Synchronized
    fun closeOtherRepos() {
        // runCatching keeps one failing close from skipping the rest and the clear.
        otherRepos.values.forEach { runCatching { it.closeConnections() } }
        otherRepos.clear()
    }

    /** The contacts repository for [email]'s account, or null if it has no stored credentials. */
    @Synchronized
    fun contactsFor(email: String): ContactsRepository? {
        // As in repositoryFor, removed credentials yield null even when a cached entry remains.
        if (accountStore.credsFor(email) == null) return null
        // One cached repository per account.
        return contactRepos.getOrPut(email) {
            val db = MailDatabases.forAccount(this, email)
            ContactsRepository(
                dao = db.contactDao(),
                client = {
                    accountStore.credsFor(email)?.let { creds ->
                        CardDavClient(DavHttp(creds.imapHost, creds.email, creds.password), creds.email)
                    }
                },
                // Own identities' emails plus the account's own address.
                ownEmails = { (IdentityStore(this, email).identities().map { it.email } + email).toSet() },
                sentPeople = {
                    // type-based so it follows the provider's localized Sent name.
                    val sentName = db.folderDao().allOnce()
                        .firstOrNull { it.type == "SENT" }?.name ?: "Sent"
                    // Parses the recipient lists of at most 300 sent messages.
                    db.messageDao().sentToLists(sentName).take(300)
                        .flatMap { list -> parseAddressList(list).map { (name, address) -> name to address } }
                },
            )
        }
    }

    /** True while an account is active. */
    fun hasActiveAccount(): Boolean = accountStore.activeEmail() != null

    /**
     * Empty string when signed out.
     */
    fun activeEmailOrEmpty(): String = accountStore.activeEmail().orEmpty()

    override fun onCreate() {
        super.onCreate()
        CrashLog.install(this)
        SnoozeScheduler.catchUp(this)
        // Touch the lazy outbox so it is created at startup.
        outbox
    }

    /** Drops the bound repo so the next access reflects a changed/cleared account. */
    @Synchronized
    fun rebindAccount() {
        // Only the bound set is dropped; otherRepos and contactRepos keep their entries.
        boundPush?.onSignedOut()
        boundEmail = null; boundDb = null; boundRepo = null; boundPush = null
    }
}
