package com.ixvevio.classic.contacts

/**
Collects the given people into the account's contacts. Best-effort: any failure yields 0.
*/
internal suspend fun ContactsRepository.collectAfterSend(people: List<Pair<String, String>>): Int {
    return try {
        // With no client, nothing is collected and the result is 0.
        val dav = client() ?: return 0
        // Discover the account's books once before the first collect; an unsupported server is skipped quietly.
        if (!synced) {
            if (!dav.supported()) {
                _status.value = ContactsStatus.Unsupported; return 0
            }
            refreshLocked()
        }
        // Checked on every call, so an Unsupported status recorded earlier also skips collection.
        if (_status.value == ContactsStatus.Unsupported) return 0
        collectLocked(dav, people, seed = false)
    } catch (_: Exception) {
        0
    }
}
