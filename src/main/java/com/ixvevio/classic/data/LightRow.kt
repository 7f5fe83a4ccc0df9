package com.ixvevio.classic.data

/** Projection légère d'une ligne locale (flags et labels). */
data class LightRow(
    val uid: String,
    val threadId: String,
    val seen: Boolean,
    val flagged: Boolean,
    val deleted: Boolean,
    val labelIds: String = "",
)
