package com.ixvevio.classic.mail

/** اسم مجلد الأرشيف. */
const val ARCHIVE_FOLDER = "Archive"

/** هل اسم المجلد هو مجلد الأرشيف (بأي مسار)؟ */
fun isArchiveFolderName(name: String): Boolean =
    name.substringAfterLast('/').substringAfterLast('.').equals(ARCHIVE_FOLDER, ignoreCase = true)
