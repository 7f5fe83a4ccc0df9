// Stands for the app's update server, https://updates.example (BuildConfig.UPDATE_MANIFEST_URL):
// a static file server for manifest.json and the APKs it names.
package stubs.server

import com.sun.net.httpserver.HttpHandler
import java.io.File

/** Serves the files of one directory at `https://updates.example/<name>`. */
object UpdateServer {
    const val HOST = "updates.example"

    /** Serves [dir] from now on; a missing file answers 404. */
    fun serve(dir: File, keyStore: File, password: String) {
        SharedHttps.route(HOST, handler(dir), keyStore, password)
    }

    private fun handler(dir: File) = HttpHandler { exchange ->
        exchange.use {
            val name = it.requestURI.path.removePrefix("/")
            val file = File(dir, name)
            // Only plain names inside the directory are served.
            if (it.requestMethod != "GET" || name.isEmpty() || '/' in name || !file.isFile) {
                it.sendResponseHeaders(404, -1)
                return@use
            }
            val type = if (name.endsWith(".json")) "application/json" else "application/vnd.android.package-archive"
            it.responseHeaders.set("Content-Type", type)
            val bytes = file.readBytes()
            it.sendResponseHeaders(200, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }
}
