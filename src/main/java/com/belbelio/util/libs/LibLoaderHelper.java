package com.belbelio.util.libs;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the file of a native library, for System.load.
 */
public class LibLoaderHelper {
    /**
     * Finds the platform's file for the library name (System.mapLibraryName) beside the jar or
     * classes folder that holds owner, else in a folder of java.library.path, and gives its
     * absolute path, as System.load needs.
     *
     * @throws FileNotFoundException when neither holds the file.
     */
    public static File resolve(String name, Class<?> owner) throws FileNotFoundException {
        String fileName = System.mapLibraryName(name);
        List<File> folders = new ArrayList<File>();
        CodeSource source = owner.getProtectionDomain().getCodeSource();
        if (source != null && source.getLocation() != null) {
            try {
                folders.add(new File(source.getLocation().toURI()).getParentFile());
            } catch (URISyntaxException | IllegalArgumentException e) {
                /*
                 * Not a local file: only java.library.path is searched.
                 */
            }
        }
        for (String folder : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            if (!folder.isEmpty()) {
                folders.add(new File(folder));
            }
        }
        for (File folder : folders) {
            File library = new File(folder, fileName);
            if (library.isFile()) {
                return library.getAbsoluteFile();
            }
        }
        throw new FileNotFoundException(fileName + " is neither beside the code of " + owner.getName()
                + " nor in java.library.path");
    }
}
