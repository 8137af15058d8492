package sdk.storage.model;

import java.util.HashMap;
import java.util.Map;

/** Maps session keys to their vid hashes. */
public final class VidHashTable {
    /**
     * The table is its own copy, so later changes to the map passed in do not reach it.
     */
    private final Map<String, String> table;

    /** Starts from the given mappings, or from none when it is null. */
    public VidHashTable(Map<String, String> table) {
        this.table = table != null ? new HashMap<>(table) : new HashMap<>();
    }

    public void put(String sessionKey, String vid) {
        table.put(sessionKey, vid);
    }

    /**
     * Same mapping as put, with the arguments in the other order; the session key is still the
     * key.
     */
    public void putVid(String vid, String sessionKey) {
        table.put(sessionKey, vid);
    }

    public String get(String sessionKey) {
        return table.get(sessionKey);
    }

    public void remove(String sessionKey) {
        table.remove(sessionKey);
    }
}
