package com.belbelio.productconfig.log;

/**
 * Allows filtering of the entries from a {@link ICheckoutLogSource} instance.
 *
 */
public interface ICheckoutLogFilter
{
    /**
     * Tests whether an entry is accepted.
     * @param entry the entry to test
     * @return <code>true</code> if the entry is accepted, otherwise <code>false</code>
     */
    boolean accept( final ICheckoutLogEntry entry );
}
