package com.ixvevio.classic.testing

import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Starts the provider's stand-in ([ProviderServer], stubs/server) for mail.example on port 443
 * of the loopback with the test certificate, waiting while another test run holds the port.
 * The caller stops it, so that later tests find no provider unless they start one.
 */
fun TestServers.startProvider(): ProviderServer {
    installTls()
    val ks = KeyStore.getInstance("PKCS12")
    keyStoreFile.inputStream().use { ks.load(it, KEYSTORE_PASSWORD.toCharArray()) }
    val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
    kmf.init(ks, KEYSTORE_PASSWORD.toCharArray())
    val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    val deadline = System.currentTimeMillis() + 300_000
    while (true) {
        try {
            return ProviderServer(IMAP_HOST, InetSocketAddress(InetAddress.getLoopbackAddress(), 443), tls)
                .apply { start() }
        } catch (e: BindException) {
            check(System.currentTimeMillis() < deadline) { "port 443 stays in use" }
            Thread.sleep(1_000)
        }
    }
}
