package com.belbelio.productconfig.flex;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Externalised application Strings and resource accessor.
 */
public class Messages {
    /** Externalised message key. @see #SUPPORT_HAS_EXPIRED */
    static final String SUPPORT_HAS_EXPIRED_KEY = "SupportHasExpired";

    /** Externalised message key. @see #SUPPORT_WILL_EXPIRE */
    static final String SUPPORT_WILL_EXPIRE_KEY = "SupportWillExpire";

    /** Externalised message key. @see #FEATURE_NAME_TOO_LONG */
    static final String FEATURE_NAME_TOO_LONG_KEY = "FeatureNameTooLong";

    /** Externalised message key. @see #ARMV8_NOT_SUPPORTED */
    static final String ARMV8_NOT_SUPPORTED_KEY = "ARMv8NotSupported";

    /** Externalised message: Support and Maintenance has expired. */
    public static final String SUPPORT_HAS_EXPIRED;
    /** Externalised message: Support and Maintenance will expire soon. */
    public static final String SUPPORT_WILL_EXPIRE;
    /** Externalised message: Feature name length exceeded. */
    public static final String FEATURE_NAME_TOO_LONG;
    /** Externalised message: ARMv8 license not present. */
    public static final String ARMV8_NOT_SUPPORTED;

    static {
        // initialize resource bundle
        ResourceBundle rb = ResourceBundle.getBundle(Messages.class.getName().toLowerCase());

        SUPPORT_HAS_EXPIRED = rb.getString(SUPPORT_HAS_EXPIRED_KEY);
        SUPPORT_WILL_EXPIRE = rb.getString(SUPPORT_WILL_EXPIRE_KEY);
        FEATURE_NAME_TOO_LONG = rb.getString(FEATURE_NAME_TOO_LONG_KEY);
        ARMV8_NOT_SUPPORTED = rb.getString(ARMV8_NOT_SUPPORTED_KEY);
    }

    private Messages() {}

    public static String format(String message, Object... parameters) {
        return (parameters != null && parameters.length > 0) ?
                MessageFormat.format(message, parameters) :
                message;
    }
}
