package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.contacts.ContactItem

/**
 * Pre-fill payload for the contact editor. [existing] non-null = edit mode;
 * otherwise create a new contact seeded with [name]/[email].
 */
internal data class ContactEditorSeed(
    val existing: ContactItem?,
    val email: String?,
    val name: String = "",
)
