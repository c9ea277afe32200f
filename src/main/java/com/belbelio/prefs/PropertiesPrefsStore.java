/*
 * Keeps the preferences of a PrefsNode in one properties file. load builds a new Properties on
 * each call and returns it empty when the file is missing. save rewrites the whole file with the
 * comment as its header. Read and write failures come back as PrefsException naming the file, with
 * the IOException as cause.
 */
package com.belbelio.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps preferences in a properties file. A missing file holds none.
 */
public class PropertiesPrefsStore {
    private final File file;

    public PropertiesPrefsStore(File file) {
        this.file = file;
    }

    Properties load() throws PrefsException {
        Properties properties = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new PrefsException("cannot read " + file, e);
            }
        }
        return properties;
    }

    void save(Properties properties, String comment) throws PrefsException {
        // FileOutputStream truncates the file, so the caller must pass every key, not only the
        // changed ones, as PrefsNode.sync does.
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, comment);
        } catch (IOException e) {
            throw new PrefsException("cannot write " + file, e);
        }
    }
}
