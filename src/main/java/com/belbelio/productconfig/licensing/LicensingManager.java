/*
 * Process-wide singleton that turns the status-code ILicensingInterface into grants and
 * exceptions. createInstance, or getInstance(true) using stored preferences, builds it. The
 * constructor opens a checkout log, calls the interface's init, and only on success registers a
 * shutdown hook that calls term. Checkouts are counted per grant in mGrantedLicenses, so repeated
 * checkouts of a feature share one grant, and the native check-in happens only when the count
 * returns to zero. Instance state is guarded by the instance monitor and the singleton by the
 * class monitor.
 */
package com.belbelio.productconfig.licensing;

import com.belbelio.productconfig.ILicenseGrant;
import com.belbelio.productconfig.ILicensingInterface;
import com.belbelio.productconfig.ILicensingManager;
import com.belbelio.productconfig.LicenseException;
import com.belbelio.productconfig.LicenseGrant;
import com.belbelio.productconfig.logging.LicenseCheckoutLogger;
import com.belbelio.productconfig.logging.XMLDataStore;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.GuardedBy;

public class LicensingManager implements ILicensingManager {
    public static class LicensingManagerNotInitialisedException extends
            LicenseException {
        public LicensingManagerNotInitialisedException(String message) {
            super(message);
        }
    }

    public static class LicensingManagerAlreadyInitialisedException extends
            LicenseException {
        public LicensingManagerAlreadyInitialisedException(String message) {
            super(message);
        }
    }

    public static class LicensingManagerInitialisationFailedException extends
            LicenseException {
        public LicensingManagerInitialisationFailedException(String message) {
            super(message);
        }
    }

    public static class LicensingManagerTerminatedException extends
            LicenseException {
        public LicensingManagerTerminatedException(String message) {
            super(message);
        }
    }

    /**
     * Assigned only by createInstance after a successful constructor, so a non-null value is
     * always initialised. term leaves the initialised flag set, so a terminated instance is still
     * returned by getInstance and still blocks createInstance.
     */
    @GuardedBy("LicensingManager.class")
    private static LicensingManager INSTANCE = null;
    /**
     * getSMExpiryWarning warns when the version's date falls within this many days from now.
     */
    private static final int SUPPORT_EXPIRY_WARNING = 14; // Days

    public static synchronized LicensingManager createInstance(
            LicensingInformation licInfo, File logFile)
            throws LicensingManagerAlreadyInitialisedException,
            LicensingManagerInitialisationFailedException {
        // The constructor either throws or leaves the instance initialised, so this rejects any
        // call after one instance has been created. A failed construction leaves INSTANCE
        // unchanged.
        if (INSTANCE != null && INSTANCE.isInitialised()) {
            throw new LicensingManagerAlreadyInitialisedException(
                    Messages.LICENSING_MANAGER_ALREADY_INITIALISED.getLocalisedValue());
        }

        INSTANCE = new LicensingManager(licInfo, logFile);
        return INSTANCE;
    }

    public static synchronized LicensingManager getInstance(
            boolean initialiseFromPreferencesIfNecessary)
            throws LicensingManagerAlreadyInitialisedException,
            LicensingManagerInitialisationFailedException,
            LicensingManagerNotInitialisedException {
        if (INSTANCE != null && INSTANCE.isInitialised()) {
            return INSTANCE;
        }

        if (initialiseFromPreferencesIfNecessary) {
            LicensingInformation prefInfo = LicensingInformationStore.load();
            // A null log file makes the constructor use its default log in the user's home
            // directory. createInstance re-enters the same class lock, which Java allows.
            return createInstance(prefInfo, null);
        } else {
            throw new LicensingManagerNotInitialisedException(
                    Messages.LICENSING_MANAGER_NOT_INITIALISED.getLocalisedValue());
        }
    }

    public static synchronized LicensingManager getInstance()
            throws LicensingManagerNotInitialisedException {
        if (INSTANCE != null && INSTANCE.isInitialised()) {
            return INSTANCE;
        } else {
            throw new LicensingManagerNotInitialisedException(
                    Messages.LICENSING_MANAGER_NOT_INITIALISED.getLocalisedValue());
        }
    }

