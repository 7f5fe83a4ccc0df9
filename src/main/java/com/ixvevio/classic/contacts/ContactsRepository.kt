package com.ixvevio.classic.contacts

import com.ixvevio.classic.data.ContactDao
import com.ixvevio.classic.data.ContactEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.UUID

/**
 * Keeps the CardDAV books "contacts" and "other" mirrored in the local cache. The UI reads
 * [items] and [status]; every write goes to the server first and is cached once accepted.
 */
class ContactsRepository(
    internal val dao: ContactDao,
    internal val client: () -> CardDavClient?,
    // The user's own addresses, which are never collected as contacts.
    private val ownEmails: () -> Set<String>,
    // Recipients as (email, name) pairs. Only consulted when the "other" book has just been
    // created or a seed is asked for.
    private val sentPeople: suspend () -> List<Pair<String, String>> = { emptyList() },
) {
    private val lock = Mutex()
    internal val _status = MutableStateFlow<ContactsStatus>(ContactsStatus.Idle)
    internal var synced = false
    private var otherReady = false

    /** Every cached contact, the "contacts" and "other" books together. */
    val items: Flow<List<ContactItem>> = dao.all().map { rows -> rows.map { ContactMapper.itemOf(it) } }
    val status: StateFlow<ContactsStatus> = _status.asStateFlow()

    /**
     * Pull the server into the cache. Waits for any other sync or write to finish first.
     *
     * Each book is downloaded whole and replaces its mirror, so a card deleted on another
     * client disappears here.
     */
    suspend fun refresh() {
        lock.withLock { refreshLocked() }
    }

    internal suspend fun refreshLocked() {
        withContext(Dispatchers.IO) {
            val dav = client() ?: return@withContext
            _status.value = ContactsStatus.Syncing
            try {
                if (!dav.supported()) {
                    _status.value = ContactsStatus.Unsupported
                    return@withContext
                }
                val contacts = dav.list("contacts") ?: emptyList()
                val myContacts = contacts.mapNotNull { ContactMapper.entityOf("contacts", it) }
                dao.replaceBook("contacts", myContacts)

                // No "other" book on the server yet: create and seed it, then read it again.
                var others = dav.list("other")
                if (others == null) {
                    collectLocked(dav, emptyList(), seed = true)
                    others = dav.list("other") ?: emptyList()
                }
                otherReady = true
                val otherCards = others.mapNotNull { ContactMapper.entityOf("other", it) }
                dao.replaceBook("other", otherCards)
                synced = true
                _status.value = ContactsStatus.Idle
            } catch (e: Exception) {
                _status.value = ContactsStatus.Failed(describe(e))
            }
        }
    }

    /** Every cached address paired with its contact's name, sorted by name. */
    suspend fun suggestions(): List<Pair<String, String>> = dao.snapshot()
        .map { ContactMapper.itemOf(it) }
        .sortedBy { it.name.lowercase() }
        .flatMap { item -> item.emails.map { it to item.name } }

    /** Every address in the book, for the local half of autocomplete. */
    suspend fun knownEmails(): Set<String> = dao.snapshot()
        .flatMap { it.emails.split('\n') }
        .filter { it.isNotBlank() }
        .map { it.lowercase() }
        .toSet()

    /**
     * Files the people a message went to in the "other" book, skipping own addresses and
     * anyone already cached in either book. Returns how many cards were filed.
     */
    suspend fun collectAfterSend(people: List<Pair<String, String>>): Int = lock.withLock {
        withContext(Dispatchers.IO) {
            val dav = client() ?: return@withContext 0
            collectLocked(dav, people, seed = false)
        }
    }

    internal suspend fun collectLocked(dav: CardDavClient, people: List<Pair<String, String>>, seed: Boolean): Int {
        // When the "other" book has just been created, or a seed is asked for, the people
        // messages were sent to are filed along with these.
        val seeded = if (!otherReady || seed) {
            val created = dav.ensureOther()
            otherReady = true
            if (created || seed) people + runCatching { sentPeople() }.getOrDefault(emptyList()) else people
        } else people

        val mine = ownEmails().map { it.lowercase() }.toSet()
        // The first name seen for an address is kept over later sightings.
        val byEmail = LinkedHashMap<String, String>()
        for ((email, name) in seeded) {
            val found = email.trim()
            if (VCard.isEmail(found) && found.lowercase() !in mine) {
                byEmail.putIfAbsent(found.lowercase(), ContactMapper.cleanName(name, found))
            }
        }
        if (byEmail.isEmpty()) return 0
        val known = dao.snapshot().flatMap { it.emails.lowercase().split('\n') }.toSet()
        // At most 200 new cards in one pass.
        val fresh = byEmail.entries.filter { it.key !in known }.take(200)

        var created = 0
        for ((email, name) in fresh) {
            val id = ContactMapper.otherId(email)
            val data = ContactData(
                name = name,
                emails = listOf(LabeledValue(email)),
            )
            val text = VCard.serialize(VCard.normalise(data), uid = id)
            val entity = try {
                val tag = dav.put("other", id, text, create = true)
                ContactMapper.entityOf("other", DavCard(id, tag, text))
            } catch (_: DavConflict) {
                // A card with this id is already on the server; leave it standing.
                continue
            }
            if (entity != null) dao.upsert(entity)
            created++
        }
        return created
    }

    /**
     * Drops the "other" cards that share an address with [from], both on the server and
     * in the cache.
     */
    internal suspend fun promoteFromOther(dav: CardDavClient, from: ContactData) {
        val theirs = from.emails.map { it.v.lowercase() }.toSet()
        if (theirs.isEmpty()) return
        val effective = dao.snapshot().filter { it.book == "other" }
        for (entity in effective) {
            val matches = entity.emails.lowercase().split('\n').any { it in theirs }
            if (!matches) continue
            // A failed server delete is ignored; the cached card goes either way.
            runCatching { dav.delete("other", entity.id) }
            dao.delete("other", entity.id)
        }
    }

    /** Saves an address as a new contact, unless the inbox already holds it. */
    suspend fun addPerson(email: String, name: String): ContactItem? {
        // Already in the inbox: do nothing rather than file a second card.
        if (isInMyContacts(email)) return null
        val data = ContactData(
            name = ContactMapper.cleanName(name, email).ifEmpty { email },
            emails = listOf(LabeledValue(email)),
        )
        return save(null, data)
    }

    /** True when some card in the inbox already carries this address. */
    suspend fun isInMyContacts(email: String): Boolean {
        val target = email.lowercase()
        return dao.snapshot().any { e ->
            e.book == "contacts" &&
                e.emails.lowercase().split('\n').any { it == target }
        }
    }

    /** Create or update. Edits stay in the card's own book. */
    suspend fun save(existing: ContactItem?, input: ContactData): ContactItem = lock.withLock {
        withContext(Dispatchers.IO) {
            val dav = client() ?: error("Add an account to save contacts")
            val data = VCard.normalise(input)
            val (id, book, tag) = if (existing == null) {
                // A fresh uid, so no other card is ever overwritten.
                Triple(UUID.randomUUID().toString(), "contacts", null)
            } else {
                Triple(existing.id, existing.book, existing.etag)
            }
            val text = VCard.serialize(data, uid = id)
            val savedTag = if (tag == null) {
                dav.put(book, id, text, etag = null)
            } else {
                // If the card changed elsewhere since it was read, this throws DavConflict
                // and the unsaved edit survives in the form.
                dav.put(book, id, text, etag = tag)
            }
            val item = store(dav, book, id, text, savedTag)
            if (book == "contacts") promoteFromOther(dav, data)
            item
        }
    }

    /** Caches a card the server accepted, asking for its etag when none came back. */
    internal suspend fun store(dav: CardDavClient, book: String, id: String, text: String, etagIn: String): ContactItem {
        val etag = if (etagIn.isEmpty()) runCatching { dav.etagOf(book, id) }.getOrDefault("") else etagIn
        val entity = ContactMapper.entityOf(book, DavCard(id, etag, text))
            ?: throw ContactInvalid("Add a name, an email address or a phone number")
        dao.upsert(entity)
        return ContactMapper.itemOf(entity)
    }

    suspend fun delete(item: ContactItem) {
        lock.withLock {
            withContext(Dispatchers.IO) {
                val dav = client() ?: error("Add an account to change contacts")
                dav.delete(item.book, item.id, item.etag)
                dao.delete(item.book, item.id)
            }
        }
    }

    /**
     * Bring contacts in (.vcf). Returns how many were added, updated and skipped.
     * Everything lands in the inbox.
     *
     * The whole file goes to the server in one batch rather than a PUT per card.
     */
    suspend fun importVcf(text: String): ImportResult = lock.withLock {
        withContext(Dispatchers.IO) {
            val dav = client() ?: error("Add an account to import contacts")
            val cards = VCard.splitAll(text)
            // Larger files are refused outright.
            if (cards.size > MAX_IMPORT_CARDS) {
                throw ContactInvalid("That file holds ${cards.size} contacts. $MAX_IMPORT_CARDS at a time is the most that can be imported")
            }

            data class Parsed(val uid: String, val data: ContactData)
            val seen = HashSet<String>()
            val parsed = cards.mapNotNull { body ->
                val uid = VCard.uid(body)?.takeIf { it.isNotBlank() && it.length <= 200 } ?: return@mapNotNull null
                // A uid repeated within the file is taken once.
                if (!seen.add(uid)) return@mapNotNull null
                // A card with nothing in it is skipped, not imported.
                VCard.parse(body).firstOrNull()?.let { Parsed(uid, VCard.normalise(VCard.toData(it))) }
            }
            if (parsed.isEmpty()) throw ContactInvalid("No contacts found in the file")

            // Cards whose uid is already on the server count as updates.
            val present = parsed
                .filter { dav.head("contacts", it.uid) != null }
                .map { it.uid }.toHashSet()

            val items = parsed.map { BatchItem("contacts", it.uid, VCard.serialize(it.data, uid = it.uid)) }
            val results = dav.putMany(items)

            var added = 0
            var updated = 0
            var skipped = 0
            // A PUT that is refused counts as skipped.
            val landed = parsed.mapIndexedNotNull { i, card ->
                if (results[i] == null) { skipped++; return@mapIndexedNotNull null }
                if (card.uid in present) updated++ else added++
                ContactMapper.entityOf("contacts", DavCard(card.uid, results[i]!!, VCard.serialize(card.data, uid = card.uid)))
            }
            // One transaction for the lot.
            dao.upsertAll(landed)

            ImportResult(added, updated, skipped)
        }
    }

    companion object {
        /** The most contacts one import will take at a time. */
        const val MAX_IMPORT_CARDS = 1000

        /** A short message for the user about a failed contacts operation. */
        fun describe(e: Throwable): String = when (e) {
            is ContactInvalid,
            is DavConflict,
            is DavNotFound,
            is DavAuthFailed,
            is DavUnsupported,
            is DavError -> e.message ?: "Contacts error"
            is IOException -> "Can't reach the server. Check your connection."
            else -> e.message?.take(120) ?: "Something went wrong with contacts."
        }
    }

    /** Export contacts as vCard text, taken from the stored server text of each card. */
    suspend fun exportVcf(includeOther: Boolean): String = dao.snapshot()
        .filter { includeOther || it.book == "contacts" }
        .sortedBy { it.name.lowercase() }
        .joinToString("") { it.raw.trimEnd() + "\r\n" }
}
