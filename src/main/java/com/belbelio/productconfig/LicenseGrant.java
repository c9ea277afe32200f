/*
 * Immutable record of one checked-out feature and version, filled in by
 * LicensingManager.checkoutLicense. It is both the handle returned to callers and the key of that
 * manager's usage-count map. It does not override equals or hashCode, so two grants for the same
 * feature are distinct map keys. dispose hands the grant back to the singleton manager.
 */
package com.belbelio.productconfig;

import com.belbelio.productconfig.licensing.LicensingManager;

public class LicenseGrant implements ILicenseGrant, ILicenseInfo {
    private final String feature;
    private final String version;
    private final boolean isPermanent;
    private final int daysTillExpiry;
    private final String[] warnings;
    private final String serialNumber;
    private final boolean isNodeLocked;

    public LicenseGrant(String feature, String version,
            boolean isPermanent, int daysTillExpiry, String warning,
            String serialNumber, boolean isNodeLocked) {
        this.feature = feature;
        this.version = version;
        this.isPermanent = isPermanent;
        this.daysTillExpiry = daysTillExpiry;
        // A null warning becomes an empty array, so getWarnings never returns null and the
        // @Nonnull contract in ILicenseInfo holds.
        this.warnings = warning != null ? new String[] { warning }
                : new String[0];
        this.serialNumber = serialNumber;
        this.isNodeLocked = isNodeLocked;
    }

    @Override
    public String getFeature() {
        return feature;
    }

    @Override
    public String getVersion() {
        return version;
    }
    
    @Override
    public boolean isNodeLocked() {
        return isNodeLocked;
    }

    @Override
    public boolean isPermanent() {
        return isPermanent;
    }

    @Override
    public int getDaysTillExpiry() {
        return daysTillExpiry;
    }

    @Override
    public String[] getWarnings() {
        // Returns a copy so callers cannot alter the stored warnings.
        return warnings.clone();
    }

    @Override
    public void dispose() {
        // Checks in through the singleton. A LicenseException is dropped when no initialised
        // manager exists, when the manager is terminated, or when the native check-in fails, so
        // dispose never throws that exception type.
        try {
            LicensingManager.getInstance().checkinLicense(this);
        } catch (LicenseException e) {
            /*
             * Just ignore
             */
        }
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String toString() {
        return feature + ":" + version;
    }
}
