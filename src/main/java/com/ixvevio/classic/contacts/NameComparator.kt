/*
 * Orders contact entities by name alphabetically, ignoring case by lowercasing both names.
 */
package com.ixvevio.classic.contacts

import com.ixvevio.classic.data.ContactEntity
import java.util.Comparator

internal class NameComparator : Comparator<ContactEntity> {
    override fun compare(a: ContactEntity, b: ContactEntity): Int = a.name.lowercase().compareTo(b.name.lowercase())
}
