package com.belbelio.productconfig;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * An interface for objects representing license grants. The grant must be disposed once all work
 * being performed by the license is done.
 */
public interface ILicenseGrant {
    /**
     * @return The name of the licensed feature.
     */
    String getFeature();

    /**
     * @return The version that was asked for.
     */
    String getVersion();

    /**
     * Just want to know is the license is time limited or permanent.
     *
     * @return True if the license is permanent.
     */
    boolean isPermanent();

    /**
     * How long is the license valid.
     *
     * @return The number of days before the license will expire.
     */
    int getDaysTillExpiry();

    /**
     * Lists any warning message associated the license grant
     * <p>
     * Warnings are included for example if the support and subscriptions for the license
     * grant are about to expire.
     *
     * @return A list of warning messages, or an empty array if there are no warnings.
     */
    @NonNull
    String[] getWarnings();

    /**
     * Dispose of the license grant. Once disposed it is invalid.
     */
    void dispose();
}
