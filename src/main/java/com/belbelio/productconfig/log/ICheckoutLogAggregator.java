package com.belbelio.productconfig.log;

/**
 * Interface which provides the means to add/remove to and from multiple
 * {@link ICheckoutLogSource} classes in one place.
 *
 */
public interface ICheckoutLogAggregator extends ICheckoutLogSource
{
    /**
     * An aggregator is itself a source, so getEntries covers every added source.
     */
    boolean addLogSource(final ICheckoutLogSource logSource);
    
    boolean removeLogSource(final ICheckoutLogSource logSource);
    
    void removeAllLogSources();
}
