package com.ixvevio.classic.autodetect

/** Transport SMTP : TLS implicite ou STARTTLS. */
enum class TlsMode { SSL, STARTTLS }
