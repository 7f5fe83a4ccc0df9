package com.ixvevio.classic.ui.screens

import java.util.UUID

/** Draft queued for the next `ComposeScreen` entrance. The random `token` makes each
 *  instance distinct even when two drafts carry identical content. */
data class DraftToCompose(
    val prefill: ComposePrefill,
    val draftKey: String?,
    val uid: String?,
    val token: String = UUID.randomUUID().toString(),
)
