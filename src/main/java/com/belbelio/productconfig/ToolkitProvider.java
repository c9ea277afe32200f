package com.belbelio.productconfig;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * A class to obtain the toolkit prefix key from environment variable or system property.
 */
public class ToolkitProvider {
    public static final String ENVIRONMENT_VARIABLE = "ARM_DS_TOOLKIT_KEY";
    public static final String SYSTEM_PROPERTY = "arm.ds.toolkit.key";

    /**
     * Obtain the toolkit key from the environment variable or system property.
     *
     * @return A toolkit key, or {@code null}.
     */
    public static String getToolkitKey() {
        String key = System.getenv(ENVIRONMENT_VARIABLE);
        if (key == null)
            key = System.getProperty(SYSTEM_PROPERTY);

        return key;
    }

    /**
     * Obtain the toolkit prefix from the environment or system property for development testing.
     *
     * @return A toolkit prefix, or a blank String.
     */
    @NonNull
    static String getToolkitPrefix() {
        String key = getToolkitKey();
        if (key != null && !key.isEmpty())
            return key + '_';

        return "";
    }
}
