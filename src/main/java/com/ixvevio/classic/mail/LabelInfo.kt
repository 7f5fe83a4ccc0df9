package com.ixvevio.classic.mail

/**
 * علامة (تصنيف) للبريد كما تُعيدها GET /api/v1/webmail/labels:
 * كل عنصر [id, name, color, unread].
 */
data class LabelInfo(
    val id: Int,
    val name: String,
    val color: String,
    val unread: Int = 0
)
