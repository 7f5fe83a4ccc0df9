/*
 * Enumerates four list filter options: ALL, UNREAD, STARRED and ATTACHMENTS.
 */
package com.ixvevio.classic.ui.screens

enum class ListFilter { ALL, UNREAD, STARRED, ATTACHMENTS }
