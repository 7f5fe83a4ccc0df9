package com.ixvevio.classic.update

/**
 * Whether two certificate sets name the same signers — the rule a downloaded
 * update has to pass before it is handed to the installer.
 *
 * A checksum proves the file is *the file on the server*, not that it is
 * *ours*; whose signature it carries is checked here.
 *
 * The installed app may report more than one signing certificate, so the
 * comparison is against the *whole set*, never merely the first digest
 * returned by PackageManager.
 */
object CertMatch {

    /**
     * True only when [installed] is non-empty and both sets name the identical
     * signer set. With no installed signer identified, shared trust cannot be
     * proved.
     *
     * Digests are compared as sets, so their order does not matter.
     */
    fun sameSigners(installed: Set<String>, downloaded: Set<String>): Boolean =
        installed.isNotEmpty() && installed == downloaded
}
