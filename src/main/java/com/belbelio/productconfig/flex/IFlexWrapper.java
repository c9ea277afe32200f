package com.belbelio.productconfig.flex;

/**
 * An interface that allows testing FlexController by providing alternative implementations that
 * behave in deterministic ways.
 */
public interface IFlexWrapper {
    /**
     * Wrapper function for initializing the FlexLM API.
     * This method should be called before any other API calls attempted.
     */
    void init();

    /**
     * Wrapper function for tearing down the FlexLM API.
     * This method should be called when the caller is finished with all API calls.
     */
    void term();

    /**
     * Get an error message if unable to check out a license.
     *
     * @return the error message, or null on failure
     */
    String getError();

    /**
     * Wrapper function for getting the version number of the specified feature name.
     *
     * @param featureName The UTF-8 encoded name of the Feature for which to get a version.
     * @return The UTF-8 encoded version number, or null on checkout failure.
     */
    String getVersion(String featureName);

    /**
     * Wrapper function for getting the number of days until the specified feature name expires.
     *
     * @param featureName The name of the Feature for which to check expiry.
     * @return The number of days until that feature will expire.
     */
    int getExpiryDays(String featureName);

    /**
     * Wrapper function for checking out a license.
     *
     * Note that it must be checked back in when the user is finished
     * with such a license (see {@link #checkinLicense(String)}).
     *
     * @param featureName The UTF-8 encoded name of the Feature for which to get License license.
     * @param verNum      The minimum version of the required license.
     * @return status flag, 0 on success and non-zero on failure.
     */
    int checkoutLicense(String featureName, String verNum);

    /**
     * Wrapper function for checking in a license.
     *
     * @param featureName The UTF-8 encoded name of the Feature for which to get License license.
     */
    void checkinLicense(String featureName);

    /**
     * Wrapper function for listing the licensed features.
     *
     * @return The licensed features, or null on failure.
     */
    String[] listFeatures();
}
