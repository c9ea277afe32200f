package com.belbelio.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for files and streams.
 */
public class Files {
    /**
     * Closes the stream, if there is one, and ignores an IOException from closing it.
     */
    public static void closeIgnoringExceptions(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            /*
             * Nothing to do: the stream is finished with.
             */
        }
    }
}
