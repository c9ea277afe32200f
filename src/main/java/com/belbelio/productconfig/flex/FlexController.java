package com.belbelio.productconfig.flex;

import com.belbelio.productconfig.ILicenseGrant;
import com.belbelio.productconfig.LicenseException;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class deals with interfacing with the flexlm API, used for obtaining the product licence.
 */
public class FlexController {
    /**
     * A warning is given when the licence's maintenance and support period will expire within
     * this number of days.
     */
    private static final int SUPPORT_EXPIRY_WARNING = 14;

    /**
     * The maximum supported feature name length.
     */
    private static final int MAX_FLEX_FEATURE_NAME_LENGTH = 30;

    /**
     * Pattern used to parse the (Flex) Maintenance Expiry Date from a version string. The
     * trailing six digits (year and month) are captured in group 1.
     */
    private static final Pattern FLEX_VERSION_PATTERN =
            Pattern.compile("^\\d+\\.\\d+(\\d{6})$");

    private static IFlexWrapper flexWrapper;
    private static synchronized IFlexWrapper getFlexWrapper() {
        if (flexWrapper == null) {
            flexWrapper = FlexWrapperFactory.getFlexWrapper();
        }

        return flexWrapper;
    }

    /**
     * An implementation of a Grant of a Licence via FlexLM.
     */
    protected class FlexLicenseGrant implements ILicenseGrant {
        private final String feature;
        private final String version;

        private final boolean isPermanent;
        private final int daysTillExpiry;
        private final String[] warnings;

        private FlexLicenseGrant(String feature, String version, boolean isPermanent, int daysTillExpiry, String warning) {
            this.feature = feature;
            this.version = version;

            this.isPermanent = isPermanent;
            this.daysTillExpiry = daysTillExpiry;
            this.warnings = warning != null ? new String[]{warning} : new String[0];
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
        public boolean isPermanent() {
            return isPermanent;
        }

        @Override
        public int getDaysTillExpiry() {
            return daysTillExpiry;
        }

        @Override
        public String[] getWarnings() {
            return warnings.clone();
        }

        @Override
        public void dispose() {
            checkinLicense(this);
        }

        @Override
        public String toString() {
            return feature + ":" + version;
        }
    }

    //
    // STATE VARIABLES
    //
    /** A flag to indicate that we are interfacing with the FlexLM API and therefore need the Controller initialised. */
    private static boolean isInitialised = false;
    /** A list of license grants that have been issued as they may be shared. */
    protected static final Map<FlexLicenseGrant, Integer> grantedLicenses = new HashMap<>();


    //
    // PRIVATE METHODS
    //

    /**
     * A dispenser for license checkouts.
     * <p>
     * A record is kept of the number of grants for a feature so features may be shared.
     *
     * @param feature The feature to find a grant for.
     *
     * @return A license checkout reference if this can be issued.
     */
    private static FlexLicenseGrant findLicenseGrant(String feature) {
        for (FlexLicenseGrant grant : grantedLicenses.keySet()) {
            if (grant.feature.equals(feature)) {
                return grant;
            }
        }
        return null;
    }

    /**
     * Increment the reference count for the supplied usage.
     *
     * @param usage The usage to increment
     */
    private static void incrementLicenseGrantCount(@NonNull FlexLicenseGrant usage) {
        Integer count = grantedLicenses.get(usage);

        if (count == null) {
            count = 0;
        }
        count++;

        grantedLicenses.put(usage, count);
    }

    /**
     * decrement the reference count for the supplied usage.
     *
     * @param usage The usage to decrement
     * @return A boolean indicating that the last reference has been removed and the licence can be checked in.
     */
    private static boolean decrementLicenseGrantCount(@NonNull FlexLicenseGrant usage) {
        Integer count = grantedLicenses.get(usage);

        count--;

        if (count > 0) {
            grantedLicenses.put(usage, count);

            return false;
        }

        // Remove entry in (parent) map when counter is reaching zero
        grantedLicenses.remove(usage);

        return true;
    }

