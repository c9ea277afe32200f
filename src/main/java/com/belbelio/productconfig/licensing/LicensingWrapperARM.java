/*
 * ILicensingInterface chosen on ARM platforms that performs no licensing. Every status call
 * returns 0, so LicensingManager sees each init, checkout, check-in and refresh succeed. The
 * queries return fixed results: no error text, an empty feature list, no actual version (so no
 * expiry warning is built), no serial number, not node-locked, and 365000 days to expiry.
 */
package com.belbelio.productconfig.licensing;

import com.belbelio.productconfig.ILicensingInterface;

public class LicensingWrapperARM implements ILicensingInterface {
    private static final String[] FEATURES = {};

    @Override
    public int init(String licMapPath, String flexLicDir, String keilLicDir) {
        return 0;
    }

    @Override
    public void term() {
    }

    @Override
    public int refreshLicensePath() {
        return 0;
    }

    @Override
    public int checkoutLicense(String feature, String version) {
        return 0;
    }

    @Override
    public int checkinLicense(String feature, String version) {
        return 0;
    }

    @Override
    public String getError() {
        return null;
    }

    @Override
    public String[] listFeatures() {
        return FEATURES;
    }

    @Override
    public String getActualVersion(String feature, String version) {
        return null;
    }

    @Override
    public int getExpiryDays(String feature, String version) {
        return 365000;
    }

    @Override
    public String getSerialNumber(String feature, String version) {
        return null;
    }

    @Override
    public boolean isNodeLocked(String feature, String version) {
        return false;
    }
}
