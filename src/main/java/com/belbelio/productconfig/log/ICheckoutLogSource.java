package com.belbelio.productconfig.log;

import java.util.SortedSet;

/**
 * Provides read-only access to checkout log entries.
 *
 */
public interface ICheckoutLogSource
{
    /**
     * Returns an unfiltered view of the entries.
     * @return entries. Could be empty.
     */
    SortedSet<ICheckoutLogEntry> getEntries();
}