    /**
     * Requires digits, a dot and at least seven more digits; the greedy \d+ backtracks so the
     * group captures exactly the last six. For "4.1" followed by six digits, \d+ takes the "1" and
     * the group takes the six. A version such as "1.5", or one without a dot, does not match.
     */
    private static final Pattern FLEX_VERSION_PATTERN = Pattern
            .compile("^\\d+\\.\\d+(\\d{6})$");
    @GuardedBy("this")
    private final ILicensingInterface mLicensingInterface;
    @GuardedBy("this")
    private boolean mLicensingInterfaceInitialised = false;
    @GuardedBy("this")
    private boolean mLicensingInterfaceTerminated = false;
    @GuardedBy("this")
    private final Thread mLicensingInterfaceShutdownHook;
    @GuardedBy("this")
    protected final Map<ILicenseGrant, Integer> mGrantedLicenses = new HashMap<ILicenseGrant, Integer>();

    private static final int MAX_LOG_ENTRIES = 50;
    private static final int LOG_FLUSH_DELAY = 3;
    @GuardedBy("this")
    private final LicenseCheckoutLogger mLogger;

    private LicensingManager(LicensingInformation licInfo, File logFile)
            throws LicensingManagerInitialisationFailedException {
        if (logFile == null) {
            logFile = new File(System.getProperty("user.home"), ".flexlmlog");
        }
        mLogger = new LicenseCheckoutLogger(new XMLDataStore(logFile,
                LOG_FLUSH_DELAY), MAX_LOG_ENTRIES, null);
        mLicensingInterface = LicensingWrapperFactory.getLicensingInterface();
        int res = mLicensingInterface.init(licInfo.getLicenseMapFile(),
                licInfo.getFlexLicenseDirectory(),
                licInfo.getKeilLicenseDirectory());
        // mLicensingInterface is already assigned at this point, so getError can supply the
        // failure text for the exception.
        if (res != 0) {
            throw new LicensingManagerInitialisationFailedException(
                    Messages.LICENSING_MANAGER_INITIALISATION_FAILED.getLocalisedValue(getError()));
        }
        mLicensingInterfaceInitialised = true;
        // Registered only after a successful init, so the hook terminates an interface that was
        // initialised; term itself skips repeat calls.
        mLicensingInterfaceShutdownHook = new Thread(
                "productconfig shutdown hook") {
            @Override
            public void run() {
                LicensingManager.this.term();
            }
        };
        Runtime.getRuntime().addShutdownHook(mLicensingInterfaceShutdownHook);
    }

    public synchronized boolean isInitialised() {
        return mLicensingInterfaceInitialised;
    }

    public synchronized boolean isTerminated() {
        return mLicensingInterfaceTerminated;
    }

    /**
     * refreshLicensePath, checkoutLicense, checkinLicense and listFeatures each call this first;
     * the not-initialised check runs before the terminated check.
     */
    private synchronized void checkState()
            throws LicensingManagerNotInitialisedException,
            LicensingManagerTerminatedException {
        if (!isInitialised()) {
            throw new LicensingManagerNotInitialisedException(
                    Messages.LICENSING_MANAGER_NOT_INITIALISED.getLocalisedValue());
        }
        if (isTerminated()) {
            throw new LicensingManagerTerminatedException(
                    Messages.LICENSING_MANAGER_TERMINATED.getLocalisedValue());
        }
    }

    /**
     * Only the shutdown hook calls this. The flag is set before the interface call, so later
     * checkState calls fail and a second term does nothing. Grants still held in mGrantedLicenses
     * are not checked in one by one.
     */
    private synchronized void term() {
        if (!isTerminated()) {
            mLicensingInterfaceTerminated = true;
            mLicensingInterface.term();
        }
    }

    /**
     * Matches on feature name only, ignoring version, and returns the first match. For example,
     * checking out feature F at 1.0 and then F at 2.0 returns the 1.0 grant with its count raised
     * to two.
     */
    private synchronized ILicenseGrant findLicenseGrant(String feature) {
        for (ILicenseGrant grant : mGrantedLicenses.keySet()) {
            if (grant.getFeature().equals(feature)) {
                return grant;
            }
        }
        return null;
    }

    private synchronized void incrementLicenseGrantCount(
            @Nonnull ILicenseGrant grant) {
        Integer count = mGrantedLicenses.get(grant);
        if (count == null) {
            count = 0;
        }
        count++;
        mGrantedLicenses.put(grant, count);
    }

