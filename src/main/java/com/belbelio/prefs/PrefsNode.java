package com.belbelio.prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A named node over a PropertiesPrefsStore. Edits stay in the node until sync.
 */
public class PrefsNode implements IPrefsNode {
    private final PropertiesPrefsStore store;
    private final String name;
    private Properties values = new Properties();
    /**
     * Keys edited since the last sync, with their new values. A null value marks a removal.
     */
    private final Map<String, String> edits = new HashMap<String, String>();

    public PrefsNode(PropertiesPrefsStore store, String name) {
        this.store = store;
        this.name = name;
    }

    @Override
    public String get(String key) {
        return values.getProperty(key);
    }

    @Override
    public void put(String key, String value) {
        values.setProperty(key, value);
        edits.put(key, value);
    }

    @Override
    public void remove(String key) {
        values.remove(key);
        edits.put(key, null);
    }

    /**
     * Reads the store, applies the edits to what it holds and, when there are edits, writes it
     * back, so the node ends up holding the store's contents.
     */
    @Override
    public void sync() throws PrefsException {
        Properties current = store.load();
        for (Map.Entry<String, String> edit : edits.entrySet()) {
            if (edit.getValue() == null) {
                current.remove(edit.getKey());
            } else {
                current.setProperty(edit.getKey(), edit.getValue());
            }
        }
        if (!edits.isEmpty()) {
            store.save(current, name);
            edits.clear();
        }
        values = current;
    }
}
