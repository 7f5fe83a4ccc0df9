package com.ixvevio.classic.contacts

// Orders suggestions with the user's own contacts before those from Other.
internal class ContactsRepositorySuggestionsComparator : Comparator<ContactItem> {
     /**
      * false sorts before true, so own contacts come first; ties compare equal.
      */
     override fun compare(
        a: ContactItem,
        b: ContactItem,
    ) = compareValues(a.isOther, b.isOther)
}
