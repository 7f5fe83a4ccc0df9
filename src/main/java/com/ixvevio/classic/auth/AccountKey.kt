package com.ixvevio.classic.auth

/** Filesystem-safe key for an account, used to namespace per-account storage. */
fun accountKey(email: String): String =
    email.trim().lowercase(java.util.Locale.US).map { if (it.isLetterOrDigit()) it else '_' }.joinToString("")
