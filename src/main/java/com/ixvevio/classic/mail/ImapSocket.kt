package com.ixvevio.classic.mail

import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

object ImapSocket {
    /** Opens an SSLSocket to the first IPv4 address of `host`, with SNI set to `host`.
     *  The hostname is not verified here. Caller must call .close(). */
    @Throws(IOException::class)
    fun open(host: String, port: Int): SSLSocket {
        // IPv4 only; a host with just IPv6 addresses fails with UnknownHostException.
        val ip = InetAddress.getAllByName(host).firstOrNull { it is Inet4Address }
            ?: throw UnknownHostException("No IPv4 address for $host")
        val s = SSLSocketFactory.getDefault().createSocket() as SSLSocket
        // This 15s read timeout covers the handshake and reads until the caller changes it.
        s.soTimeout = 15_000
        val p = s.sslParameters
        // Connecting by address gives no server name, so SNI is set explicitly from host.
        p.serverNames = listOf(SNIHostName(host))
        s.sslParameters = p
        s.connect(InetSocketAddress(ip, port), 15_000)
        return s
    }

    /** Opens a plain TCP socket to the first IPv4 address of `host` (15s connect timeout,
     *  60s read timeout). Caller must close(). */
    @Throws(IOException::class)
    fun openPlain(host: String, port: Int): Socket {
        val ip = InetAddress.getAllByName(host).firstOrNull { it is Inet4Address }
            ?: throw UnknownHostException("No IPv4 address for $host")
        val s = Socket()
        s.soTimeout = 60_000
        s.connect(InetSocketAddress(ip, port), 15_000)
        return s
    }

    /** Opens via open(), runs the TLS handshake and checks the certificate against `host`.
     *  Caller must close(); on a hostname mismatch the socket is closed before throwing. */
    @Throws(IOException::class, CertPathValidatorException::class)
    fun openVerified(host: String, port: Int): SSLSocket {
        val s = open(host, port)
        // Explicit handshake makes certificate failures surface here rather than on the first
        // read.
        s.startHandshake()
        val session = s.session ?: throw CertPathValidatorException("No TLS session")
        // open() connects by IP, so this is the only place the certificate is matched to host.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
            s.close()
            throw CertPathValidatorException("Certificate hostname mismatch for $host")
        }
        return s
    }
}
