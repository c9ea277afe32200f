/*
 * A process-wide singleton that collects checkout log sources and, on request, merges their
 * entries into a new sorted set, with an optional filter. Every method that reads or changes the
 * source list holds this instance's lock, so registration and merging do not interleave. Ordering
 * and duplicate removal come from ICheckoutLogEntry.compareTo through the TreeSet.
 */
package com.belbelio.productconfig.log;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A basic implementation which aggregates all the log entries originating from
 * various {@link ICheckoutLogSource} implementations.
 *
 */
public class CheckoutLog implements ICheckoutLogAggregator
{
    private static final CheckoutLog me = new CheckoutLog();
    private final List<ICheckoutLogSource> logSources;
    
    private CheckoutLog()
    {
        this.logSources = new ArrayList<ICheckoutLogSource>();
    }
    
    public static CheckoutLog getInstance()
    {
        return me;
    }
    
    public synchronized boolean addLogSource( final ICheckoutLogSource logSource )
    {
        // A null source is rejected and returns false. A source added twice is kept twice, but its
        // entries still appear once, because the TreeSet collapses entries that compare equal.
        return logSource == null ? false : this.logSources.add(logSource);
    }

    public synchronized boolean removeLogSource( final ICheckoutLogSource logSource )
    {
        return this.logSources.remove(logSource);
    }

    public synchronized void removeAllLogSources()
    {
        this.logSources.clear();
    }

    /**
     * Takes no lock itself; the filtered overload it calls does.
     */
    public SortedSet<ICheckoutLogEntry> getEntries()
    {
        return getEntries(null);
    }
    
    public synchronized SortedSet<ICheckoutLogEntry> getEntries( final ICheckoutLogFilter filter )
    {
        // A new set is built on each call, so callers can change it without touching any source.
        // Entries from different sources with the same date and counter compare equal, so only one
        // of them is kept.
        final SortedSet<ICheckoutLogEntry> entries = new TreeSet<ICheckoutLogEntry>();
        for (final ICheckoutLogSource logSource : this.logSources)
        {
            for (final ICheckoutLogEntry entry : logSource.getEntries())
            {
                if (filter == null || filter.accept(entry))
                {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }
}
