package com.ixvevio.classic.data

/** Persistance (clé/valeur) du dernier dossier ouvert par compte. */
interface LastFolderStore {
    /**
     * Null means nothing recorded; the registry then falls back to DEFAULT_FOLDER.
     */
    fun lastFolder(account: String): String?
    fun setLastFolder(account: String, folder: String)
}
