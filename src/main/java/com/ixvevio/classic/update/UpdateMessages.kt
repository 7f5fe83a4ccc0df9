/*
 * Maps each of the five UpdateResult cases to one status line, through an exhaustive when. A
 * Failed result passes its reason through unchanged.
 */
package com.ixvevio.classic.update

/**
 * Human-readable text for [UpdateResult].
 */
internal object UpdateMessages {
    fun describe(result: UpdateResult): String = when (result) {
        UpdateResult.Disabled -> "No update manifest is configured in this build."
        UpdateResult.NoManifest -> "Up to date."
        is UpdateResult.UpToDate -> "Up to date (${result.remoteVersionName})."
        is UpdateResult.Available -> "Update ${result.manifest.versionName} is ready to download."
        is UpdateResult.Failed -> result.reason
    }
}
