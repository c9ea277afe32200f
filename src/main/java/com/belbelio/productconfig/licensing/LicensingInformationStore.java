/*
 * Saves and loads a LicensingInformation in a preferences node whose file is named after this
 * package, under the directory that ProductConfigStore resolves. The node is looked up once, when
 * the class is initialised. If no directory was configured the node stays null: store then does
 * nothing and load returns all-null information. PrefsException is swallowed in both directions.
 */
package com.belbelio.productconfig.licensing;

import com.belbelio.prefs.IPrefsNode;
import com.belbelio.prefs.PrefsException;
import com.belbelio.productconfig.ProductConfigStore;

public class LicensingInformationStore {
    private static final String LICENSE_INFO_STORE_FILE = "com.belbelio.productconfig";
    private static final String LICMAP_FILE_ATTRIBUTE = "license-map-dir";
    private static final String FLEX_DIR_ATTRIBUTE = "flex-license-info";
    private static final String KEIL_DIR_ATTRIBUTE = "keil-license-info";

    /**
     * Resolved once at class load, so setting the system property afterwards has no effect for the
     * rest of this JVM.
     */
    private static final IPrefsNode ROOT = ProductConfigStore.getProductConfigStore(LICENSE_INFO_STORE_FILE);

    public static void store(LicensingInformation info) {
        try {
            if (isStoreConfigured()) {
                ROOT.sync();
                // A null field removes its key instead of storing a value, so the node no longer
                // holds an older path for that field.
                if (info.getLicenseMapFile() == null) {
                    ROOT.remove(LICMAP_FILE_ATTRIBUTE);
                } else {
                    ROOT.put(LICMAP_FILE_ATTRIBUTE, info.getLicenseMapFile());
                }

                if (info.getFlexLicenseDirectory() == null) {
                    ROOT.remove(FLEX_DIR_ATTRIBUTE);
                } else {
                    ROOT.put(FLEX_DIR_ATTRIBUTE, info.getFlexLicenseDirectory());
                }

                if (info.getKeilLicenseDirectory() == null) {
                    ROOT.remove(KEIL_DIR_ATTRIBUTE);
                } else {
                    ROOT.put(KEIL_DIR_ATTRIBUTE,
                            info.getKeilLicenseDirectory());
                }
                ROOT.sync();
            }
        } catch (PrefsException e) {
            /*
             * We can't do much about it. Just eat up the exception.
             */
        }
    }

    public static LicensingInformation load() {
        String licMapFile;
        String flexLicDir;
        String keilLicDir;
        try {
            if (isStoreConfigured()) {
                ROOT.sync();
                licMapFile = ROOT.get(LICMAP_FILE_ATTRIBUTE);
                flexLicDir = ROOT.get(FLEX_DIR_ATTRIBUTE);
                keilLicDir = ROOT.get(KEIL_DIR_ATTRIBUTE);
                return new LicensingInformation(licMapFile, flexLicDir,
                        keilLicDir);
            }
        } catch (PrefsException e) {
            /*
             * Fall through to the empty licensing information below.
             */
        }
        // Reached when the store is not configured or a PrefsException was thrown, so load always
        // returns an object and never null.
        return new LicensingInformation(null, null, null);
    }

    public static boolean isStoreConfigured() {
        return ROOT != null;
    }
}
