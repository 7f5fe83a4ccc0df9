package com.ixvevio.classic.outbox

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Outbox items on disk: per id one metadata file `<id>.json` and the message bytes `<id>.eml`.
 * Every call holds the store's lock, so the undo timer, the worker and the UI never see a half
 * written item.
 */
class OutboxStore(private val dir: File) {

    /** All stored items, oldest first. */
    @Synchronized
    fun list(): List<OutboxItem> =
        (dir.listFiles { f -> f.name.endsWith(META) } ?: emptyArray())
            .mapNotNull { read(it) }
            .sortedBy { it.createdMs }

    /** The item with [id], or null when there is none. */
    @Synchronized
    fun get(id: String): OutboxItem? = read(metaFile(id))

    /** Stores a new item with its message bytes; the bytes are written first, then the metadata. */
    @Synchronized
    fun put(item: OutboxItem, bytes: ByteArray) {
        dir.mkdirs()
        writeAtomic(emlFile(item.id), bytes)
        writeAtomic(metaFile(item.id), toJson(item.copy(sizeBytes = bytes.size.toLong())).toString().toByteArray())
    }

    /** Rewrites the metadata of an item that is still stored; a removed item stays removed. */
    @Synchronized
    fun update(item: OutboxItem) {
        if (!metaFile(item.id).exists()) return
        writeAtomic(metaFile(item.id), toJson(item).toString().toByteArray())
    }

    /** The stored message bytes of [id], or null when they are missing. */
    @Synchronized
    fun readEml(id: String): ByteArray? = emlFile(id).takeIf { it.isFile }?.readBytes()

    /** Deletes the item and its bytes. */
    @Synchronized
    fun remove(id: String) {
        metaFile(id).delete()
        emlFile(id).delete()
    }

    private fun metaFile(id: String) = File(dir, id + META)
    private fun emlFile(id: String) = File(dir, "$id.eml")

    // Written beside the target and renamed over it, so a crash never leaves a truncated file.
    private fun writeAtomic(target: File, bytes: ByteArray) {
        val tmp = File(dir, target.name + ".tmp")
        tmp.writeBytes(bytes)
        if (!tmp.renameTo(target)) {
            target.delete()
            tmp.renameTo(target)
        }
    }

    private fun read(file: File): OutboxItem? = try {
        if (file.isFile) fromJson(JSONObject(file.readText())) else null
    } catch (_: Exception) {
        // An unreadable metadata file counts as no item.
        null
    }

    private fun toJson(item: OutboxItem) = JSONObject()
        .put("id", item.id)
        .put("account", item.account)
        .put("from", item.from)
        .put("recipients", JSONArray(item.recipients))
        .put("bcc", JSONArray(item.bcc))
        .put("subject", item.subject)
        .put("toSummary", item.toSummary)
        .put("createdMs", item.createdMs)
        .put("sendAtMs", item.sendAtMs)
        .put("state", item.state.name)
        .put("attempts", item.attempts)
        .put("lastError", item.lastError ?: JSONObject.NULL)
        .put("draftsFolder", item.draftsFolder)
        .put("sentFolder", item.sentFolder)
        .put("draftUid", item.draftUid ?: JSONObject.NULL)
        .put("draftKey", item.draftKey ?: JSONObject.NULL)
        .put("sizeBytes", item.sizeBytes)

    private fun fromJson(o: JSONObject) = OutboxItem(
        id = o.getString("id"),
        account = o.getString("account"),
        from = o.getString("from"),
        recipients = o.getJSONArray("recipients").strings(),
        bcc = o.optJSONArray("bcc")?.strings() ?: emptyList(),
        subject = o.getString("subject"),
        toSummary = o.optString("toSummary"),
        createdMs = o.getLong("createdMs"),
        sendAtMs = o.getLong("sendAtMs"),
        state = OutboxState.valueOf(o.getString("state")),
        attempts = o.optInt("attempts"),
        lastError = o.optNullable("lastError"),
        draftsFolder = o.optString("draftsFolder", "Drafts"),
        sentFolder = o.optString("sentFolder", "Sent"),
        draftUid = o.optNullable("draftUid"),
        draftKey = o.optNullable("draftKey"),
        sizeBytes = o.optLong("sizeBytes"),
    )

    private fun JSONArray.strings() = List(length()) { getString(it) }
    private fun JSONObject.optNullable(key: String): String? = if (isNull(key)) null else getString(key)

    private companion object {
        const val META = ".json"
    }
}
