/*
 * Immutable holder for the three paths passed to the licensing interface's init: the license map
 * file and the Flex and Keil license directories. Any of them may be null.
 * LicensingInformationStore loads and saves it, and LicensingManager reads it once at
 * construction.
 */
package com.belbelio.productconfig.licensing;

public class LicensingInformation {
    private final String mLicenseMapFile;
    private final String mFlexLicenseDirectory;
    private final String mKeilLicenseDirectory;

    public LicensingInformation() {
        this(null, null, null);
    }

    public LicensingInformation(String licMapFile, String flexLicDir,
            String keilLicDir) {
        this.mLicenseMapFile = licMapFile;
        this.mFlexLicenseDirectory = flexLicDir;
        this.mKeilLicenseDirectory = keilLicDir;
    }

    public String getLicenseMapFile() {
        return mLicenseMapFile;
    }

    public String getFlexLicenseDirectory() {
        return mFlexLicenseDirectory;
    }

    public String getKeilLicenseDirectory() {
        return mKeilLicenseDirectory;
    }
}
