package com.ixvevio.classic.mail

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.OutputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale
import javax.net.ssl.SSLSocket

/**
 * Blocking IMAP4rev1 client over one logged-in TLS connection ([ImapSocket.openVerified]),
 * opened on first use and reopened after an I/O error. Messages are addressed by UID. Calls are
 * serialised on the instance, so one client may be shared by coroutines.
 *
 * Each public operation runs as one step on the [Session]; the decompiled callback classes of
 * this package (ImapBoolCallback, SessionOperationCallback, ...) are those steps.
 */
class ImapClient(
    private val host: String,
    private val port: Int,
    private val email: String,
    private val password: String,
) {
    private var session: Session? = null

    /** One logged-in connection: its streams, capabilities and selected folder. */
    class Session(private val socket: SSLSocket) {
        val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
        val output: OutputStream = socket.getOutputStream()
        var capabilities: Set<String> = emptySet()
        /** The selected folder and whether it was opened read-only (EXAMINE). */
        var selected: String? = null
        var readOnly = false
        /** EXISTS of the selected folder when it was opened. */
        var exists = 0
        var lastUsed = System.currentTimeMillis()
        private var tagSeq = 0

        /** Sends one command and reads up to its tagged reply; the last line is the tagged one. */
        fun command(cmd: String): List<Line> {
            val tag = "c${++tagSeq}"
            write(output, "$tag $cmd\r\n")
            return readTagged(tag)
        }

        /** APPEND with the message as a synchronising literal. */
        fun append(folder: String, flags: List<String>, bytes: ByteArray): List<Line> {
            val tag = "c${++tagSeq}"
            val f = if (flags.isEmpty()) "" else flags.joinToString(" ", "(", ") ")
            write(output, "$tag APPEND ${quote(folder)} $f{${bytes.size}}\r\n")
            while (true) {
                val line = readLine(input) ?: throw EOFException("Connection closed during APPEND")
                if (line.text.startsWith("+")) break
                if (line.text.startsWith("$tag ")) return listOf(line)
            }
            output.write(bytes)
            write(output, "\r\n")
            return readTagged(tag)
        }

        private fun readTagged(tag: String): List<Line> {
            val lines = ArrayList<Line>()
            while (true) {
                val line = readLine(input) ?: throw EOFException("Connection closed before $tag completed")
                lines += line
                noteCapabilities(line.text)
                if (line.text.startsWith("$tag ")) break
            }
            lastUsed = System.currentTimeMillis()
            return lines
        }

        fun noteCapabilities(text: String) {
            val caps = Regex("""(?:^\* CAPABILITY |\[CAPABILITY )([^\]]*)""").find(text) ?: return
            capabilities = caps.groupValues[1].trim().split(' ').map { it.uppercase(Locale.US) }.toSet()
        }

        fun close() {
            try { write(output, "z LOGOUT\r\n") } catch (_: Exception) {}
            try { socket.close() } catch (_: Exception) {}
        }
    }

    /**
     * One response line: [text] keeps each literal's `{n}` marker, starting at [marks];
     * [literals] holds their bytes.
     */
    class Line(val text: String, val literals: List<ByteArray>, val marks: List<Int>) {
        /** The line with its literals inlined (ISO-8859-1, byte for byte). */
        fun inlined(): String {
            if (literals.isEmpty()) return text
            val b = StringBuilder()
            var i = 0
            for ((k, at) in marks.withIndex()) {
                b.append(text, i, at).append(String(literals[k], Charsets.ISO_8859_1))
                i = text.indexOf('}', at) + 1
            }
            return b.append(text, i, text.length).toString()
        }
    }

    /** Closes the connection; the next call opens a new one. */
    @Synchronized
    fun close() {
        session?.close()
        session = null
    }

    /** Runs [op] on the logged-in session, connecting first when needed. */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    private fun <T> withSession(op: Function1<Session, *>): T {
        var s = session
        // A connection idle for minutes may have been dropped by the server: probe it first.
        if (s != null && System.currentTimeMillis() - s.lastUsed > IDLE_PROBE_MS) {
            val alive = s
            if (!runCatching { alive.command("NOOP").last().ok() }.getOrDefault(false)) {
                alive.close(); s = null; session = null
            }
        }
        if (s == null) s = connect().also { session = it }
        try {
            return op.invoke(s) as T
        } catch (e: IOException) {
            // The stream state is unknown after an I/O error, so the next call reconnects.
            s.close()
            session = null
            throw e
        }
    }

    private fun connect(): Session {
        val socket = ImapSocket.openVerified(host, port)
        socket.soTimeout = READ_TIMEOUT_MS
        val s = Session(socket)
        try {
            val greeting = readLine(s.input)?.text ?: throw IOException("No greeting from $host")
            if (!greeting.startsWith("* OK") && !greeting.startsWith("* PREAUTH")) throw IOException("Unexpected greeting: $greeting")
            s.noteCapabilities(greeting)
            val u = imapQuote(email) ?: throw IOException("Unsupported characters in username")
            val p = imapQuote(password) ?: throw IOException("Unsupported characters in password")
            val login = s.command("LOGIN $u $p").last()
            if (!login.ok()) throw IOException("IMAP LOGIN failed: ${login.text.substringAfter(' ')}")
            // Capabilities may change after login; ask when the OK did not list them.
            if (!login.text.contains("[CAPABILITY ")) s.command("CAPABILITY")
            return s
        } catch (e: Exception) {
            s.close()
            throw e
        }
    }

    // ---- Operations ------------------------------------------------------------------------

    /** Every selectable folder with its SPECIAL-USE type, separator and (with LIST-STATUS) counts. */
    fun listFolders(): List<FolderEntry> = withSession<List<FolderEntry>>({ s ->
        val withStatus = "LIST-STATUS" in s.capabilities
        val lines = s.command(if (withStatus) "LIST \"\" \"*\" RETURN (SPECIAL-USE STATUS (MESSAGES UNSEEN))" else "LIST \"\" \"*\"")
        if (!lines.last().ok()) throw IOException("LIST failed: ${lines.last().text}")
        val counts = HashMap<String, Map<String, String>>()
        for (l in lines) if (l.text.startsWith("* STATUS ")) {
            val t = tokens(l)
            counts[atomText(t[2])] = statusItems(t[3])
        }
        lines.filter { it.text.startsWith("* LIST ") }.mapNotNull { l ->
            val t = tokens(l)
            val attrs = (t[2] as List<*>).map { (it as String).lowercase(Locale.US) }
            if ("\\noselect" in attrs || "\\nonexistent" in attrs) return@mapNotNull null
            val name = atomText(t[4])
            val type = when {
                name.equals("INBOX", ignoreCase = true) -> FolderType.INBOX
                "\\sent" in attrs -> FolderType.SENT
                "\\drafts" in attrs -> FolderType.DRAFTS
                "\\trash" in attrs -> FolderType.TRASH
                "\\junk" in attrs -> FolderType.JUNK
                "\\archive" in attrs -> FolderType.ARCHIVE
                else -> FolderType.OTHER
            }
            val c = counts[name].orEmpty()
            FolderEntry(name, type, (t[3] as? String) ?: "/", c["UNSEEN"]?.toIntOrNull() ?: 0, c["MESSAGES"]?.toIntOrNull() ?: 0)
        }
    })

    /**
     * One page of [folder], newest first: [offset] messages from the newest are skipped, [limit]
     * are fetched. Snippets come from [snippetPatch] where known, else from the server when
     * [includeSnippets]. Messages marked \Deleted are reported in `deletedUids`.
     */
    fun syncFolder(folder: String, offset: Int, limit: Int, includeSnippets: Boolean, snippetPatch: Map<String, String>): FolderPageResult =
        withSession<FolderPageResult>({ s ->
            val info = step<SelectInfo?>(SessionOperationCallback(s, folder, 13)) ?: throw IOException("EXAMINE $folder failed")
            val unseen = searchUids(s, "UNSEEN").size
            val hi = info.exists - offset
            if (hi < 1 || limit <= 0) return@withSession FolderPageResult(folder, info.exists, unseen, emptyList(), emptyList(), info.uidValidity, info.uidNext)
            val lo = (hi - limit + 1).coerceAtLeast(1)
            val all = fetchSummaries(s, "FETCH $lo:$hi", includeSnippets, snippetPatch)
            val (deleted, live) = all.partition { it.deleted }
            FolderPageResult(folder, info.exists, unseen, live.sortedWith(SearchFolderDateDescComparator()),
                deleted.map { it.uid }, info.uidValidity, info.uidNext)
        })

    /**
     * Diffs [cached] against the server's flags: new messages, flag and label changes, removed
     * UIDs. Asks for a full sync when UIDVALIDITY changed or too many messages are new.
     */
    fun syncIncremental(folder: String, cached: List<CachedRowState>, uidValidity: Long, snippets: Map<String, String>, refreshThreadedKeys: Boolean): IncrementalResult =
        withSession(ImapFetchCallback(folder, cached, uidValidity, snippets, NEW_MESSAGES_LIMIT, refreshThreadedKeys))

    /** Messages with UID >= [uidFrom], newest first, at most [limit]. */
    fun fetchNewSince(folder: String, uidFrom: Long, limit: Int): List<FetchedMessage> = withSession<List<FetchedMessage>>({ s ->
        step<SelectInfo?>(SessionOperationCallback(s, folder, 13)) ?: throw IOException("EXAMINE $folder failed")
        // "n:*" always holds the last message, even below n.
        val uids = searchUids(s, "UID $uidFrom:*").filter { (it.toLongOrNull() ?: 0L) >= uidFrom }
            .sortedWith(SearchFolderLongDescComparator()).take(limit)
        if (uids.isEmpty()) emptyList()
        else fetchSummaries(s, "UID FETCH ${uidSet(uids)}", true, emptyMap()).sortedWith(SearchFolderDateDescComparator())
    })

    /** STATUS of [folder] for [items] (e.g. "UIDNEXT UNSEEN"), keyed by upper-case item name. */
    fun status(folder: String, items: String): Map<String, String> = withSession(SessionStringCallback(folder, items, 2))

    /** The whole message with its seen flag, internal date and size; throws when it is gone. */
    fun fetchRawMessage(folder: String, uid: String): RawMessageData = withSession(SessionStringCallback(folder, uid, 1))

    /** Raw bytes of several messages, by UID; missing ones are left out. */
    fun fetchRawMessages(folder: String, uids: List<String>): Map<String, ByteArray> =
        withSession<Map<String, ByteArray>>({ s -> fetchRawMessages2(s, uids, folder) })

    /** Sets or clears \Seen; false when the server refuses. */
    fun storeSeen(folder: String, uid: String, seen: Boolean): Boolean = withSession(ImapBoolCallback(this, folder, seen, uid, 0))

    /** Sets or clears \Flagged; false when the server refuses. */
    fun storeFlagged(folder: String, uid: String, flagged: Boolean): Boolean = withSession(ImapBoolCallback(this, folder, flagged, uid, 1))

    /** Sets or clears a keyword such as `$qlbl7`; false when the server refuses. */
    fun storeKeyword(folder: String, uid: String, keyword: String, on: Boolean): Boolean =
        withSession(ImapFlagCallback(this, folder, on, uid, keyword))

    /** CREATE then SUBSCRIBE; true when the folder exists afterwards. */
    fun createFolder(name: String): Boolean = withSession<Boolean>({ s -> createFolderIn(this, name, s) })

    /**
     * Moves one message: UID MOVE when advertised, else COPY and \Deleted (and EXPUNGE when
     * [expungeSource]). `destUid` comes from COPYUID.
     */
    fun moveUid(from: String, to: String, uid: String, expungeSource: Boolean): MoveResult =
        withSession(ImapFlagCallback(this, from, to, uid, expungeSource))

    /** Copies messages; `destUid` is the first new UID from COPYUID. */
    fun copyUids(from: String, to: String, uids: List<String>): CopyResult = withSession<CopyResult>({ s ->
        if (!step<Boolean>(SessionOperationCallback(s, from, 1))) CopyResult(false)
        else step(ImapListStringCallback(s, uids, to))
    })

    /** UID of the message in [folder] with this Message-ID, or null. */
    fun findUidByMessageId(folder: String, messageId: String): String? = withSession(SessionStringCallback(folder, messageId, 0))

    /** APPENDs [bytes] with [flags]; returns the new UID (APPENDUID), or null when refused. */
    fun appendMessage(folder: String, bytes: ByteArray, flags: List<String>): String? =
        withSession<String?>({ s -> appendMessage2(folder, flags, bytes, s) })

    /** Marks the messages \Deleted and expunges them. */
    fun deleteUids(folder: String, uids: List<String>): Boolean = withSession(ImapListCallback(uids, this, folder, 0))

    /**
     * UID SEARCH [keys] in [folder]; the newest [limit] hits, newest first. [needsAttachmentFilter]
     * true keeps only messages with attachments, false only those without.
     */
    fun searchFolder(folder: String, keys: String, needsAttachmentFilter: Boolean?, limit: Int): List<FetchedMessage> =
        withSession<List<FetchedMessage>>({ s ->
            step<SelectInfo?>(SessionOperationCallback(s, folder, 13)) ?: throw IOException("EXAMINE $folder failed")
            val uids = searchUids(s, keys).sortedWith(SearchFolderLongDescComparator())
            // With an attachment filter, more candidates are fetched since some drop out.
            val candidates = uids.take(if (needsAttachmentFilter == null) limit else limit * 4)
            if (candidates.isEmpty()) return@withSession emptyList<FetchedMessage>()
            fetchSummaries(s, "UID FETCH ${uidSet(candidates)}", true, emptyMap())
                .filter { needsAttachmentFilter == null || it.hasAttachment == needsAttachmentFilter }
                .sortedWith(SearchFolderDateDescComparator()).take(limit)
        })

    companion object {
        private const val READ_TIMEOUT_MS = 60_000
        private const val IDLE_PROBE_MS = 240_000L
        private const val NEW_MESSAGES_LIMIT = 200
        private const val SNIPPET_CHARS = 200
        private val LITERAL_MARK = Regex("""\{(\d+)\+?\}$""")
        private const val HEADER_FIELDS = "FROM TO CC SUBJECT DATE MESSAGE-ID REFERENCES IN-REPLY-TO"

        // ---- IO shared with ImapIdleSession ----

        /** Writes [s] (ASCII/UTF-8) and flushes. */
        @JvmStatic
        fun write(out: OutputStream, s: String) {
            out.write(s.toByteArray(Charsets.UTF_8))
            out.flush()
        }

        /** One response line with `{n}` literals inlined; null at end of stream. */
        @JvmStatic
        fun readLineLit(input: DataInputStream): String? = readLine(input)?.inlined()

        /** Lines up to and including the one tagged [tag]. */
        @JvmStatic
        fun readResponse(input: DataInputStream, tag: String): List<String> {
            val out = ArrayList<String>()
            while (true) {
                val line = readLineLit(input) ?: throw EOFException("Connection closed before $tag completed")
                out += line
                if (line.startsWith("$tag ")) return out
            }
        }

        /** A quoted string, or null when [s] holds a control or non-ASCII character. */
        @JvmStatic
        fun imapQuote(s: String): String? {
            val b = StringBuilder("\"")
            for (c in s) {
                if (c.code in 1 until 0x20 || c.code >= 0x7f) return null
                if (c == '"' || c == '\\') b.append('\\')
                b.append(c)
            }
            return b.append('"').toString()
        }

        /** A folder name as a quoted string (names from LIST are already 7-bit). */
        @JvmStatic
        fun quote(folder: String): String = "\"" + folder.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

        /** One line read byte by byte, with each literal's bytes kept apart. */
        private fun readLine(input: DataInputStream): Line? {
            val text = StringBuilder()
            val literals = ArrayList<ByteArray>()
            val marks = ArrayList<Int>()
            while (true) {
                val buf = ByteArrayOutputStream()
                while (true) {
                    val b = input.read()
                    if (b < 0) {
                        if (buf.size() == 0 && text.isEmpty()) return null
                        throw EOFException("Connection closed mid-line")
                    }
                    if (b == '\n'.code) break
                    buf.write(b)
                }
                var part = String(buf.toByteArray(), Charsets.ISO_8859_1)
                if (part.endsWith("\r")) part = part.dropLast(1)
                val m = LITERAL_MARK.find(part)
                if (m != null) marks += text.length + m.range.first
                text.append(part)
                if (m == null) return Line(text.toString(), literals, marks)
                val n = m.groupValues[1].toInt()
                literals += ByteArray(n).also { input.readFully(it) }
            }
        }

        // ---- Preview text ----

        /**
         * A one-line preview: quoted lines, markup, entities and separator runs dropped,
         * whitespace collapsed.
         */
        @JvmStatic
        fun cleanPreviewText(s: String): String {
            val noQuotes = s.lines().filterNot { it.trimStart().startsWith(">") }.joinToString(" ")
            return noQuotes
                .replace(Regex("""(?is)<(style|script|head)\b.*?</\1>"""), " ")
                .replace(Regex("""<[^>]{0,500}>"""), " ")
                .replace(Regex("""&nbsp;|&#160;|\u00a0|\u200c|\u200b"""), " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
                .replace(Regex("""[-=_*~]{4,}"""), " ")
                .replace(Regex("""\s+"""), " ")
                .trim()
        }

        /** True for a snippet that is CSS text (a rule with a declaration block) rather than prose. */
        @JvmStatic
        fun looksLikeCssSnippet(s: String): Boolean {
            val head = s.take(300)
            return head.trimStart().startsWith("@media") || head.trimStart().startsWith("@font-face") ||
                Regex("""[\w.#*\-\[\]="': >,]+\{\s*[\w-]+\s*:[^}]*\}?""").containsMatchIn(head) && head.count { it == ';' || it == '{' } >= 2
        }

        // ---- Steps (run through the callback classes of this package) ----

        @Suppress("UNCHECKED_CAST")
        private fun <T> step(op: Function0<*>): T = op.invoke() as T

        @JvmStatic
        fun storeSeen2(client: ImapClient, folder: String, seen: Boolean, uid: String, s: Session): Boolean =
            step<Boolean>(SessionOperationCallback(s, folder, 5)) &&
                step(ImapListStringCallback(s, uid, if (seen) "+FLAGS.SILENT" else "-FLAGS.SILENT", 1))

        @JvmStatic
        fun storeFlagged2(client: ImapClient, folder: String, flagged: Boolean, uid: String, s: Session): Boolean =
            step<Boolean>(SessionOperationCallback(s, folder, 0)) &&
                step(ImapListStringCallback(s, uid, if (flagged) "+FLAGS.SILENT" else "-FLAGS.SILENT", 0))

        @JvmStatic
        fun storeKeywordIn(client: ImapClient, folder: String, uid: String, keyword: String, on: Boolean, s: Session): Boolean {
            if (!step<Boolean>(SessionOperationCallback(s, folder, 7))) return false
            return s.command("UID STORE $uid ${if (on) "+" else "-"}FLAGS.SILENT ($keyword)").last().ok()
        }

        @JvmStatic
        fun storeSeenFlag(s: Session, uid: String, op: String): Boolean =
            s.command("UID STORE $uid $op (\\Seen)").last().ok()

        @JvmStatic
        fun storeFlaggedCommand(s: Session, uid: String, op: String): Boolean =
            s.command("UID STORE $uid $op (\\Flagged)").last().ok()

        @JvmStatic
        fun selectForSeen(s: Session, folder: String): Boolean = selectRw(s, folder)
        @JvmStatic
        fun selectForFlagged(s: Session, folder: String): Boolean = selectRw(s, folder)
        @JvmStatic
        fun selectForKeyword(s: Session, folder: String): Boolean = selectRw(s, folder)
        @JvmStatic
        fun selectForMove(s: Session, folder: String): Boolean = selectRw(s, folder)
        @JvmStatic
        fun selectForCopy(s: Session, folder: String): Boolean = selectRw(s, folder)
        @JvmStatic
        fun selectForDelete(s: Session, folder: String): Boolean = selectRw(s, folder)

        /** SELECT unless [folder] is already selected read-write. */
        private fun selectRw(s: Session, folder: String): Boolean =
            (s.selected == folder && !s.readOnly) || step<SelectInfo?>(SessionOperationCallback(s, folder, 12)) != null

        /** SELECT; the folder's counts, or null when refused. */
        @JvmStatic
        fun selectFolder(s: Session, folder: String): SelectInfo? = open(s, folder, "SELECT")

        /** EXAMINE (read-only); the folder's counts, or null when refused. */
        @JvmStatic
        fun examineFolder(s: Session, folder: String): SelectInfo? = open(s, folder, "EXAMINE")

        private fun open(s: Session, folder: String, verb: String): SelectInfo? {
            s.selected = null
            val lines = s.command("$verb ${quote(folder)}")
            if (!lines.last().ok()) return null
            s.selected = folder
            s.readOnly = verb == "EXAMINE"
            return parseSelectInfo(lines.map { it.text }).also { s.exists = it.exists }
        }

        @JvmStatic
        fun advertisesMoveCapability(s: Session): Boolean = "MOVE" in s.capabilities

        @JvmStatic
        fun moveUid2(client: ImapClient, from: String, to: String, uid: String, expungeSource: Boolean, s: Session): MoveResult {
            if (!step<Boolean>(SessionOperationCallback(s, from, 8))) return MoveResult(false)
            if (expungeSource && advertisesMoveCapability(s)) return step(ImapListStringCallback(s, uid, to, 2))
            val copy = step<CopyResult>(ImapListStringCallback(s, listOf(uid), to))
            if (!copy.ok) return MoveResult(false)
            // Without expunge the source stays, marked \Deleted.
            val ok = if (expungeSource) ImapListCallback(listOf(uid), client, from, 1).invoke(s) as Boolean
            else step<Boolean>(SessionOperationCallback(s, uid, 11))
            return MoveResult(ok, copy.destUid)
        }

        /** UID MOVE of one message on the selected folder. */
        @JvmStatic
        fun uidMove(s: Session, uid: String, to: String): MoveResult {
            val lines = s.command("UID MOVE $uid ${quote(to)}")
            return MoveResult(lines.last().ok(), copyUid(lines))
        }

        /** UID COPY on the selected folder. */
        @JvmStatic
        fun copyUidsTo(s: Session, uids: List<String>, to: String): CopyResult {
            if (uids.isEmpty()) return CopyResult(true)
            val lines = s.command("UID COPY ${uidSet(uids)} ${quote(to)}")
            return CopyResult(lines.last().ok(), copyUid(lines))
        }

        /** First destination UID of a COPYUID response code. */
        private fun copyUid(lines: List<Line>): String? = lines.firstNotNullOfOrNull {
            Regex("""\[COPYUID \d+ \S+ ([\d:,]+)\]""").find(it.text)?.groupValues?.get(1)?.split(',', ':')?.first()
        }

        @JvmStatic
        fun markDeleted(s: Session, uid: String): Boolean = s.command("UID STORE $uid +FLAGS.SILENT (\\Deleted)").last().ok()

        @JvmStatic
        fun clearDeletedFlag(s: Session, uidSet: String): Boolean = s.command("UID STORE $uidSet -FLAGS.SILENT (\\Deleted)").last().ok()

        @JvmStatic
        fun restoreDeletedFlag(s: Session, uidSet: String): Boolean = s.command("UID STORE $uidSet +FLAGS.SILENT (\\Deleted)").last().ok()

        @JvmStatic
        fun markDeletedUids(s: Session, uids: List<String>): Boolean =
            uids.isEmpty() || markDeleted(s, uidSet(uids))

        @JvmStatic
        fun markDeletedList(s: Session, uids: List<String>): Boolean = markDeletedUids(s, uids)

        /**
         * Expunges just [uids]: UID EXPUNGE with UIDPLUS; otherwise other \Deleted messages are
         * unmarked around a plain EXPUNGE so only these go.
         */
        @JvmStatic
        fun expungeUids(s: Session, uids: List<String>): Boolean {
            if (uids.isEmpty()) return true
            if ("UIDPLUS" in s.capabilities) return s.command("UID EXPUNGE ${uidSet(uids)}").last().ok()
            val others = searchUids(s, "DELETED") - uids.toSet()
            val set = if (others.isEmpty()) null else uidSet(others)
            if (set != null && !step<Boolean>(SessionOperationCallback(s, set, 10))) return false
            val ok = s.command("EXPUNGE").last().ok()
            if (set != null) step<Boolean>(SessionOperationCallback(s, set, 6))
            return ok
        }

        @JvmStatic
        fun expungeUidSet(s: Session, uids: List<String>): Boolean = expungeUids(s, uids)

        @JvmStatic
        fun deleteUidsIn(uids: List<String>, client: ImapClient, folder: String, s: Session): Boolean =
            step<Boolean>(SessionOperationCallback(s, folder, 4)) &&
                step<Boolean>(ImapListOpCallback(s, uids, 0)) && step<Boolean>(ImapListOpCallback(s, uids, 1))

        /** \Deleted and expunge on [folder], which is already selected read-write. */
        @JvmStatic
        fun flagDeletedAndExpunge(uids: List<String>, client: ImapClient, folder: String, s: Session): Boolean =
            selectRw(s, folder) && step<Boolean>(ImapListOpCallback(s, uids, 2)) && step<Boolean>(ImapListOpCallback(s, uids, 3))

        @JvmStatic
        fun createFolderIn(client: ImapClient, name: String, s: Session): Boolean {
            val ok = step<Boolean>(SessionOperationCallback(s, name, 2))
            if (ok) step<Boolean>(SessionOperationCallback(s, name, 3))
            return ok
        }

        /** CREATE; an existing folder counts as success. */
        @JvmStatic
        fun createFolderCommand(s: Session, name: String): Boolean {
            val last = s.command("CREATE ${quote(name)}").last()
            return last.ok() || last.text.contains("[ALREADYEXISTS]")
        }

        @JvmStatic
        fun subscribeFolder(s: Session, name: String): Boolean = s.command("SUBSCRIBE ${quote(name)}").last().ok()

        @JvmStatic
        fun findUidByMessageId2(s: Session, folder: String, messageId: String): String? {
            step<SelectInfo?>(SessionOperationCallback(s, folder, 13)) ?: return null
            return step<String?>(SessionOperationCallback(s, messageId, 14))
                ?: step<String?>(SessionOperationCallback(s, messageId, 9))
        }

        /** UID SEARCH HEADER Message-ID on the selected folder; the highest hit. */
        @JvmStatic
        fun searchMessageId(s: Session, messageId: String): String? {
            val q = imapQuote(messageId.trim()) ?: return null
            return searchUids(s, "HEADER Message-ID $q").maxByOrNull { it.toLongOrNull() ?: 0L }
        }

        /** Fallback: compares the Message-ID headers of the newest messages of the selected folder. */
        @JvmStatic
        fun fetchMessageIdHeaders(s: Session, messageId: String): String? {
            val want = messageId.trim().removeSurrounding("<", ">")
            if (s.exists == 0) return null
            val lines = s.command("FETCH ${(s.exists - 499).coerceAtLeast(1)}:* (UID BODY.PEEK[HEADER.FIELDS (MESSAGE-ID)])")
            return lines.mapNotNull { fetchItems(it) }.lastOrNull { items ->
                val h = (items.entries.firstOrNull { it.key.startsWith("BODY[") }?.value as? ByteArray) ?: return@lastOrNull false
                MimeParser.parse(h).headers["message-id"]?.trim()?.removeSurrounding("<", ">") == want
            }?.get("UID") as? String
        }

        @JvmStatic
        fun fetchStatus(s: Session, folder: String, items: String): Map<String, String> {
            // STATUS of the selected folder answers from this session's view; NOOP brings it up to date.
            if (s.selected == folder) s.command("NOOP")
            val lines = s.command("STATUS ${quote(folder)} ($items)")
            if (!lines.last().ok()) throw IOException("STATUS $folder failed: ${lines.last().text}")
            val st = lines.firstOrNull { it.text.startsWith("* STATUS ") } ?: return emptyMap()
            return statusItems(tokens(st)[3])
        }

        @JvmStatic
        fun fetchRawMessage2(s: Session, folder: String, uid: String): RawMessageData {
            step<SelectInfo?>(SessionOperationCallback(s, folder, 13)) ?: throw IOException("EXAMINE $folder failed")
            val lines = s.command("UID FETCH $uid (UID FLAGS INTERNALDATE RFC822.SIZE BODY.PEEK[])")
            val items = lines.mapNotNull { fetchItems(it) }.firstOrNull { it["UID"] == uid }
                ?: throw IOException("Message $uid not found in $folder")
            val bytes = items.entries.firstOrNull { it.key.startsWith("BODY[") }?.value.asBytes()
            val flags = (items["FLAGS"] as? List<*>).orEmpty()
            return RawMessageData(bytes, flags.any { (it as? String).equals("\\Seen", true) },
                internalDate(items["INTERNALDATE"] as? String), (items["RFC822.SIZE"] as? String)?.toIntOrNull() ?: bytes.size)
        }

        @JvmStatic
        fun fetchRawMessages2(s: Session, uids: List<String>, folder: String): Map<String, ByteArray> {
            if (uids.isEmpty()) return emptyMap()
            step<SelectInfo?>(SessionOperationCallback(s, folder, 13)) ?: throw IOException("EXAMINE $folder failed")
            val out = LinkedHashMap<String, ByteArray>()
            for (items in s.command("UID FETCH ${uidSet(uids)} (UID BODY.PEEK[])").mapNotNull { fetchItems(it) }) {
                val uid = items["UID"] as? String ?: continue
                out[uid] = items.entries.firstOrNull { it.key.startsWith("BODY[") }?.value.asBytes()
            }
            return out
        }

        /** APPEND step (also data/ContactLookupCallback kind 1); the APPENDUID, or null. */
        @JvmStatic
        fun appendMessage2(folder: String, flags: List<String>, bytes: ByteArray, s: Session): String? {
            val last = s.append(folder, flags, bytes).last()
            if (!last.ok()) return null
            return Regex("""\[APPENDUID \d+ (\d+)\]""").find(last.text)?.groupValues?.get(1)
        }

        @JvmStatic
        fun runSyncIncremental(
            folder: String, uidValidity: Long, cached: List<CachedRowState>, limit: Int,
            refreshThreadedKeys: Boolean, snippets: Map<String, String>, s: Session,
        ): IncrementalResult {
            val info = step<SelectInfo?>(SessionOperationCallback(s, folder, 13)) ?: throw IOException("EXAMINE $folder failed")
            if (info.uidValidity != uidValidity) return IncrementalResult(true, info, uidValidityChanged = true)
            if (cached.isEmpty()) return IncrementalResult(true, info)
            val lowest = cached.minOf { it.uid.toLongOrNull() ?: 1L }
            val flagLines = s.command("UID FETCH $lowest:* (UID FLAGS)")
            if (!flagLines.last().ok()) throw IOException("FETCH failed: ${flagLines.last().text}")
            val diff = diffAgainstCache(parseUidFlags(flagLines.map { it.text }), cached)
            if (diff.newUids.size > limit) return IncrementalResult(true, info)
            val fresh = if (diff.newUids.isEmpty()) emptyList()
            else fetchSummaries(s, "UID FETCH ${uidSet(diff.newUids)}", true, snippets).sortedWith(SearchFolderDateDescComparator())
            // Thread keys of cached rows are recomputed only when the cache asked for it.
            val roots = if (!refreshThreadedKeys) emptyMap()
            else fetchSummaries(s, "UID FETCH ${uidSet(cached.map { it.uid })}", false, emptyMap()).associate { it.uid to it.threadId }
            return IncrementalResult(false, info, info.exists, searchUids(s, "UNSEEN").size, fresh,
                diff.flagChanges, diff.removed, roots)
        }

        // ---- Parsing ----

        private fun Line.ok() = text.split(' ', limit = 3).getOrNull(1).equals("OK", ignoreCase = true)

        private fun Any?.asBytes(): ByteArray = when (this) {
            is ByteArray -> this
            is String -> toByteArray(Charsets.ISO_8859_1)
            else -> ByteArray(0)
        }

        /** UID SEARCH on the selected folder. */
        private fun searchUids(s: Session, keys: String): List<String> {
            val lines = s.command("UID SEARCH $keys")
            if (!lines.last().ok()) throw IOException("SEARCH failed: ${lines.last().text}")
            return lines.filter { it.text.startsWith("* SEARCH") }
                .flatMap { it.text.removePrefix("* SEARCH").trim().split(' ') }.filter { it.isNotEmpty() }
        }

        /** A compact, ascending UID set such as `3:5,9`. */
        private fun uidSet(uids: Collection<String>): String {
            val sorted = uids.distinct().sortedWith(FilterAttachmentUidsComparator())
            val out = StringBuilder()
            var i = 0
            while (i < sorted.size) {
                var j = i
                while (j + 1 < sorted.size && sorted[j + 1].toLong() == sorted[j].toLong() + 1) j++
                if (out.isNotEmpty()) out.append(',')
                out.append(sorted[i]); if (j > i) out.append(':').append(sorted[j])
                i = j + 1
            }
            return out.toString()
        }

        private fun statusItems(list: Any?): Map<String, String> {
            val l = list as? List<*> ?: return emptyMap()
            return l.chunked(2).filter { it.size == 2 }.associate { (it[0] as String).uppercase(Locale.US) to atomText(it[1]) }
        }

        private fun atomText(v: Any?): String = when (v) {
            is ByteArray -> String(v, Charsets.UTF_8)
            null -> ""
            else -> v.toString()
        }

        /** The items of a `* n FETCH (...)` line by upper-case name, plus "SEQ"; null for other lines. */
        private fun fetchItems(line: Line): Map<String, Any?>? {
            if (!line.text.startsWith("* ") || !Regex("""^\* \d+ FETCH """).containsMatchIn(line.text)) return null
            val t = tokens(line)
            val list = t.getOrNull(3) as? List<*> ?: return null
            val out = HashMap<String, Any?>()
            out["SEQ"] = t[1]
            var i = 0
            while (i + 1 < list.size) {
                out[(list[i] as String).uppercase(Locale.US)] = list[i + 1]
                i += 2
            }
            return out
        }

        /**
         * Tokens of one response line: atoms and quoted strings as String, literals as ByteArray,
         * NIL as null, parenthesised lists as List. Bracketed sections stay in their atom.
         */
        private fun tokens(line: Line): List<Any?> {
            val stack = ArrayList<MutableList<Any?>>()
            stack.add(ArrayList())
            val text = line.text
            var lit = 0
            var i = 0
            while (i < text.length) {
                val c = text[i]
                when {
                    c == ' ' -> i++
                    c == '(' -> { stack.add(ArrayList()); i++ }
                    c == ')' -> { val done = stack.removeAt(stack.size - 1); stack.last().add(done); i++ }
                    c == '"' -> {
                        val b = StringBuilder(); i++
                        while (i < text.length && text[i] != '"') {
                            if (text[i] == '\\' && i + 1 < text.length) i++
                            b.append(text[i]); i++
                        }
                        i++
                        stack.last().add(String(b.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                    }
                    lit < line.marks.size && i == line.marks[lit] -> {
                        stack.last().add(line.literals[lit++]); i = text.indexOf('}', i) + 1
                    }
                    else -> {
                        val b = StringBuilder()
                        var depth = 0
                        while (i < text.length) {
                            val ch = text[i]
                            if (depth == 0 && (ch == ' ' || ch == '(' || ch == ')')) break
                            if (ch == '[') depth++ else if (ch == ']') depth--
                            b.append(ch); i++
                        }
                        val atom = b.toString()
                        stack.last().add(if (atom.equals("NIL", ignoreCase = true)) null else atom)
                    }
                }
            }
            return stack.first()
        }

        private fun internalDate(s: String?): Long =
            s?.let { runCatching { SimpleDateFormat("d-MMM-yyyy HH:mm:ss Z", Locale.US).parse(it.trim())?.time }.getOrNull() } ?: 0L

        /**
         * Fetches list rows for `[fetchCmd] (...)` (a `FETCH lo:hi` or `UID FETCH set`): flags,
         * dates, size, envelope headers, attachment presence and, when [withSnippets], a preview
         * text unless [known] has one for the UID.
         */
        private fun fetchSummaries(s: Session, fetchCmd: String, withSnippets: Boolean, known: Map<String, String>): List<FetchedMessage> {
            val lines = s.command("$fetchCmd (UID FLAGS INTERNALDATE RFC822.SIZE BODYSTRUCTURE BODY.PEEK[HEADER.FIELDS ($HEADER_FIELDS)])")
            if (!lines.last().ok()) throw IOException("FETCH failed: ${lines.last().text}")
            val rows = lines.mapNotNull { fetchItems(it) }.filter { it["UID"] != null }
            // Preview part per message, fetched in one command per section name.
            val textParts = HashMap<String, TextPart>()
            val snippetsByUid = HashMap<String, String>()
            if (withSnippets) {
                for (r in rows) {
                    val uid = r["UID"] as String
                    known[uid]?.let { snippetsByUid[uid] = it; continue }
                    findTextPart(r["BODYSTRUCTURE"], "")?.let { textParts[uid] = it }
                }
                for ((section, group) in textParts.entries.groupBy { it.value.section }) {
                    val got = s.command("UID FETCH ${uidSet(group.map { it.key })} (UID BODY.PEEK[$section]<0.4096>)")
                    for (items in got.mapNotNull { fetchItems(it) }) {
                        val uid = items["UID"] as? String ?: continue
                        val part = textParts[uid] ?: continue
                        val raw = items.entries.firstOrNull { it.key.startsWith("BODY[") }?.value.asBytes()
                        snippetsByUid[uid] = snippetOf(part, raw)
                    }
                }
            }
            return rows.map { r ->
                val uid = r["UID"] as String
                val flags = (r["FLAGS"] as? List<*>).orEmpty().map { it.toString() }
                val header = r.entries.firstOrNull { it.key.startsWith("BODY[") }?.value.asBytes()
                val h = MimeParser.parse(header).headers
                val from = MimeParser.parseAddresses(h["from"]).firstOrNull()
                val messageId = h["message-id"]?.trim()
                val root = h["references"]?.let { Regex("""<[^>]+>""").find(it)?.value }
                    ?: h["in-reply-to"]?.let { Regex("""<[^>]+>""").find(it)?.value } ?: messageId
                val internal = internalDate(r["INTERNALDATE"] as? String)
                FetchedMessage(
                    uid = uid,
                    threadId = root ?: uid,
                    fromName = from?.name,
                    fromEmail = from?.email,
                    subject = h["subject"],
                    snippet = snippetsByUid[uid],
                    dateEpochMs = MimeParser.parseDate(h["date"]) ?: internal,
                    seen = flags.any { it.equals("\\Seen", true) },
                    size = (r["RFC822.SIZE"] as? String)?.toIntOrNull() ?: 0,
                    toList = h["to"],
                    flagged = flags.any { it.equals("\\Flagged", true) },
                    messageId = messageId,
                    deleted = flags.any { it.equals("\\Deleted", true) },
                    hasAttachment = hasAttachment(r["BODYSTRUCTURE"]),
                    labelIds = labelIdsFromFlags(flags.joinToString(" ")),
                )
            }
        }

        private class TextPart(val section: String, val html: Boolean, val encoding: String, val charset: String)

        /** The first text/plain part of a BODYSTRUCTURE (else the first text/html), with its section. */
        private fun findTextPart(body: Any?, prefix: String): TextPart? {
            val l = body as? List<*> ?: return null
            if (l.firstOrNull() is List<*>) {
                val children = l.takeWhile { it is List<*> }
                val parts = children.mapIndexed { i, c -> findTextPart(c, if (prefix.isEmpty()) "${i + 1}" else "$prefix.${i + 1}") }
                return parts.firstOrNull { it != null && !it.html } ?: parts.firstOrNull { it != null }
            }
            if (!(l[0] as? String).equals("TEXT", true)) return null
            val sub = (l[1] as? String).orEmpty()
            if (!sub.equals("PLAIN", true) && !sub.equals("HTML", true)) return null
            if (disposition(l) == "attachment") return null
            val params = (l[2] as? List<*>).orEmpty().chunked(2).associate { atomText(it[0]).lowercase(Locale.US) to atomText(it.getOrNull(1)) }
            return TextPart(prefix.ifEmpty { "1" }, sub.equals("HTML", true), atomText(l[5]).lowercase(Locale.US), params["charset"] ?: "utf-8")
        }

        private fun disposition(l: List<*>): String? =
            l.drop(7).firstOrNull { it is List<*> && it.size == 2 && it[0] is String && (it[1] == null || it[1] is List<*>) }
                ?.let { ((it as List<*>)[0] as String).lowercase(Locale.US) }

        /** True when a part is an attachment or a named non-text leaf. */
        private fun hasAttachment(body: Any?): Boolean {
            val l = body as? List<*> ?: return false
            if (l.firstOrNull() is List<*>) return l.takeWhile { it is List<*> }.any { hasAttachment(it) }
            if (disposition(l) == "attachment") return true
            val params = (l.getOrNull(2) as? List<*>).orEmpty().map { atomText(it).lowercase(Locale.US) }
            return !(l[0] as? String).equals("TEXT", true) && ("name" in params || "name*" in params)
        }

        private fun snippetOf(part: TextPart, raw: ByteArray): String {
            val bytes = when (part.encoding) {
                "base64" -> {
                    // The fetch is cut at a fixed length, so only whole 4-char groups are decoded.
                    val clean = String(raw, Charsets.ISO_8859_1).filter { it.isLetterOrDigit() || it == '+' || it == '/' || it == '=' }
                    runCatching { Base64.getDecoder().decode(clean.take(clean.length / 4 * 4)) }.getOrDefault(ByteArray(0))
                }
                "quoted-printable" -> MimeParser.decodeQuotedPrintable(raw)
                else -> raw
            }
            val cs = runCatching { Charset.forName(part.charset) }.getOrDefault(Charsets.UTF_8)
            var text = String(bytes, cs).trimEnd('\uFFFD')
            if (part.html) text = text.replace(Regex("""(?is)<(style|script|head)\b.*?(</\1>|$)"""), " ")
            return cleanPreviewText(text).take(SNIPPET_CHARS)
        }
    }
}
