// Stands for the public HTTPS front of the provider's hosts (mail.example, updates.example):
// one HTTPS server on 127.0.0.1:443 per JVM, shared by every stand-in, which hands each request
// to the handler registered for its Host header.
package stubs.server

import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * The shared entry: each stand-in calls [route] with its host name. The server and the route
 * table live in the system properties (JDK types only), because Robolectric loads test classes
 * in several class loaders of one JVM and port 443 can be bound only once.
 */
object SharedHttps {
    const val PORT = 443
    private const val SERVER_KEY = "ixvevio.test.https.server"
    private const val ROUTES_KEY = "ixvevio.test.https.routes"

    /**
     * Sends requests for [host] to [handler] (replacing an earlier one) and starts the server
     * with the key in [keyStore] (PKCS12) on first use.
     */
    fun route(host: String, handler: HttpHandler, keyStore: File, password: String) {
        val props = System.getProperties()
        synchronized(props) {
            @Suppress("UNCHECKED_CAST")
            val routes = props.getOrPut(ROUTES_KEY) { ConcurrentHashMap<String, HttpHandler>() }
                as ConcurrentHashMap<String, HttpHandler>
            routes[host.lowercase()] = handler
            if (props[SERVER_KEY] == null) props[SERVER_KEY] = start(routes, keyStore, password)
        }
    }

    private fun start(routes: Map<String, HttpHandler>, keyStore: File, password: String): HttpsServer {
        val ks = KeyStore.getInstance("PKCS12")
        keyStore.inputStream().use { ks.load(it, password.toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, password.toCharArray())
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", PORT), 0)
        server.httpsConfigurator = HttpsConfigurator(tls)
        server.createContext("/") { exchange ->
            val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':').lowercase()
            val handler = routes[host]
            if (handler != null) {
                handler.handle(exchange)
            } else {
                exchange.sendResponseHeaders(421, -1)
                exchange.close()
            }
        }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-https").apply { isDaemon = true } }
        server.start()
        return server
    }
}
