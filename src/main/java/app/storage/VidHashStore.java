/*
 * Keeps an in-memory VidHashTable loaded from SdkPreferences at construction, or an empty new one
 * when nothing is stored. Every change writes the whole table back. ensureSessionKey maps a
 * session key to the latest vid hash, first generating and persisting a 10-character short id if
 * none exists.
 */
package app.storage;

import androidx.annotation.NonNull;

import sdk.storage.model.VidHashTable;

public final class VidHashStore {

    public final VidHashTable table;

    public VidHashStore() {
        final VidHashTable storedTable = SdkPreferences.instance.getVidHashTable();
        this.table = storedTable != null ? storedTable : new VidHashTable(null);
    }

    private void saveVidHashTable() {
        SdkPreferences.instance.saveVidHashTable(this.table);
    }

    public final void generateAndStoreVidHash() {
        final String vid = IdGenerator.instance.generateShortId();
        SdkPreferences.instance.setLatestVidHash(vid);
    }

    public final void ensureSessionKey(@NonNull String sessionKey) {
        String latestVid = SdkPreferences.instance.getLatestVidHash();

        if (latestVid == null) {
            generateAndStoreVidHash();
            // Re-reads from preferences; apply updates the in-memory map immediately, so the newly
            // generated hash is already visible here.
            latestVid = SdkPreferences.instance.getLatestVidHash();
        }

        if (latestVid != null) {
            this.table.put(sessionKey, latestVid);
            saveVidHashTable();
        }
    }

    public final void storeSessionKey(@NonNull String vid, @NonNull String sessionKey) {
        this.table.putVid(vid, sessionKey);
        saveVidHashTable();
    }

    public final String getSessionKey(@NonNull String sessionKey) {
        return this.table.get(sessionKey);
    }

    public final void removeSessionKey(@NonNull String sessionKey) {
        this.table.remove(sessionKey);
        saveVidHashTable();
    }
}
