/*
 * Maps each emitted entity list to contact items for the downstream collector.
 */
package com.ixvevio.classic.contacts

import com.ixvevio.classic.data.ContactEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ContactsRepositoryMapCollector<T>(val downstream: FlowCollector<List<ContactItem>>) : FlowCollector<T> {
     /**
      * Any value that is not a List<ContactEntity> fails this cast.
      */
     override suspend fun emit(value: T) =
        downstream.emit((value as List<ContactEntity>).map { ContactMapper.itemOf(it) })
}
