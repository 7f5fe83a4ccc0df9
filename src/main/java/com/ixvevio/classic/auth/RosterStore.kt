/*
 * Storage contract for a roster string, the active email, and per-key AccountLocalState values.
 */
package com.ixvevio.classic.auth

interface RosterStore {
    fun load(): String?
    fun save(json: String)
    fun active(): String?
    fun setActive(email: String?)
    fun loadState(key: String): AccountLocalState?
    fun saveState(key: String, state: AccountLocalState)
}
