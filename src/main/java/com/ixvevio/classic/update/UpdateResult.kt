package com.ixvevio.classic.update

/** Pure outcome of a manifest check against this build. */
sealed class UpdateResult {
  /** Remote version is newer: surface [manifest]'s release. */
  data class Available(val manifest: UpdateManifest) : UpdateResult()

  /** Remote build is not newer; carries [remoteVersionName]. */
  data class UpToDate(val remoteVersionName: String) : UpdateResult()

  /** No manifest available. */
  object NoManifest : UpdateResult()

  /** Checks disabled. */
  object Disabled : UpdateResult()

  /** Manifest check failed for [reason]. */
  data class Failed(val reason: String) : UpdateResult()
}
