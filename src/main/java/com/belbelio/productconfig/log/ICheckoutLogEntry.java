package com.belbelio.productconfig.log;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nonnull;

/**
 * Represents an entry in a checkout log.
 *
 */
public interface ICheckoutLogEntry extends Comparable<ICheckoutLogEntry>, Serializable
{
    /**
     * Returns the date of the checkout attempt.
     * @return checkoutDate Cannot be <code>null</code>.
     */
    @Nonnull
    Date getCheckoutDate();
    
    /**
     * Returns the feature name.
     * @return featureName Cannot be <code>null</code>.
     */
    @Nonnull
    String getFeatureName();
    
    /**
     * Returns the feature version.
     * @return featureVersion. Could be <code>null</code>.
     */
    String getFeatureVersion();
    
    /**
     * In CheckoutLogEntry this is true exactly when getCheckoutException returns null.
     */
    boolean wasSuccessful();
    
    Throwable getCheckoutException();
    
    /**
     * CheckoutLogEntry sets the expiry dates and serial number only through createSuccess.
     * Failures leave them null.
     */
    Date getExpiryDate();

    Date getSMExpiryDate();

    String getSerialNumber();
}
