/*
 * Bundles a ThreadRow with its account string and that account's label.
 */
package com.ixvevio.classic.ui.screens

import com.ixvevio.classic.mail.ThreadRow

data class UnifiedRow(val account: String, val accountLabel: String, val row: ThreadRow)
