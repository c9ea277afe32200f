package com.belbelio.prefs;

/**
 * A node of string preferences, kept in a store.
 */
public interface IPrefsNode {
    /**
     * @return the value of key, or null when the node has none.
     */
    String get(String key);

    void put(String key, String value);

    void remove(String key);

    /**
     * Writes the node's edits to its store and takes up what the store holds.
     */
    void sync() throws PrefsException;
}
