package com.ixvevio.classic

/**
 * A compose request from outside the app (mailto: link, share, launcher shortcut), waiting in
 * [IxvevioApp.incomingCompose]; the same request as [com.ixvevio.classic.ui.screens.IncomingCompose].
 */
typealias MailToCompose = com.ixvevio.classic.ui.screens.IncomingCompose
