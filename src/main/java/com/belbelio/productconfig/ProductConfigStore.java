/*
 * Locates the properties file behind a named preferences node. The directory comes from an
 * environment variable or, failing that, a system property, and the file inside it carries the
 * given name. Returns null when neither source is set; LicensingInformationStore treats that as
 * having no store.
 */
package com.belbelio.productconfig;

import com.belbelio.prefs.IPrefsNode;
import com.belbelio.prefs.PrefsNode;
import com.belbelio.prefs.PropertiesPrefsStore;

import java.io.File;

public class ProductConfigStore {
    public static final String PRODUCT_CONFIG_STORE_PROPERTY = "com.belbelio.productconfig.armconfigpath";
    public static final String PRODUCT_CONFIG_STORE_ENVVAR = "ARM_CONFIG_PATH";

    public static IPrefsNode getProductConfigStore(String preferenceFileName) {
        // The environment variable wins even when the system property is also set.
        String preferenceDir = System.getenv(PRODUCT_CONFIG_STORE_ENVVAR);
        if (preferenceDir == null) {
            preferenceDir = System.getProperty(PRODUCT_CONFIG_STORE_PROPERTY);
            if (preferenceDir == null) {
                return null;
            }
        }
        File preferenceFile = new File(preferenceDir, preferenceFileName);
        return new PrefsNode(new PropertiesPrefsStore(preferenceFile),
                preferenceFileName);
    }
}
