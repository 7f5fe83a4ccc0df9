package com.ixvevio.classic.data

/** Access-ordered map of recently-opened message payloads. */
class ReaderCache : LinkedHashMap<String, MailRepository.ReaderPayload>(32, 0.75f, true)
