package com.ixvevio.classic.push

import com.ixvevio.classic.mail.FetchedMessage

/**
 * One newly arrived message as handed to the new-mail listeners: the fetched row itself, so the
 * list that [PushController.checkNow] caches is the one [com.ixvevio.classic.notify.MailNotifier]
 * posts.
 */
typealias MessageSummary = FetchedMessage