    private synchronized boolean decrementLicenseGrantCount(
            @Nonnull ILicenseGrant grant) {
        // Returns true when this was the last outstanding checkout and the entry is removed. A
        // count of 2 becomes 1 and is kept (false); a count of 1 becomes 0 and is removed (true).
        // A grant with no entry, such as one already fully checked in, makes count null, and the
        // unboxing throws NullPointerException.
        Integer count = mGrantedLicenses.get(grant);
        count--;
        if (count > 0) {
            mGrantedLicenses.put(grant, count);
            return false;
        }
        mGrantedLicenses.remove(grant);
        return true;
    }

    private synchronized String getError() {
        String error = mLicensingInterface.getError();
        if (error != null) {
            // Matches a fixed advice sentence in the error text. Each \s+ lets it span line breaks
            // and extra spaces, and replaceAll removes every occurrence together with the
            // whitespace before it.
            String toRemove = "\\s+Use\\s+LM_LICENSE_FILE\\s+to\\s+use"
                    + "\\s+a\\s+different\\s+license\\s+file,"
                    + "\\s+or\\s+contact\\s+your\\s+software"
                    + "\\s+provider\\s+for\\s+a\\s+license\\s+file\\.";
            error = error.replaceAll(toRemove, "");
        }
        return error;
    }

    /**
     * Date encoded in the actual version the interface reports for the feature. It is null when
     * the interface gives no version or the version carries no date.
     */
    private synchronized Date getSMExpiryDate(String feature, String version) {
        String actualVersion = mLicensingInterface.getActualVersion(feature,
                version);
        return parseFlexVersionString(actualVersion);
    }

    private synchronized int getDaysTillExpiry(String feature, String version) {
        return mLicensingInterface.getExpiryDays(feature, version);
    }

    @Override
    public synchronized void refreshLicensePath() throws LicenseException {
        checkState();
        // Refused while any checkout is outstanding, including one shared by several callers.
        if (!mGrantedLicenses.isEmpty()) {
            throw new LicenseException(
                    Messages.CANNOT_REFRESH_WITH_CHECKOUTS.getLocalisedValue());
        }
        int res = mLicensingInterface.refreshLicensePath();
        if (res != 0) {
            throw new LicenseException(getError());
        }
    }

    @Override
    public synchronized ILicenseGrant checkoutLicense(String feature,
            String version) throws LicenseException {
        checkState();
        ILicenseGrant grant = findLicenseGrant(feature);
        // Reuse path: it makes no native call, writes no log entry and fetches no fresh expiry
        // data, and the caller gets the same object as earlier callers.
        if (grant != null) {
            /*
             * We already have the license. Increment usage count and return ...
             */
            incrementLicenseGrantCount(grant);
            return grant;
        }

        try {
            /*
             * We need to checkout the license here ...
             */
            int result = mLicensingInterface.checkoutLicense(feature, version);
            if (result != 0) {
                throw new LicenseException(getError());
            }
            int daysTillExpiry = getDaysTillExpiry(feature, version);
            // Exactly 3650000 days counts as permanent, and then no expiry date is computed for
            // the log. Any other value, for example 30, gives a date at the end of the day 30 days
            // from now.
            boolean isPermanent = (daysTillExpiry == 3650000);
            Date expiryDate = (isPermanent) ? null
                    : computeFutureDate(daysTillExpiry);
            Date smExpiryDate = getSMExpiryDate(feature, version);
            // A warning is built only when the version carries a date. Even then it is null unless
            // that date has passed or falls within SUPPORT_EXPIRY_WARNING days.
            String warning = smExpiryDate != null ? getSMExpiryWarning(feature,
                    smExpiryDate) : null;
            String serialNumber = mLicensingInterface.getSerialNumber(feature,
                    version);
            boolean isNodeLocked = mLicensingInterface.isNodeLocked(feature,
                    version);
            grant = new LicenseGrant(feature, version, isPermanent,
                    daysTillExpiry, warning, serialNumber, isNodeLocked);
            // The count entry is added only after the native checkout succeeded, so a failed
            // checkout leaves no count behind.
            incrementLicenseGrantCount(grant);

            mLogger.log(feature, version, expiryDate, smExpiryDate,
                    serialNumber);
        } catch (LicenseException le) {
            mLogger.log(feature, version, le);
            throw le;
        }
        return grant;
    }

