package com.ixvevio.classic.ui.contacts

/** A people suggestion as the view model lists it: (email, display name or null). */
typealias ContactItem = Pair<String, String?>
