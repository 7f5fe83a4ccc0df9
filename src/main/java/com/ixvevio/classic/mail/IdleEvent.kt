package com.ixvevio.classic.mail

/**
 * An unsolicited response from the server while the connection is in `IDLE`.
 */
sealed class IdleEvent {
    /** `n EXISTS` — the mailbox now has [count] messages (new mail likely arrived). */
    data class Exists(val count: Int) : IdleEvent()

    /** `n EXPUNGE` — a message at [sequenceNumber] was removed. */
    data class Expunged(val sequenceNumber: Int) : IdleEvent()

    /** The connection went away while idling (server BYE / EOF). */
    data object Closed : IdleEvent()

    companion object {
        private val EXISTS_RE = Regex("""^(\d+) EXISTS\b""")
        private val EXPUNGE_RE = Regex("""^(\d+) EXPUNGE\b""")
        private val VANISHED_RE = Regex("""^VANISHED\b""")
        private val BYE_RE = Regex("""^BYE\b""")

        /**
         * Parse one server response line (e.g. `* 5 EXISTS`). Returns `null` for
         * untagged lines we don't care about (flags, capability, etc.), [Closed]
         * for a BYE, an EOF ([line] == null) or a line that is not untagged.
         */
        fun parse(line: String?): IdleEvent? {
            // A null line means EOF, so it ends idling like a BYE.
            if (line == null) return Closed
            val body = line.trim().let { t ->
                if (!t.startsWith("* ")) return Closed
                t.substring(2).trim()
            }
            // Group 1 is digits only; a count above Int.MAX_VALUE makes toInt() throw.
            EXISTS_RE.find(body)?.let { return Exists(it.groupValues[1].toInt()) }
            EXPUNGE_RE.find(body)?.let { return Expunged(it.groupValues[1].toInt()) }
            // VANISHED lists UIDs, not one sequence number, so it maps to Expunged(0); do not read
            // 0 as a position.
            if (VANISHED_RE.find(body) != null) return Expunged(0)
            if (BYE_RE.find(body) != null) return Closed
            return null
        }
    }
}
