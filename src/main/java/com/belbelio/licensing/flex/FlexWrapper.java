/*
 * Makes the package-private native FlexLM bindings in FlexWrapperJNI callable from other packages
 * as public static methods. Each method passes its arguments and result through unchanged, so null
 * handling, threading and failures are those of the native side. Callers call init first and term
 * last. After a non-zero status from checkoutLicense, the getError methods describe the failure.
 */
package com.belbelio.licensing.flex;

/**
 * Wrapper class for the Flex licensing API.
 */
public class FlexWrapper {
    /**
     * @see FlexWrapperJNI#init()
     */
    public static void init() {
        // Calling a native method before its library is loaded throws UnsatisfiedLinkError.
        FlexWrapperJNI.init();
    }

    /**
     * @see FlexWrapperJNI#term()
     */
    public static void term() {
        FlexWrapperJNI.term();
    }


    /**
     * @see FlexWrapperJNI#checkoutLicense(String, String)
     */
    public static int checkoutLicense(String featureName, String version) {
        // Zero means success, and the licence must later be returned through checkinLicense with
        // the same feature name.
        return FlexWrapperJNI.checkoutLicense(featureName, version);
    }

    /**
     * @see FlexWrapperJNI#checkinLicense(String)
     */
    public static void checkinLicense(String featureName) {
        FlexWrapperJNI.checkinLicense(featureName);
    }

    // GETTERS

    /**
     * @see FlexWrapperJNI#getError()
     */
    public static String getError() {
        // FlexController strips an LM_LICENSE_FILE hint from this text before putting it in a
        // LicenseException.
        return FlexWrapperJNI.getError();
    }

    /**
     * @see FlexWrapperJNI#getErrorMajorNumber()
     */
    public static int getErrorMajorNumber() {
        return FlexWrapperJNI.getErrorMajorNumber();
    }

    /**
     * @see FlexWrapperJNI#getErrorMinorNumber()
     */
    public static int getErrorMinorNumber() {
        return FlexWrapperJNI.getErrorMinorNumber();
    }

    /**
     * @see FlexWrapperJNI#getErrorSystemNumber()
     */
    public static int getErrorSystemNumber() {
        return FlexWrapperJNI.getErrorSystemNumber();
    }

    /**
     * @see FlexWrapperJNI#getErrorFeatureName()
     */
    public static String getErrorFeatureName() {
        return FlexWrapperJNI.getErrorFeatureName();
    }

    /**
     * @see FlexWrapperJNI#getErrorLicenseFiles()
     */
    public static String[] getErrorLicenseFiles() {
        return FlexWrapperJNI.getErrorLicenseFiles();
    }

    /**
     * @see FlexWrapperJNI#getErrorContext()
     */
    public static String getErrorContext() {
        return FlexWrapperJNI.getErrorContext();
    }


    /**
     * @see FlexWrapperJNI#listFeatures()
     */
    public static String[] listFeatures() {
        // A null result means failure, which FlexController turns into a LicenseException.
        return FlexWrapperJNI.listFeatures();
    }

    /**
     * @see FlexWrapperJNI#listLicenseLocations()
     */
    public static String[] listLicenseLocations() {
        return FlexWrapperJNI.listLicenseLocations();
    }

    /**
     * @see FlexWrapperJNI#getVersion(String)
     */
    public static String getVersion(String featureName) {
        // FlexController reads the six digits after the major.minor prefix of this string as the
        // support expiry year and month.
        return FlexWrapperJNI.getVersion(featureName);
    }

    /**
     * @see FlexWrapperJNI#getExpiryDate(String)
     */
    public static String getExpiryDate(String featureName) {
        return FlexWrapperJNI.getExpiryDate(featureName);
    }

    /**
     * @see FlexWrapperJNI#getExpiryDays(String)
     */
    public static int getExpiryDays(String featureName) {
        // FlexController treats a result of 365000 as a permanent licence.
        return FlexWrapperJNI.getExpiryDays(featureName);
    }

    /**
     * @see FlexWrapperJNI#getNotice(String)
     */
    public static String getNotice(String featureName) {
        return FlexWrapperJNI.getNotice(featureName);
    }
}
