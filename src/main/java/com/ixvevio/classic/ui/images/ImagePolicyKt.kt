@file:JvmName("ImagePolicyKt")

package com.ixvevio.classic.ui.images

import java.util.Locale

/**
 * Whether an image `src` may load, given the policy.
 *
 * - `cid:` and `data:` are local/inline: always allowed.
 * - everything else is remote: `https` per policy, all plaintext `http` blocked.
 */
fun imageSrcAllowed(src: String, policy: ImagePolicy): Boolean {
    // Trimming and lowercasing make " HTTPS:" match "https". Without a colon the scheme is "", so
    // the src falls to the never-load branch.
    val scheme = src.trim().substringBefore(':', "").lowercase(Locale.US)
    return when (scheme) {
        "cid", "data" -> true
        "https" -> policy.remoteImagesAuto()
        "http" -> false
        else -> false // no scheme (relative / unresolvable) — never load silently
    }
}

/**
 * True when this image looks like a 1×1 tracking pixel: a remote http(s) image
 * with explicit dimensions of at most 1×1.
 */
fun isTrackingPixel(width: Int?, height: Int?, src: String): Boolean {
    val scheme = src.trim().substringBefore(':', "").lowercase(Locale.US)
    val remote = scheme == "http" || scheme == "https"
    // Local cid: and data: images are never counted as pixels.
    if (!remote) return false
    // Both dimensions must be present; a 0×0 image also counts.
    return (width != null && height != null && width <= 1 && height <= 1)
}
