/*
 * Public static facade over the native license-mapping calls. Each method passes its arguments
 * unchanged to the method of the same name in LicenseMappingWrapperJNI and returns that result as
 * is. Nothing is checked, converted or cached here. Null handling, call order and thread safety
 * are therefore whatever the native implementation provides. The JNI class has default access, so
 * code in other packages reaches the native layer only through these methods.
 */
package com.belbelio.licensing.licensemapping;

public class LicenseMappingWrapper {
    public static int init(String licMapPath, String flexLicDir,
            String keilLicDir) {
        return LicenseMappingWrapperJNI.init(licMapPath, flexLicDir, keilLicDir);
    }

    public static void term() {
        LicenseMappingWrapperJNI.term();
    }

    public static int refreshLicensePath() {
        return LicenseMappingWrapperJNI.refreshLicensePath();
    }

    public static int checkoutLicense(String feature, String version) {
        return LicenseMappingWrapperJNI.checkoutLicense(feature, version);
    }

    public static int checkinLicense(String feature, String version) {
        return LicenseMappingWrapperJNI.checkinLicense(feature, version);
    }

    public static String getError() {
        return LicenseMappingWrapperJNI.getError();
    }

    public static String[] listFeatures() {
        return LicenseMappingWrapperJNI.listFeatures();
    }

    public static String getActualVersion(String feature, String desiredVersion) {
        return LicenseMappingWrapperJNI.getActualVersion(feature, desiredVersion);
    }

    public static int getExpiryDays(String feature, String desiredVersion) {
        return LicenseMappingWrapperJNI.getExpiryDays(feature, desiredVersion);
    }
    
    public static String getSerialNumber(String feature, String desiredVersion) {
        return LicenseMappingWrapperJNI.getSerialNumber(feature, desiredVersion);
    }
    
    public static boolean isNodeLocked(String feature, String desiredVersion) {
        return LicenseMappingWrapperJNI.isNodeLocked(feature, desiredVersion);
    }
}
