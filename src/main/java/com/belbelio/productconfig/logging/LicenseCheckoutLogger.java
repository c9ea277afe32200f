package com.belbelio.productconfig.logging;

import com.belbelio.productconfig.IExceptionListener;
import com.belbelio.productconfig.log.CheckoutLog;
import com.belbelio.productconfig.log.CheckoutLogEntry;
import com.belbelio.productconfig.log.ICheckoutLogEntry;
import com.belbelio.productconfig.log.ICheckoutLogSource;

import java.io.IOException;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

public class LicenseCheckoutLogger
implements ICheckoutLogSource {
	private final SortedSet<ICheckoutLogEntry> entries = new TreeSet<ICheckoutLogEntry>();
	private final ILicenseCheckoutLoggerDataStore dataStore;
	private final int maxEntries;
	private final IExceptionListener listener;
	private boolean readFromDataStore = true;

	public LicenseCheckoutLogger(ILicenseCheckoutLoggerDataStore dataStore, int maxEntries, IExceptionListener listener) {
		if( dataStore == null ) throw new NullPointerException("dataStore can't be null");
		this.dataStore = dataStore;
		this.maxEntries = maxEntries;
		this.listener = listener;
		dataStore.setExceptionListener(listener);
		CheckoutLog.getInstance().addLogSource(this);
	}
	
	private void synchDataStore()
	{
		if( readFromDataStore ) // is the in memory cache already in sync with the data store?
		{
			// no so read from the data store then clear the flag so that read() is only called until it succeeds
			try {
				entries.addAll( dataStore.read() );
				readFromDataStore = false;
			}
			catch( IOException ioe ) {
				notify( ioe ); // <- still not in sync, so the read is tried again next time
			}
		}
	}

	@Override
	public synchronized SortedSet<ICheckoutLogEntry> getEntries() {
		synchDataStore();
		return new TreeSet<ICheckoutLogEntry>( entries ); // return a defensive copy
	}

	public synchronized void log(String featureName, String featureVersion, Exception exception) {
		log( CheckoutLogEntry.createFailure(featureName, featureVersion, exception) );
	}

	public synchronized void log(String featureName, String featureVersion, Date expiryDate, Date smExpiryDate, String serialNumber) {
		log( CheckoutLogEntry.createSuccess(featureName, featureVersion, expiryDate, smExpiryDate, serialNumber));
	}

	public synchronized void log(ICheckoutLogEntry event) {
		synchDataStore(); // need to make sure we are fully synced with the data store
		entries.add( event );
		while( entries.size() > maxEntries ) entries.remove( entries.last() ); // Ensure we don't log too many entries.  We implicity know that the last entry is the oldest
		if( readFromDataStore ) return; // <- the data store could not be read, and writing now would replace the history it holds
		try {
			dataStore.write( entries );
		}
		catch(IOException e) {
			notify( e );
		}
	}

	public void notify(Exception e) {
		if( listener != null ) listener.exceptionOccured( e );
	}
}
