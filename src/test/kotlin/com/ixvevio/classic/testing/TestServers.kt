package com.ixvevio.classic.testing

import com.android.okhttp.internal.tls.OkHostnameVerifier
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Real servers on this machine for the tests (GUIDE §4), started once per JVM.
 *
 * - [installTls]: one self-signed certificate for mail.example, updates.example and localhost,
 *   made with keytool under target/test-servers ([keyStoreFile], PKCS12, password
 *   [KEYSTORE_PASSWORD], alias [KEY_ALIAS]; PEM copies for Dovecot), trusted as the JVM's
 *   default SSLContext, with Android's hostname verifier as HttpsURLConnection's default.
 * - [startDovecot]: Debian's Dovecot with src/test/resources/dovecot/dovecot.conf, IMAPS on
 *   127.0.0.1:993, users in a passwd file, maildirs under target/test-servers/dovecot/mail.
 * - [newUser], [createMailbox], [deliver]: a fresh mailbox per test and mail put into it.
 * - [startSmtp]: Debian's Postfix with src/test/resources/postfix, submission on 127.0.0.1:587
 *   (STARTTLS) and 465 (TLS), SASL and LMTP delivery through the Dovecot above; [stopSmtp].
 *
 * Host names resolve to 127.0.0.1 through src/test/resources/hosts (surefire's argLine).
 * State lives in system properties, since Robolectric may load this object in several class
 * loaders of one JVM.
 */
object TestServers {
    const val IMAP_HOST = "mail.example"
    const val IMAP_PORT = 993
    const val PASSWORD = "secret"
    const val KEYSTORE_PASSWORD = "changeit"
    const val KEY_ALIAS = "server"
    const val SMTP_PORT = 587
    const val SMTPS_PORT = 465
    // Debian's paths (dovecot-core), so a PATH without /usr/sbin still finds them.
    private const val DOVECOT = "/usr/sbin/dovecot"
    private const val DOVEADM = "/usr/bin/doveadm"

    /** target/test-servers of the project the tests run in. */
    val root: File = File(System.getProperty("user.dir"), "target/test-servers").absoluteFile
    /** PKCS12 key store holding the server key and certificate (for HTTPS stand-ins). */
    val keyStoreFile = File(root, "tls/server.p12")
    /** PKCS12 trust store holding only the certificate (for `-Djavax.net.ssl.trustStore`). */
    val trustStoreFile = File(root, "tls/truststore.p12")
    val certPem = File(root, "tls/cert.pem")
    val keyPem = File(root, "tls/key.pem")
    private val dovecotRoot = File(root, "dovecot")
    /** The Dovecot config written from the template; `doveadm -c` takes it. */
    val dovecotConf = File(dovecotRoot, "dovecot.conf")
    private val postfixRoot = File(root, "postfix")

    /** Makes the certificate once and trusts it JVM-wide; returns the default SSLContext. */
    @Synchronized
    fun installTls(): SSLContext {
        if (System.getProperty("ixvevio.test.tls") == null) {
            if (!keyStoreFile.isFile) makeCertificate()
            val ks = KeyStore.getInstance("PKCS12")
            keyStoreFile.inputStream().use { ks.load(it, KEYSTORE_PASSWORD.toCharArray()) }
            val cert = ks.getCertificate(KEY_ALIAS) as X509Certificate
            val trust = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            trust.setCertificateEntry(KEY_ALIAS, cert)
            trustStoreFile.outputStream().use { trust.store(it, KEYSTORE_PASSWORD.toCharArray()) }
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(trust)
            val ctx = SSLContext.getInstance("TLS")
            ctx.init(null, tmf.trustManagers, null)
            SSLContext.setDefault(ctx)
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.socketFactory)
            // The JDK's default verifier refuses every name; Android's checks it.
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE)
            System.setProperty("javax.net.ssl.trustStore", trustStoreFile.path)
            System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD)
            System.setProperty("ixvevio.test.tls", "1")
        }
        return SSLContext.getDefault()
    }

    private fun makeCertificate() {
        keyStoreFile.parentFile.mkdirs()
        keyStoreFile.delete()
        run(
            File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
            "-alias", KEY_ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=mail.example",
            "-ext", "SAN=dns:mail.example,dns:updates.example,dns:localhost",
            "-storetype", "PKCS12", "-keystore", keyStoreFile.path,
            "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD,
        )
        val ks = KeyStore.getInstance("PKCS12")
        keyStoreFile.inputStream().use { ks.load(it, KEYSTORE_PASSWORD.toCharArray()) }
        val enc = Base64.getMimeEncoder(64, "\n".toByteArray())
        certPem.writeText("-----BEGIN CERTIFICATE-----\n" +
            enc.encodeToString(ks.getCertificate(KEY_ALIAS).encoded) + "\n-----END CERTIFICATE-----\n")
        keyPem.writeText("-----BEGIN PRIVATE KEY-----\n" +
            enc.encodeToString(ks.getKey(KEY_ALIAS, KEYSTORE_PASSWORD.toCharArray()).encoded) +
            "\n-----END PRIVATE KEY-----\n")
    }

    /**
     * Starts Dovecot once per JVM (stopping an earlier instance of the same config first) and
     * stops it when the JVM exits. Waits while another project's instance holds port 993.
     */
    @Synchronized
    fun startDovecot() {
        installTls()
        if (System.getProperty("ixvevio.test.dovecot") != null) return
        val template = TestServers::class.java.getResource("/dovecot/dovecot.conf")!!.readText()
        dovecotRoot.mkdirs()
        val passwd = File(dovecotRoot, "passwd")
        if (!passwd.exists()) passwd.writeText("")
        dovecotConf.writeText(template.replace("@ROOT@", dovecotRoot.path))
        certPem.copyTo(File(dovecotRoot, "cert.pem"), overwrite = true)
        keyPem.copyTo(File(dovecotRoot, "key.pem"), overwrite = true)
        File(dovecotRoot, "mail").mkdirs()
        run("chown", "dovecot:dovecot", File(dovecotRoot, "mail").path)
        if (File(dovecotRoot, "run/master.pid").exists()) runQuiet(DOVEADM, "-c", dovecotConf.path, "stop")
        val deadline = System.currentTimeMillis() + 300_000
        while (true) {
            // Output goes to a file: the daemon keeps a pipe open after the starter exits.
            val log = File(dovecotRoot, "start.out")
            val p = ProcessBuilder(DOVECOT, "-c", dovecotConf.path).redirectErrorStream(true)
                .redirectOutput(log).start()
            val ok = p.waitFor() == 0
            val out = log.readText()
            if (ok) break
            // Another worktree's Dovecot may hold the port until its JVM ends.
            check(System.currentTimeMillis() < deadline && "in use" in out) { "dovecot failed: $out" }
            Thread.sleep(2_000)
        }
        Runtime.getRuntime().addShutdownHook(Thread { runQuiet(DOVEADM, "-c", dovecotConf.path, "stop") })
        waitForPort(IMAP_PORT)
        System.setProperty("ixvevio.test.dovecot", "1")
    }

    /**
     * Starts Postfix once per JVM with src/test/resources/postfix: submission on 127.0.0.1:587
     * (STARTTLS) and 465 (TLS), SASL through Dovecot's auth socket, mail for mail.example handed to
     * Dovecot over LMTP. Stops it when the JVM exits; waits while another project's instance holds
     * the ports.
     */
    @Synchronized
    fun startSmtp() {
        startDovecot()
        if (System.getProperty("ixvevio.test.postfix") != null) return
        File(postfixRoot, "queue").mkdirs()
        File(postfixRoot, "data").mkdirs()
        run("chown", "postfix", File(postfixRoot, "data").path)
        for (name in listOf("main.cf", "master.cf")) {
            val template = TestServers::class.java.getResource("/postfix/$name")!!.readText()
            File(postfixRoot, name).writeText(
                template.replace("@ROOT@", postfixRoot.path).replace("@DOVECOT@", File(dovecotRoot, "run").path),
            )
        }
        certPem.copyTo(File(postfixRoot, "cert.pem"), overwrite = true)
        keyPem.copyTo(File(postfixRoot, "key.pem"), overwrite = true)
        if (File(postfixRoot, "queue/pid/master.pid").exists()) stopSmtp()
        // Another worktree's Postfix may hold the ports until its JVM ends.
        val deadline = System.currentTimeMillis() + 300_000
        while (listening(SMTP_PORT) || listening(SMTPS_PORT)) {
            check(System.currentTimeMillis() < deadline) { "ports $SMTP_PORT/$SMTPS_PORT stay in use" }
            Thread.sleep(2_000)
        }
        // Output goes to a file: the daemon keeps a pipe open after the starter exits.
        val log = File(postfixRoot, "start.out")
        val p = ProcessBuilder("postfix", "-c", postfixRoot.path, "start").redirectErrorStream(true)
            .redirectOutput(log).start()
        check(p.waitFor() == 0) { "postfix failed: ${log.readText()}" }
        if (System.getProperty("ixvevio.test.postfix.hook") == null) {
            Runtime.getRuntime().addShutdownHook(Thread { runQuiet("postfix", "-c", postfixRoot.path, "stop") })
            System.setProperty("ixvevio.test.postfix.hook", "1")
        }
        waitForPort(SMTP_PORT)
        waitForPort(SMTPS_PORT)
        System.setProperty("ixvevio.test.postfix", "1")
    }

    /** Stops Postfix and waits until its ports are closed; [startSmtp] brings it back. */
    @Synchronized
    fun stopSmtp() {
        runQuiet("postfix", "-c", postfixRoot.path, "stop")
        val deadline = System.currentTimeMillis() + 10_000
        while ((listening(SMTP_PORT) || listening(SMTPS_PORT)) && System.currentTimeMillis() < deadline) Thread.sleep(100)
        System.clearProperty("ixvevio.test.postfix")
    }

    private fun listening(port: Int): Boolean =
        try { Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 500) }; true } catch (_: Exception) { false }

    /** Adds a fresh user `u<random>@mail.example` with password [PASSWORD]; returns the address. */
    @Synchronized
    fun newUser(): String {
        startDovecot()
        val email = "u" + UUID.randomUUID().toString().replace("-", "").take(12) + "@mail.example"
        File(dovecotRoot, "passwd").appendText("$email:{PLAIN}$PASSWORD::::\n")
        // Dovecot re-reads the passwd file at most once a second: wait until it knows the user.
        repeat(50) {
            val p = ProcessBuilder(DOVEADM, "-c", dovecotConf.path, "user", email)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
            if (p.waitFor() == 0) return email
            Thread.sleep(100)
        }
        error("Dovecot does not see $email")
    }

    /** Creates (and subscribes) a mailbox of [email]. */
    fun createMailbox(email: String, name: String) {
        doveadm("mailbox", "create", "-u", email, "-s", name)
    }

    /** Puts one raw RFC 5322 message into [folder] of [email] (doveadm save). */
    fun deliver(email: String, raw: String, folder: String = "INBOX") {
        val p = ProcessBuilder(DOVEADM, "-c", dovecotConf.path, "save", "-u", email, "-m", folder)
            .redirectErrorStream(true).start()
        p.outputStream.use { it.write(raw.replace("\r\n", "\n").replace("\n", "\r\n").toByteArray()) }
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { "doveadm save failed: $out" }
    }

    /** Runs `doveadm -c <config> args...` and returns its output. */
    fun doveadm(vararg args: String): String = run(DOVEADM, "-c", dovecotConf.path, *args)

    private fun waitForPort(port: Int) {
        repeat(100) {
            try { Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 500) }; return }
            catch (_: Exception) { Thread.sleep(100) }
        }
        error("nothing listens on port $port")
    }

    private fun run(vararg cmd: String): String {
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0) { "${cmd.joinToString(" ")}: $out" }
        return out
    }

    private fun runQuiet(vararg cmd: String) {
        try { ProcessBuilder(*cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() }
        catch (_: Exception) {}
    }
}
