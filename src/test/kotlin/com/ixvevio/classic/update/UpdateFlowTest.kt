/*
 * Runs the app's self-update end to end under Robolectric: each test publishes a manifest and APK
 * to a local update server, then runs the check-and-stage step directly or through WorkManager,
 * and asserts on the staged prefs, the cached APK, the notification or the installer session.
 * setUp has to run first: it starts the server with TLS from the test keystore, gives the
 * installed package the signer the test APKs carry, and clears the unknown-sources grant. tearDown
 * destroys any activity a test started, drains the main looper and stops the server. TestApks
 * builds and caches small signed APKs with aapt, keytool and jarsigner, and publish tells the
 * package manager which signers the downloaded file will report.
 */
package com.ixvevio.classic.update

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.content.pm.SigningInfo
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import android.provider.Settings
import com.ixvevio.classic.IxvevioApp
import com.ixvevio.classic.MainActivity
import com.ixvevio.classic.auth.AccountCreds
import com.ixvevio.classic.testing.TestServers
import com.ixvevio.classic.testing.Ui
import com.ixvevio.classic.testing.UpdateServer
import com.ixvevio.classic.testing.drainMainLooper
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import java.util.jar.JarFile
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The self-update against the update stand-in: check, download, verify, stage, notify. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateFlowTest {
    private lateinit var app: Application
    private lateinit var site: File

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        TestServers.installTls()
        // Each test serves from its own directory, named by System.nanoTime(), so manifests and
        // APKs from an earlier test are never served to a later one.
        site = File(TestServers.root, "updates/${System.nanoTime()}").apply { mkdirs() }
        UpdateServer.start(site, serverTls())
        // Robolectric installs the app unsigned: give it the signer the test APKs carry.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // The certificate comes from the default "signer" keystore, the same key TestApks.signed
        // uses by default, so a default-signed download matches the installed app and one signed
        // by "stranger" does not.
        info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(signerCert()))) }
        // The grant outlives a test in Robolectric's package manager; each test starts without it.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
    }

    /** The activity a test starts; its update host would otherwise take the next test's request. */
    private var started: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // started stays null in tests that build no activity, and the ?. chain then skips the
        // lifecycle calls.
        started?.pause()?.stop()?.destroy()
        drainMainLooper()
        UpdateServer.stop()
    }

    @Test
    fun newerSignedBuildIsDownloadedStagedAndNotified() {
        publish(21, TestApks.signed(21))

        // WorkManager as the app runs it, on a fresh database for this test's application.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        // The periodic check is only enqueued, and the assertion below expects it to be ENQUEUED;
        // the actual download comes from the one-off work that checkNow starts.
        UpdateWorker.schedulePeriodic(app)
        assertEquals(WorkInfo.State.ENQUEUED,
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("ixvevio-classic-update-check").get().single().state)
        UpdateWorker.checkNow(app)
        // Polls the unique work "ixvevio-classic-update-now" until it finishes, and fails unless
        // it SUCCEEDED.
        awaitWork("ixvevio-classic-update-now")

        // The !! throws if nothing was staged. For versionCode 21 the expected path is
        // cacheDir/ixvevio-update-21.apk, the same path publish registered signers for.
        val staged = UpdatePrefs(app).pending()!!
        assertEquals(21, staged.versionCode)
        assertEquals(File(app.cacheDir, "ixvevio-update-21.apk").path, staged.apkPath)
        assertTrue(TestApks.signed(21).readBytes().contentEquals(File(staged.apkPath).readBytes()))
        // The in-memory pending value has to equal what was persisted in UpdatePrefs.
        assertEquals(staged, UpdateFlow.pending.value)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals("Update ready — tap to install", shadowOf(notifications.allNotifications.single()).contentTitle)
    }

    @Test
    @Config(application = IxvevioApp::class)
    fun tappingTheNotificationInstallsAfterTheUnknownSourcesStep() {
        publish(21, TestApks.signed(21))
        // Runs the check on the test thread without WorkManager; notify = true posts the
        // notification whose content intent is taken below.
        assertEquals(StageOutcome.STAGED, UpdateFlow.checkAndStage(app, notify = true))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // savedIntent is the Intent wrapped by the notification's PendingIntent, so starting
        // MainActivity with it plays the user's tap.
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent

        // The tap opens the app; without the unknown-sources grant the user is sent to settings first.
        val activity = Robolectric.buildActivity(MainActivity::class.java, tap).setup().also { started = it }
        grantAndInstall(activity)

        // The installer's final result, broadcast to the session's receiver as the platform does.
        app.sendBroadcast(Intent(app, UpdateInstallReceiver::class.java)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
        // Running the main looper delivers the broadcast to UpdateInstallReceiver; after a success
        // status no notification may remain.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    @Config(application = IxvevioApp::class)
    fun theInboxBannersInstallAsksForTheGrantThenInstalls() {
        publish(21, TestApks.signed(21))
        // notify = false posts no notification, so the only way in is the banner in the inbox.
        assertEquals(StageOutcome.STAGED, UpdateFlow.checkAndStage(app, notify = false))
        val email = TestServers.newUser()
        (app as IxvevioApp).accountStore.addAccount(
            AccountCreds(email, TestServers.PASSWORD, TestServers.IMAP_HOST, TestServers.IMAP_PORT, TestServers.IMAP_HOST, 465, "ssl"),
        )
        (app as IxvevioApp).prefs.onboardingSeen = true
        // The account and onboardingSeen are set before the activity is built, because setup()
        // runs its creation right away.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started = it }
        val ui = Ui(activity.get())
        ui.waitUntil("the update banner") { ui.byText("Install") != null }
        ui.tapText("Install")
        grantAndInstall(activity)
    }

    /** The permission dialog, its settings step, the grant and the return: one installer session. */
    private fun grantAndInstall(activity: ActivityController<MainActivity>) {
        val ui = Ui(activity.get())
        ui.waitUntil("the permission dialog") { ui.byText("Open settings") != null }
        ui.tapText("Open settings")
        // nextStartedActivity pops the activity the app most recently asked to start, which must
        // be the unknown-sources settings screen.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The return from settings is played as a pause and resume after the grant is set; the
        // wait below then expects exactly one installer session.
        activity.pause().resume()
        ui.waitUntil("the install session") { app.packageManager.packageInstaller.allSessions.size == 1 }
    }

    @Test
    fun wrongSha256IsRefusedAndNothingIsStaged() {
        // The published digest does not match the APK's, so verification must fail and leave
        // neither a pending entry nor a cached file.
        publish(21, TestApks.signed(21), sha256 = "0".repeat(64))

        assertEquals(StageOutcome.VERIFY_FAILED, UpdateFlow.checkAndStage(app, notify = true))
        assertNull(UpdatePrefs(app).pending())
        assertFalse(File(app.cacheDir, "ixvevio-update-21.apk").exists())
    }

    @Test
    fun anotherSignerIsRefusedAndItsApkDeleted() {
        // The "stranger" key is a separate keystore, so the certificate reported for the download
        // differs from the one given to the installed package in setUp.
        publish(21, TestApks.signed(21, signer = "stranger"))

        assertEquals(StageOutcome.VERIFY_FAILED, UpdateFlow.checkAndStage(app, notify = true))
        assertNull(UpdatePrefs(app).pending())
        assertFalse(File(app.cacheDir, "ixvevio-update-21.apk").exists())
    }

    @Test
    fun sameVersionOffersNothingAndAnOldStagedApkIsCleanedUp() {
        val old = File(app.cacheDir, "ixvevio-update-19.apk").apply { writeText("old") }
        // A stale version 19 is staged by hand, with a real file in the cache, so the test can
        // check that both get removed.
        UpdatePrefs(app).setPending(PendingUpdate(19, "0.4.4", old.path, ""))
        publish(20, TestApks.signed(20))

        // With version 20 published the flow reports UP_TO_DATE, and the older staged entry and
        // its file must both be gone.
        assertEquals(StageOutcome.UP_TO_DATE, UpdateFlow.checkAndStage(app, notify = true))
        assertNull(UpdatePrefs(app).pending())
        assertFalse(old.exists())
    }

    /**
     * By default the digest is computed from the APK's own bytes, so the manifest matches unless a
     * test passes another sha256.
     */
    private fun publish(versionCode: Int, apk: File, sha256: String = UpdateJson.sha256Hex(apk.readBytes())) {
        // The file name app-<versionCode>.apk matches the last path segment of the manifest's
        // apkUrl.
        apk.copyTo(File(site, "app-$versionCode.apk"), overwrite = true)
        // Signers are registered for the cache path the flow downloads to, before any download, so
        // the later signer check reads them from the package manager.
        reportArchiveSigners(File(app.cacheDir, "ixvevio-update-$versionCode.apk"), apk)
        File(site, "manifest.json").writeText(
            """{"versionCode": $versionCode, "versionName": "0.4.$versionCode", """ +
                """"apkUrl": "https://updates.example/app-$versionCode.apk", "sha256": "$sha256", "notes": ""}""",
        )
    }

    /**
     * Robolectric's SigningInfo shadow drops the signers the platform reads from an APK, so the
     * package manager is told, for the path the app downloads to, the signers the JDK reads from
     * [apk]'s JAR signature.
     */
    private fun reportArchiveSigners(path: File, apk: File) {
        val certs = JarFile(apk, true).use { jar ->
            val entry = jar.getJarEntry("AndroidManifest.xml")
            // JarEntry.certificates is only filled in after the entry has been read to its end
            // with verification on, so the bytes are read and then thrown away.
            jar.getInputStream(entry).use { it.readBytes() }
            // An unsigned entry yields null, which orEmpty turns into an empty array, so the
            // shadow then reports no signers.
            entry.certificates.orEmpty()
        }
        val info = PackageInfo().apply {
            packageName = app.packageName
            // Each certificate's DER encoding becomes one Signature, the same form signerCert
            // gives setUp, so the two can be compared.
            signingInfo = SigningInfo().also { shadowOf(it).setSignatures(certs.map { c -> Signature(c.encoded) }.toTypedArray()) }
        }
        shadowOf(app.packageManager).setPackageArchiveInfo(path.path, info)
    }

    /** TLS with the test certificate's key, for the server side. */
    private fun serverTls(): SSLContext {
        val ks = KeyStore.getInstance("PKCS12")
        TestServers.keyStoreFile.inputStream().use { ks.load(it, TestServers.KEYSTORE_PASSWORD.toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, TestServers.KEYSTORE_PASSWORD.toCharArray())
        // Only key managers are set: the server presents the test certificate, and null trust
        // managers and random source leave the defaults in place.
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    private fun signerCert(): ByteArray {
        val ks = KeyStore.getInstance("PKCS12")
        TestApks.keyStore().inputStream().use { ks.load(it, TestApks.PASSWORD.toCharArray()) }
        return ks.getCertificate(TestApks.ALIAS).encoded
    }

    /** Robolectric's ConnectivityManager never calls back: tell WorkManager's trackers the network is up. */
    private fun announceNetwork() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Without an active network there is nothing to announce, and the work may then keep
        // waiting on its constraint.
        val network = cm.activeNetwork ?: return
        val caps = ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        shadowOf(cm).setNetworkCapabilities(network, caps)
        // The registered callbacks, which include WorkManager's network trackers, are called
        // directly with the new capabilities.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network); it.onCapabilitiesChanged(network, caps) }
    }

    private fun awaitWork(name: String) {
        val wm = WorkManager.getInstance(app)
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            // get has a 5 second bound, and single() expects exactly one work for the unique name.
            val state = wm.getWorkInfosForUniqueWork(name).get(5, TimeUnit.SECONDS).single().state
            // isFinished also holds for FAILED and CANCELLED, so the assertion turns those into a
            // test failure rather than a return.
            if (state.isFinished) {
                assertEquals(WorkInfo.State.SUCCEEDED, state)
                return
            }
            check(System.currentTimeMillis() < deadline) { "work $name still $state" }
            // Each round runs the main looper and announces the network again, so a tracker that
            // registered late still sees the network as up.
            shadowOf(Looper.getMainLooper()).idle()
            announceNetwork()
            Thread.sleep(50)
        }
    }
}

/** Tiny APKs of this app's package, built with aapt and signed with jarsigner (v1). */
object TestApks {
    const val ALIAS = "update"
    const val PASSWORD = "changeit"
    private val dir = File(TestServers.root, "apks")

    /** The signing key [name], made once with keytool; "signer" is the installed app's. */
    @Synchronized
    fun keyStore(name: String = "signer"): File {
        // Keystores stay on disk under TestServers.root and are reused by name; @Synchronized
        // keeps two callers from generating the same file at once.
        val ks = File(dir, "$name.p12")
        if (!ks.isFile) {
            dir.mkdirs()
            // keytool comes from the running JDK's java.home, so it does not depend on PATH.
            run(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", ALIAS,
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=Ixvevio $name",
                "-storetype", "PKCS12", "-keystore", ks.path, "-storepass", PASSWORD, "-keypass", PASSWORD)
        }
        return ks
    }

    /** An APK of versionCode [versionCode] signed with the key [signer]. */
    @Synchronized
    fun signed(versionCode: Int, signer: String = "signer"): File {
        val apk = File(dir, "$signer-$versionCode.apk")
        // A signed APK already built for this signer and versionCode is returned as it is, without
        // running aapt or jarsigner again.
        if (apk.isFile) return apk
        // The manifest directory is keyed by versionCode only, so signers of the same version
        // share it and rewrite it.
        val manifest = File(dir, "$versionCode/AndroidManifest.xml").apply { parentFile.mkdirs() }
        manifest.writeText(
            """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.ixvevio.classic" """ +
                """android:versionCode="$versionCode" android:versionName="0.4.$versionCode">""" +
                """<uses-sdk android:minSdkVersion="26"/><application/></manifest>""",
        )
        val unsigned = File(dir, "unsigned-$versionCode.apk")
        // aapt is looked up on PATH, and the framework resources have to exist at this fixed path.
        run("aapt", "package", "-f", "-M", manifest.path, "-I", "/usr/share/android-framework-res/framework-res.apk",
            "-F", unsigned.path)
        // jarsigner writes a v1 JAR signature, which is what reportArchiveSigners later reads back
        // through JarFile.
        run(File(System.getProperty("java.home"), "bin/jarsigner").path, "-keystore", keyStore(signer).path,
            "-storetype", "PKCS12", "-storepass", PASSWORD, "-signedjar", apk.path, unsigned.path, ALIAS)
        return apk
    }

    private fun run(vararg cmd: String) {
        // stderr is merged into stdout and read to the end before waitFor, so the child cannot
        // block on a full pipe; a non-zero exit or a 60 second wait fails with the command and its
        // output.
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0) { "${cmd.joinToString(" ")}: $out" }
    }
}
