/*
 * Wraps the view model as a callback that forwards each chosen list filter to it.
 */
package com.ixvevio.classic.ui.screens

internal class ListFilterCallback(private val vm: MailboxViewModel) : (ListFilter) -> Unit {
    override fun invoke(p0: ListFilter) {
        vm.setListFilter(p0)
    }
}
