/*
 * Declares the native entry points behind LicenseMappingWrapper. Every method is static, final and
 * native, so its body comes from a native library bound through JNI rather than from Java code.
 * The class has default access, so only code in this package can call it directly.
 */
package com.belbelio.licensing.licensemapping;

class LicenseMappingWrapperJNI {
    public static final native int init(String licMapPath, String flexLicDir,
            String keilLicDir);

    public static final native void term();

    public static final native int refreshLicensePath();

    public static final native int checkoutLicense(String feature,
            String version);

    public static final native int checkinLicense(String feature,
            String version);

    public static final native String getError();

    public static final native String[] listFeatures();

    public static final native String getActualVersion(String feature,
            String version);

    public static final native int getExpiryDays(String feature, String version);

    public static final native String getSerialNumber(String feature, String version);
    
    public static final native boolean isNodeLocked(String feature, String version);
}
