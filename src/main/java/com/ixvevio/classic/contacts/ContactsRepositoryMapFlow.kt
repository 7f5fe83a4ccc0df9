/*
 * Exposes a flow of entity lists as a flow of contact items, converting each list as upstream
 * emits it.
 */
package com.ixvevio.classic.contacts

import com.ixvevio.classic.data.ContactEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContactsRepositoryMapFlow(val upstream: Flow<List<ContactEntity>>) : Flow<List<ContactItem>> {
     override suspend fun collect(collector: FlowCollector<List<ContactItem>>) {
        // Every collect call starts a fresh upstream collection.
        upstream.collect(ContactsRepositoryMapCollector(collector))
    }
}
