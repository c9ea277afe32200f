/*
 * Records one license checkout attempt. Successful entries carry expiry dates and a serial number;
 * failed entries carry the exception, copied as a BeanCompliantThrowable. The factories stamp each
 * entry with the current millisecond and a counter taken from shared static state, so entries
 * created in the same millisecond still compare as distinct. compareTo, equals and hashCode rely
 * only on that date, with the counter used only to break ties in compareTo and equals, and newer
 * entries sort first. Dates are cloned when stored and when returned. The public no-argument
 * constructor and the setters serve bean tools and leave fields null until set.
 */
package com.belbelio.productconfig.log;

import java.util.Date;

/**
 * A basic implementation of a checkout log entry for use with basic
 * implementations and beans.
 *
 */
public class CheckoutLogEntry implements ICheckoutLogEntry
{
    private static class DateID
    {
        public final long millis;
        public final int counter;
        
        public DateID( final long millis, final int counter )
        {
            this.millis = millis;
            this.counter = counter;
        }
    }
    
    /**
     * Shared by all factory calls: the millisecond of the last stamp, and how many entries have
     * already been stamped within it.
     */
    private static long lastDate;
    private static int sameMillisInstanceCounter;
    
    private Date checkoutDate;
    private int counter;
    private String featureName;
    private String featureVersion;
    private BeanCompliantThrowable beanCompliantThrowable;
    private Date expiryDate;
    private Date smExpiryDate;
    private String serialNumber;
    
    public CheckoutLogEntry()
    {
    }
    
    private CheckoutLogEntry( final DateID dateId, final String featureName, final String featureVersion,
        final Throwable checkoutException, final Date expiryDate, final Date smExpiryDate, final String serialNumber )
    {
        // Only entries built by the factories enforce a non-null feature name; setFeatureName does
        // not check.
        if (featureName == null)
        {
            throw new NullPointerException("featureName can't be null");
        }
        this.checkoutDate = new Date(dateId.millis);
        this.counter = dateId.counter;
        this.featureName = featureName;
        this.featureVersion = featureVersion;
        this.beanCompliantThrowable = checkoutException == null ? null
            : new BeanCompliantThrowable(checkoutException);
        // Clones keep the stored dates independent of the Date objects the caller passed in.
        this.expiryDate = clone(expiryDate);
        this.smExpiryDate = clone(smExpiryDate);
        this.serialNumber = serialNumber;
    }
    
    /**
     * Three calls within millisecond 1000 give (1000,0), (1000,1) and (1000,2); a later call at
     * 1001 gives (1001,0). Only equality with lastDate is tested, so any change of clock value,
     * forward or back, resets the counter.
     */
    private static DateID getNextDate()
    {
        final long now = System.currentTimeMillis();
        final DateID nextDate;
        if (now == lastDate)
        {
            nextDate = new DateID(now, ++sameMillisInstanceCounter);
        }
        else
        {
            lastDate = now;
            sameMillisInstanceCounter = 0;
            nextDate = new DateID(now, sameMillisInstanceCounter);
        }
        
        return nextDate;
    }
    
    /**
     * Success is judged only by the exception, so passing a null exception produces an entry that
     * reports success.
     */
    public static ICheckoutLogEntry createFailure( final String featureName, final String featureVersion,
        final Exception checkoutException )
    {
        return new CheckoutLogEntry(getNextDate(), featureName, featureVersion, checkoutException, null, null, null);
    }

    public static ICheckoutLogEntry createSuccess( final String featureName, final String featureVersion,
        final Date expiryDate, final Date smExpiryDate, final String serialNumber )
    {
        return new CheckoutLogEntry(getNextDate(), featureName, featureVersion, null, expiryDate, smExpiryDate,
            serialNumber);
    }

    @Override
    public int hashCode()
    {
       // Uses only the date. Entries that are equal share a date, so this agrees with equals, and
       // entries from the same millisecond share a hash code.
       return this.checkoutDate.hashCode();
    }
    
