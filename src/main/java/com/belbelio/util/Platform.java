package com.belbelio.util;

import java.util.Locale;

/**
 * Facts about the machine that the JVM runs on.
 */
public class Platform {
    /**
     * True when the JVM runs on an ARM processor (os.arch arm... or aarch64).
     */
    public static boolean isArm() {
        String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
        return arch.startsWith("arm") || arch.equals("aarch64");
    }
}