    @Override
    public synchronized void checkinLicense(@Nonnull ILicenseGrant grant)
            throws LicenseException {
        checkState();
        // The native check-in runs only when the last outstanding checkout of this grant is
        // returned. The map entry is already removed by then, so a native failure still leaves the
        // grant out of the map.
        if (decrementLicenseGrantCount(grant)) {
            int result = mLicensingInterface.checkinLicense(grant.getFeature(),
                    grant.getVersion());
            if (result != 0) {
                throw new LicenseException(getError());
            }
        }
    }

    @Override
    public synchronized String[] listFeatures() throws LicenseException {
        checkState();
        String[] features = mLicensingInterface.listFeatures();
        // A null array from the interface signals failure; an empty array is returned as a valid
        // result.
        if (features == null) {
            throw new LicenseException(getError());
        }
        return features;
    }

    /**
     * Parses yyyyMM with the default time zone and locale, then moves to the last day of that
     * month at 23:59:59. The milliseconds stay at the zero the parse produced. getActualMaximum
     * picks the real month length, so a February in a leap year ends on the 29th.
     */
    protected static Date getLastDateFor(String date) throws ParseException {
        Calendar expiryCalendar = GregorianCalendar.getInstance();
        expiryCalendar.setTime(new SimpleDateFormat("yyyyMM").parse(date));

        expiryCalendar.set(Calendar.DAY_OF_MONTH,
                expiryCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        expiryCalendar.set(Calendar.HOUR_OF_DAY,
                expiryCalendar.getMaximum(Calendar.HOUR_OF_DAY));
        expiryCalendar.set(Calendar.MINUTE,
                expiryCalendar.getMaximum(Calendar.MINUTE));
        expiryCalendar.set(Calendar.SECOND,
                expiryCalendar.getMaximum(Calendar.SECOND));
        return expiryCalendar.getTime();
    }

    /**
     * Adds days to the current time and moves to the last millisecond of that day. A value of 0
     * gives the end of today, and a negative count gives the end of a day in the past.
     */
    private static Date computeFutureDate(int days) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);

        calendar.set(Calendar.HOUR_OF_DAY,
                calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND,
                calendar.getMaximum(Calendar.MILLISECOND));
        return calendar.getTime();
    }

    /**
     * Three outcomes: a date already past gives the has-expired message, a date within the next
     * SUPPORT_EXPIRY_WARNING days gives the will-expire message, and anything later gives null.
     * With the 14-day window, a date 10 days ahead warns and one 20 days ahead does not.
     */
    protected static String getSMExpiryWarning(String feature, Date expiryDate) {
        Date todaysDate = GregorianCalendar.getInstance().getTime();
        if (todaysDate.after(expiryDate)) {
            return Messages.SUPPORT_HAS_EXPIRED.getLocalisedValue(feature,
                    new SimpleDateFormat("dd-MMM-yyyy").format(expiryDate));
        }
        Calendar futureCalendar = GregorianCalendar.getInstance();
        futureCalendar.add(Calendar.DAY_OF_MONTH, SUPPORT_EXPIRY_WARNING);
        Date futureDate = futureCalendar.getTime();
        if (futureDate.after(expiryDate)) {
            return Messages.SUPPORT_WILL_EXPIRE.getLocalisedValue(feature,
                    new SimpleDateFormat("dd-MMM-yyyy").format(expiryDate));
        }
        return null;
    }

    /**
     * Parse the year and month (yyyyMM) held in the last six digits of a Flex
     * version string.
     *
     * @param version Flex version string, may be null
     * @return last day of that month at 23:59:59, or null if the version does
     *         not carry a date
     */
    protected static Date parseFlexVersionString(String version) {
        if (version == null) {
            return null;
        }
        final Matcher versionMatcher = FLEX_VERSION_PATTERN.matcher(version);
        // Whole-string match, so any text before or after the digits, or fewer than seven digits
        // after the dot, gives null.
        if (!versionMatcher.matches()) {
            return null;
        }

        final String date = versionMatcher.group(1);
        try {
            return getLastDateFor(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
