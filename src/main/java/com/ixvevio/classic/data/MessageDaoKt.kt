package com.ixvevio.classic.data

/** Light column set (fullBody selected as NULL). */
const val MSG_COLS = "folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds"

/** Currently identical to MSG_COLS. */
const val MSG_COLS_Q = "folder, uid, threadId, fromName, fromEmail, subject, snippet, dateEpochMs, seen, size, toList, flagged, messageId, NULL AS fullBody, deleted, hasAttachment, labelIds"
