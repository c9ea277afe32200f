/*
 * Exception-based licensing API: checkoutLicense returns an ILicenseGrant that checkinLicense
 * later takes back, and failures surface as LicenseException instead of status codes.
 */
package com.belbelio.productconfig;

import javax.annotation.Nonnull;

public interface ILicensingManager {
    public ILicenseGrant checkoutLicense(String feature, String version)
            throws LicenseException;

    public void checkinLicense(@Nonnull
    ILicenseGrant grant) throws LicenseException;

    public String[] listFeatures() throws LicenseException;

    public void refreshLicensePath() throws LicenseException;
}
