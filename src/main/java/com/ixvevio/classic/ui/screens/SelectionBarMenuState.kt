package com.ixvevio.classic.ui.screens

import androidx.compose.runtime.MutableState

/** The selection bar's overflow menu state, as [SelectionMenuContent] closes it. */
internal object `MailListUiKt$SelectionBar$2` {
    /** Sets the menu's open flag held in [menu] to [open]. */
    @Suppress("UNCHECKED_CAST")
    fun `invoke$lambda$10$lambda$4`(menu: T.e0_2, open: Boolean) {
        (menu as MutableState<Boolean>).value = open
    }
}