    /**
     * Wrapper function for initializing the FlexLM API.
     * This method should be called before any other API calls attempted.
     */
    private static void init() {
        if (isInitialised)
            return;

        getFlexWrapper().init();

        isInitialised = true;
    }

    /**
     * Wrapper function for tearing down the FlexLM API.
     * This method should be called when the caller is finished with all API calls.
     */
    private static void term() {
        if (!isInitialised || !grantedLicenses.isEmpty()) {
            return;
        }

        getFlexWrapper().term();

        isInitialised = false;
    }

    /**
     * Get an error message if unable to check out a license.
     *
     * @return the error message, or null on failure
     */
    private static String getError() {
        String err = getFlexWrapper().getError();

        /*
            Some of the error strings include something like the following:
            "Use LM_LICENSE_FILE to use a different license file, or contact your software provider for a license file."

            It is stripped from the message.
         */
        if (err != null) {
            final String toRemove = "\\s+Use\\s+LM_LICENSE_FILE\\s+to\\s+use\\s+a\\s+different\\s+license\\s+file,\\s+or\\s+contact\\s+your\\s+software\\s+provider\\s+for\\s+a\\s+license\\s+file\\.";
            err = err.replaceAll(toRemove, "");
        }

        return err;
    }

    /**
     * Parse a date string in year+month format, returning the last date of that month.
     *
     * @param date The date to parse in year (YYYY) and month (MM) format.
     * @return A Date object representing the last day/time of the specified month.
     *
     * @throws ParseException thrown by SimpleDateFormat parsing
     */
    static Date getLastDateFor(String date) throws ParseException {
        // Set our calendar
        Calendar expiryCalendar = GregorianCalendar.getInstance();
        // First, just parse year and month
        expiryCalendar.setTime(new SimpleDateFormat("yyyyMM").parse(date));

        // Now set the day/hour/minute/second to the maximum allowable, so our date is the
        // last day of the provided month at the last second before next month begins
        expiryCalendar.set(Calendar.DAY_OF_MONTH, expiryCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        expiryCalendar.set(Calendar.HOUR_OF_DAY, expiryCalendar.getMaximum(Calendar.HOUR_OF_DAY));
        expiryCalendar.set(Calendar.MINUTE, expiryCalendar.getMaximum(Calendar.MINUTE));
        expiryCalendar.set(Calendar.SECOND, expiryCalendar.getMaximum(Calendar.SECOND));

        return expiryCalendar.getTime();
    }

    /**
     * Parse a version string into a Date object, from a FlexLM/FlexRLM version string.
     *
     * @param version The version string for a Feature
     * @return A Date object representing the Maintenance/Expiry Date for that version,
     * or null on failure to parse.
     */
    static Date parseFlexVersionString(String version) {
        // Bail out if the date string is null
        if (version == null)
            return null;

        // Now parse, using the above pattern
        Matcher versionMatcher = FLEX_VERSION_PATTERN.matcher(version);

        // Check if it matches
        if (!versionMatcher.matches()) {
            return null;
        }

        // Retrieve our expiry date string
        String date = versionMatcher.group(1);

        // Now parse that date, proceeding to obtain the last day/time of that month
        try {
            return getLastDateFor(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Get the Support and Maintenance expiry date for a Feature, as a Date object.
     *
     * @param feature The UTF-8 encoded Feature name for a feature.
     * @return A Date object representing the expiry date, or null on failure.
     */
    private static Date getSMExpiryDate(String feature) {
        String version = getFlexWrapper().getVersion(feature);

        return parseFlexVersionString(version);
    }

    /**
     * Get the number of days left in a Feature's expiry.
     *
     * @param feature The UTF-8 encoded Feature name for a feature.
     * @return the number of days left.
     */
    private static int getDaysTillExpiry(String feature) {
        return getFlexWrapper().getExpiryDays(feature);
    }

    /**
     * Check the Feature name length.
     *
     * @param feature The UTF-8 encoded Feature name for a feature.
     *
     * @throws LicenseException Thrown when the name is too long, see {@code FEATURE_NAME_TOO_LONG}.
     */
    private static void checkFeatureNameLength(String feature) throws LicenseException {
        if (feature.length() > MAX_FLEX_FEATURE_NAME_LENGTH) {
            throw new LicenseException(Messages.format(Messages.FEATURE_NAME_TOO_LONG, feature, MAX_FLEX_FEATURE_NAME_LENGTH));
        }
    }

    /**
     * Calculate whether the Support and Maintenance for this Feature will expire before or in {@code SUPPORT_EXPIRY_WARNING}
     * days.
     *
     * @param feature The UTF-8 encoded Feature name for a feature.
     * @return a {@code String} warning message, or null if no warning is to be shown
     */
    private String checkSupportAndMaintenanceExpiry(String feature) {
        Date expiryDate = getSMExpiryDate(feature);

        // No point showing a warning if we didn't get a date
        if (expiryDate == null) {
            return null;
        }

        // Now, define our todays date, and a date for some days in the future
        Date todaysDate = GregorianCalendar.getInstance().getTime();

        if (todaysDate.after(expiryDate)) {
            return Messages.format(Messages.SUPPORT_HAS_EXPIRED, feature, new SimpleDateFormat("dd-MMM-yyyy").format(expiryDate));
        }

        // Get a third date form the current date plus some days
        Calendar futureCalendar = GregorianCalendar.getInstance();
        futureCalendar.add(Calendar.DATE, SUPPORT_EXPIRY_WARNING);

        // Retrieve the final future date
        Date futureDate = futureCalendar.getTime();

        // Now check whether the expiry is expiring
        if (futureDate.after(expiryDate)) {
            return Messages.format(Messages.SUPPORT_WILL_EXPIRE, feature, new SimpleDateFormat("dd-MMM-yyyy").format(expiryDate));
        }

        return null;
    }

    //
    // PUBLIC METHODS
    //
    /**
     * Checkout a license from the FlexLM API.
     *
     * @param feature The UTF-8 encoded Feature name for a feature to checkout.
     *
     * @return The checked out licence. This must be disposed of by calling
     *         ({@link ILicenseGrant#dispose()}).
     * @throws LicenseException Any problems with the license.
     */
    public ILicenseGrant checkoutLicense(String feature, String version) throws LicenseException {
        checkFeatureNameLength(feature);

        synchronized (FlexController.class) {
            FlexLicenseGrant grant = findLicenseGrant(feature);

            if (grant != null) {
                incrementLicenseGrantCount(grant);

                return grant;
            }

            init();

            try {
                // Attempt to check out the desired license
                int result = getFlexWrapper().checkoutLicense(feature, version);

                if (result != 0) {
                    throw new LicenseException(getError());
                }

                String warning = checkSupportAndMaintenanceExpiry(feature);
                int daysTillExpiry = getDaysTillExpiry(feature);
                boolean isPermanent = daysTillExpiry == 365000;

                grant = new FlexLicenseGrant(feature, version, isPermanent, daysTillExpiry, warning);

                incrementLicenseGrantCount(grant);

                return grant;
            }
            finally {
                term();
            }
        }
    }

    /**
     * Check a license back in. Must be called when a checked out license is no longer needed.
     *
     * @param grant The grant which is no longer required.
     */
    private void checkinLicense(@NonNull FlexLicenseGrant grant) {
        synchronized (FlexController.class) {
            if (decrementLicenseGrantCount(grant)) {
                init();

                try {
                    getFlexWrapper().checkinLicense(grant.feature);
                }
                finally {
                    term();
                }
            }
        }
    }

    /**
     * The currently licensed feature.
     *
     * @return an array of currently licensed features.
     * @throws LicenseException Any problems with the licence.
     */
    public String[] listFeatures() throws LicenseException {
        synchronized (FlexController.class) {
            init();

            String[] features;

            try {
                // Ask the Flex wrapper class for a list of valid features
                features = getFlexWrapper().listFeatures();

                if (features == null) {
                    throw new LicenseException(getError());
                }
            } finally {
                term();
            }

            return features;
        }
    }
}
