/*
 * Read-only view of a granted license, implemented by LicenseGrant: permanence, days until expiry,
 * a non-null warnings array, serial number and node locking.
 */
package com.belbelio.productconfig;

import javax.annotation.Nonnull;

public interface ILicenseInfo {
    public boolean isPermanent();

    public int getDaysTillExpiry();

    public @Nonnull
    String[] getWarnings();

    public String getSerialNumber();
    
    public boolean isNodeLocked();
}
