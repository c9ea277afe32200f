/*
 * Callback that receives the ILicenseInfo describing a checked-out license.
 */
package com.belbelio.productconfig;

public interface ILicenseCheckoutListener {
    public void licenseCheckedOut(ILicenseInfo licenseInfo);
}
