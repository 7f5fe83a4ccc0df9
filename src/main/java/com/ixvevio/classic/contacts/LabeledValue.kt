package com.ixvevio.classic.contacts

/** One email address or phone number [v] with its type [t], such as "home" (empty for none). */
data class LabeledValue(val v: String, val t: String = "")
