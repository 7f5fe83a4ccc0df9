package com.ixvevio.classic.mail

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * عميل العلامات: يسجّل الدخول عبر [AliasClient] ثم يستدعي واجهة العلامات بالرمز الناتج.
 */
class LabelClient(private val host: String) {

    /**
     * ينشئ علامة جديدة [name] بلون [color] ويعيد معلومات العلامة المُنشأة
     * (بما فيها معرّفها الجديد)، أو null عند الفشل.
     */
    fun createLabel(email: String, password: String, name: String, color: String): LabelInfo? {
        // Each call logs in again; a failed login returns null before any label request is sent.
        val token = AliasClient(host).login(email, password) ?: return null
        val body = request(
            "POST",
            "/api/v1/webmail/labels",
            "{\"name\":${AliasJson.quote(name)},\"color\":${AliasJson.quote(color)}}",
            token
        ) ?: return null
        return LabelJson.parseOneLabel(body)
    }

    /**
     * يطلب المسار كاملاً مع ترويسة Authorization: Bearer عند وجود [bearer].
     * يعيد نص الاستجابة عند نجاح (2xx)، وإلا null.
     */
    internal fun request(
        method: String,
        path: String,
        json: String? = null,
        bearer: String? = null
    ): String? {
        var connection: HttpURLConnection? = null
        return try {
            val url = URL("https://$host$path")
            val current = url.openConnection() as HttpURLConnection
            // Kept outside the try so finally can disconnect even when a later step throws.
            connection = current
            current.apply {
                connectTimeout = 10000
                readTimeout = 15000
                requestMethod = method
                setRequestProperty("User-Agent", "MailClassic/0.1")
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Origin", "https://$host")
                if (bearer != null) setRequestProperty("Authorization", "Bearer $bearer")
                if (json != null) {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    // Getting the output stream connects, so every header must be set above this
                    // line.
                    outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
                }
            }
            val code = current.responseCode
            // Any non-2xx status is reported as null, the same as a network failure.
            if (code !in 200..299) return null
            current.inputStream.bufferedReader().use { it.readText() }
        } catch (_: IOException) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * يجلب قائمة العلامات كاملة، أو قائمة فارغة عند الفشل.
     */
    fun fetchLabels(email: String, password: String): List<LabelInfo> {
        // A login or request failure returns an empty list, which looks the same as having no
        // labels.
        val token = AliasClient(host).login(email, password) ?: return emptyList()
        val body = request("GET", "/api/v1/webmail/labels", bearer = token)
            ?: return emptyList()
        return LabelJson.parseLabels(body)
    }
}
