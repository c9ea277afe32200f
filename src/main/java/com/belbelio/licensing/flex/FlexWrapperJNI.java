package com.belbelio.licensing.flex;

/**
 * The raw interface to the flexlm natives.
 */
class FlexWrapperJNI {
    //
    // SETUP & TEARDOWN
    //

    /**
     * JNI method - Wrapper function for initializing the FlexLM API.  This method should
     * be called before any other API calls attempted.
     */
    public final static native void init();

    /**
     * JNI method - Wrapper function for tearing down the FlexLM API.
     * This method should be called when the caller is finished with all API calls.
     */
    public final static native void term();


    //
    // LICENSE HANDLING
    //

    /**
     * JNI method - Wrapper function for checking out a license. Note that it must be checked back in when the user is finished
     * with such a license (see {@link #checkinLicense(String)}).
     *
     * @param featureName The name of the Feature for which to get License license.
     * @param version     The minimum version of the required license.
     * @return status code, 0 on success.
     */
    public final static native int checkoutLicense(String featureName, String version);

    /**
     * JNI method - Wrapper function for checking in a license.
     *
     * @param featureName The name of the Feature for which to get License license.
     */
    public final static native void checkinLicense(String featureName);


    //
    // GETTERS
    //

    /**
     * JNI method - Wrapper function for getting possible error strings relating to license checkout.
     *
     * @return an error message string.
     */
    public final static native String getError();

    /**
     * JNI method - Wrapper function for getting possible error major number relating to license checkout.
     *
     * @return an error major number.
     */
    public final static native int getErrorMajorNumber();

    /**
     * JNI method - Wrapper function for getting possible error minor number relating to license checkout.
     *
     * @return an error minor number.
     */
    public final static native int getErrorMinorNumber();

    /**
     * JNI method - Wrapper function for getting possible error system number relating to license checkout.
     *
     * @return an error system number.
     */
    public final static native int getErrorSystemNumber();

    /**
     * JNI method - Wrapper function for getting possible error feature name relating to license checkout.
     *
     * @return an error feature name.
     */
    public final static native String getErrorFeatureName();

    /**
     * JNI method - Wrapper function for getting possible error license files identifiers relating to license checkout.
     *
     * @return the error license files identifiers.
     */
    public final static native String[] getErrorLicenseFiles();

    /**
     * JNI method - Wrapper function for getting possible error context relating to license checkout.
     *
     * @return an error context.
     */
    public final static native String getErrorContext();


    /**
     * JNI method - Wrapper function for listing the licensed features.
     *
     * @return the licensed features, or null on failure.
     */
    public final static native String[] listFeatures();

    /**
     * Wrapper function for listing licensing files that were found on this system.
     *
     * @return A {@code String} array describing the license locations found on this system.
     */
    public final static native String[] listLicenseLocations();

    /**
     * JNI method - Wrapper function for getting the version number of the specified feature name.
     *
     * @param featureName The name of the Feature for which to get a version.
     * @return The UTF-8 encoded version number of the feature, or null if unable to check out the license.
     */
    public final static native String getVersion(String featureName);

    /**
     * Wrapper function for getting date when the specified feature will expire.
     *
     * @param featureName The name of the Feature for which to check expiry.
     * @return A {@code String} containing the date when the feature will expire.
     */
    public final static native String getExpiryDate(String featureName);

    /**
     * JNI method - Wrapper function for getting the number of days until the specified feature name expires.
     *
     * @param featureName The name of the Feature for which to check expiry.
     * @return The number of days until that feature will expire.
     */
    public final static native int getExpiryDays(String featureName);

    /**
     * JNI method - Wrapper function for getting the notice string of the specified feature name.
     *
     * @param featureName The name of the Feature for which to get the notice.
     * @return The UTF-8 encoded notice string of the feature.
     */
    public final static native String getNotice(String featureName);
}
