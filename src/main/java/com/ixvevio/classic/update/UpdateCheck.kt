package com.ixvevio.classic.update

/**
 * Decides what one update check found: [ManifestResponse] → [UpdateResult].
 *
 * [isAbsent] treats ONLY 404 and 410 as "absent"; any other non-2xx status is a
 * Failed result. A 2xx body that [UpdateJson.parse] cannot read is a Failed
 * result too, rather than a false "absent".
 */
object UpdateCheck {

    /** Map one fetched manifest response to an [UpdateResult]. PURE. */
    fun decide(
        url: String,
        currentVersionCode: Int,
        response: ManifestResponse,
    ): UpdateResult = when {
        // A blank URL means updates are disabled, whatever the response.
        url.isBlank() -> UpdateResult.Disabled
        response is ManifestResponse.Unreachable -> UpdateResult.Failed(
            "Could not reach the update server.",
        )
        response is ManifestResponse.Status ->
            if (isAbsent(response.code)) {
                // 404/410: nothing published.
                UpdateResult.NoManifest
            } else {
                // Any other status, such as 403 or 500, is a failure that carries the code, never
                // a "no update" answer.
                UpdateResult.Failed("The update server answered HTTP ${response.code}.")
            }
        // The else below only satisfies the compiler; this branch and the two above match all
        // three subtypes.
        response is ManifestResponse.Ok -> {
            val manifest = UpdateJson.parse(response.body)
                ?: return UpdateResult.Failed("The update manifest is malformed.")
            // When isNewer says no, the manifest's own versionName is reported, so the user sees
            // what the feed holds.
            if (UpdateJson.isNewer(currentVersionCode, manifest.versionCode)) {
                UpdateResult.Available(manifest)
            } else {
                UpdateResult.UpToDate(manifest.versionName)
            }
        }
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * HTTP statuses that mean "nothing there". 410 Gone is included alongside
     * 404.
     */
    fun isAbsent(statusCode: Int): Boolean = statusCode == 404 || statusCode == 410
}
