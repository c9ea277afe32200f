package com.belbelio.prefs;

/**
 * The preferences store could not be read or written.
 */
public class PrefsException extends Exception {
    private static final long serialVersionUID = 1L;

    public PrefsException(String message, Throwable cause) {
        super(message, cause);
    }
}
