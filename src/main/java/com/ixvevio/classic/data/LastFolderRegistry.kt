package com.ixvevio.classic.data

/**
 * Dossier restauré au (ré)ouverture de l'app : mémorise par compte le dernier
 * dossier ouvert et le rouvre au prochain lancement, s'il figure parmi les dossiers connus.
 * Pur : dépend de [LastFolderStore].
 */
class LastFolderRegistry(private val store: LastFolderStore) {

    /** Mémorise [folder] pour [account] ; un dossier blanc n’écrase pas le précédent. */
    fun record(account: String, folder: String) {
        if (folder.isBlank()) return
        store.setLastFolder(account, folder)
    }

    /**
     * Premier dossier à présenter : le dernier dossier mémorisé s’il existe parmi [knownFolders]
     * (correspondance insensible à la casse), sinon [DEFAULT_FOLDER]. Tant que
     * [knownFolders] est vide, la mémorisation est renvoyée telle
     * quelle ; [DEFAULT_FOLDER] sert aussi si rien n’a jamais été mémorisé.
     */
    fun initial(account: String, knownFolders: List<String>): String {
        // A blank stored value counts as nothing recorded.
        val saved = store.lastFolder(account)?.takeIf { it.isNotBlank() } ?: return DEFAULT_FOLDER
        // An empty list gives no basis to reject the saved name, so it is returned unchecked.
        if (knownFolders.isEmpty()) return saved
        // The stored casing is kept: saved "inbox" with known "INBOX" returns "inbox".
        return if (knownFolders.any { it.equals(saved, ignoreCase = true) }) saved else DEFAULT_FOLDER
    }
}