    public int compareTo( final ICheckoutLogEntry o )
    {
        // The argument's date is compared with this one, which reverses the natural order, so
        // later dates sort first. On a tie, the higher counter sorts first: if this has counter 2
        // and o has 1, the result is -1. When o is another ICheckoutLogEntry type, only the dates
        // are compared.
        final int checkoutDateComparison = o.getCheckoutDate().compareTo(this.checkoutDate);
        if (checkoutDateComparison == 0 && o instanceof CheckoutLogEntry)
        {
            final CheckoutLogEntry e = (CheckoutLogEntry)o;
            return e.counter < this.counter ? -1 : e.counter == this.counter ? 0 : 1;
        }
        return checkoutDateComparison;
    }
    
    @Override
    public boolean equals( final Object obj )
    {
        // Two entries are equal exactly when compareTo gives 0, which depends only on the date
        // and, between two CheckoutLogEntry objects, the counter. Feature, version and outcome are
        // ignored.
        return obj instanceof ICheckoutLogEntry ? compareTo((ICheckoutLogEntry)obj) == 0 : false;
    }
    
    private static Date clone( final Date date )
    {
        return date == null ? null : (Date)date.clone();
    }
    
    public Date getCheckoutDate()
    {
        return clone(this.checkoutDate);
    }
    
    public void setCheckoutDate( final Date date )
    {
        this.checkoutDate = clone(date);
    }
    
    public String getFeatureName()
    {
        return this.featureName;
    }

    /**
     * Distinguishes entries created within the same millisecond; used by
     * compareTo when the checkout dates are equal.
     * 
     * @return DateID counter
     */
    public int getCounter()
    {
        return this.counter;
    }
    
    public void setCounter( final int counter )
    {
        this.counter = counter;
    }
        
    public void setFeatureName( final String featureName )
    {
        this.featureName = featureName;
    }
    
    public String getFeatureVersion()
    {
        return this.featureVersion;
    }
    
    public void setFeatureVersion( final String featureVersion )
    {
        this.featureVersion = featureVersion;
    }
    
    public boolean wasSuccessful()
    {
        if (this.beanCompliantThrowable == null)
        {
            return true;
        }
        return false;
    }
    
    public Throwable getCheckoutException()
    {
        // Each call rebuilds a new Throwable from the bean copy, so the original exception
        // subclass is not returned.
        return this.beanCompliantThrowable == null ? null : this.beanCompliantThrowable.getThrowable();
    }
    
    public BeanCompliantThrowable getBeanCompliantThrowable()
    {
        return this.beanCompliantThrowable;
    }
    
    public void setBeanCompliantThrowable( final BeanCompliantThrowable beanCompliantThrowable )
    {
        this.beanCompliantThrowable = beanCompliantThrowable;
    }
    
    public Date getExpiryDate()
    {
        return clone(this.expiryDate);
    }
    
    public void setExpiryDate( final Date expiryDate )
    {
        this.expiryDate = clone(expiryDate);
    }

    public Date getSMExpiryDate()
    {
        return clone(this.smExpiryDate);
    }

    public String getSerialNumber()
    {
        return this.serialNumber;
    }
    
    public void setSMExpiryDate( final Date smExpiryDate )
    {
        this.smExpiryDate = clone(smExpiryDate);
    }
    
    public void setSerialNumber( final String serialNumber )
    {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Writes the raw fields. The counter is not included, so two entries from the same
        // millisecond can print identically.
        builder.append(this.checkoutDate);
        builder.append(", ");
        builder.append(this.featureName);
        builder.append(", ");
        builder.append(this.featureVersion);
        builder.append(", ");
        builder.append(this.beanCompliantThrowable);
        builder.append(", ");
        builder.append(this.expiryDate);
        builder.append(", ");
        builder.append(this.smExpiryDate);
        builder.append(", ");
        builder.append(this.serialNumber);
        builder.append("]");
        return builder.toString();
    }
}
