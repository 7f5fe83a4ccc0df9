package com.ixvevio.classic.autodetect

/** Résultat : la config + la source effectivement utilisée. */
data class AutodetectResult(
    val config: ServerConfig,
    val source: String,     // "client-settings" | "autoconfig" | "canonical"
)
