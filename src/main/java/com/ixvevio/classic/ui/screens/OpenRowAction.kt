/*
 * Binds one thread row into a no-argument callback that opens that row at its latest uid.
 */
package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.mail.ThreadRow

internal class OpenRowAction(
    private val openRow: (ThreadRow, String) -> Unit,
    private val row: ThreadRow,
) : () -> Unit {
    override fun invoke() {
        openRow.invoke(row, row.latestUid)
    }
}
