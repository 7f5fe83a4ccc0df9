@file:JvmName("LastFolderStoreKt")

package com.ixvevio.classic.data

/** Dossier de repli quand aucun dernier dossier mémorisé n’est résolvable (premier lancement ou dossier disparu). */
const val DEFAULT_FOLDER = "INBOX"
