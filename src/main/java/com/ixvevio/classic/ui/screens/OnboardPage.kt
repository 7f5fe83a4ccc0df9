package com.ixvevio.classic.ui.screens

import s0.e_2

/**
 * Private to this file, so only code here builds pages.
 */
internal data class OnboardPage(val icon: e_2, val title: String, val body: String)
