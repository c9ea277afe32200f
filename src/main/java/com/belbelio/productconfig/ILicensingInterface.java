/*
 * Status-code contract that LicensingManager drives and LicensingWrapperFactory supplies.
 * LicensingManager treats a non-zero int from init, refreshLicensePath, checkoutLicense or
 * checkinLicense, and a null from listFeatures, as failure, and then reads getError for the
 * message. The remaining queries describe a feature and version that has just been checked out.
 */
package com.belbelio.productconfig;

public interface ILicensingInterface {
    public abstract int init(String licMapPath, String flexLicDir,
            String keilLicDir);

    public abstract void term();

    public abstract int refreshLicensePath();

    public abstract int checkoutLicense(String feature, String version);

    public abstract int checkinLicense(String feature, String version);

    public abstract String getError();

    public abstract String[] listFeatures();

    public abstract String getActualVersion(String feature, String version);

    public abstract int getExpiryDays(String feature, String version);

    public abstract String getSerialNumber(String feature, String version);

    public abstract boolean isNodeLocked(String feature, String version);
}
