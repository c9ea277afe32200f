/*
 * Declares storage for a set of checkout log entries, which can be read, written as a whole,
 * flushed, and report errors to a listener.
 */
package com.belbelio.productconfig.logging;

import com.belbelio.productconfig.IExceptionListener;
import com.belbelio.productconfig.log.ICheckoutLogEntry;

import java.io.IOException;
import java.util.Set;

public interface ILicenseCheckoutLoggerDataStore {
	public void setExceptionListener(IExceptionListener listener);
	public Set<ICheckoutLogEntry> read() throws IOException;
	public void write(Set<ICheckoutLogEntry> entries) throws IOException;
	public void flush() throws IOException;
}
