package com.ixvevio.classic.contacts

/** The editable fields of one contact. */
data class ContactData(
    val name: String = "",
    val given: String = "",
    val family: String = "",
    val org: String = "",
    val title: String = "",
    val notes: String = "",
    val emails: List<LabeledValue> = emptyList(),
    val phones: List<LabeledValue> = emptyList(),
)
