package com.belbelio.productconfig;

/**
 * An exception raised by various methods in this package.
 */
public class LicenseException extends Exception {
    private static final long serialVersionUID = -4932498189184144204L;

    public LicenseException(String message) {
        super(message);
    }
}
