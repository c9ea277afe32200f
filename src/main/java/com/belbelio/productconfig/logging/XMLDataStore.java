package com.belbelio.productconfig.logging;

import com.belbelio.productconfig.IExceptionListener;
import com.belbelio.productconfig.log.ICheckoutLogEntry;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Collections;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class XMLDataStore
implements ILicenseCheckoutLoggerDataStore {
	/**
	 * Internal implementation exception listener.  Forwards internal implementation exceptions to the provided external exception listener.
	 */
	private class QuietExceptionListener
	implements ExceptionListener {

		public void exceptionThrown(Exception e) {
			notifyException( e );
		}
	}

	/**
	 * Timer task that writes data to the store.
	 */
	private class WriteTask
	extends TimerTask {
		private final Set<ICheckoutLogEntry> entries;

		public WriteTask(Set<ICheckoutLogEntry> entries) {
			this.entries = new TreeSet<ICheckoutLogEntry>(entries); // <- a copy, as the caller goes on changing its set while the timer thread writes
		}

		public void execute()
		throws IOException {
			writeToStore( entries );
		}

		@Override
		public void run() {
			try {
				execute();
			}
			catch( IOException ioe ) {
				notifyException( ioe );
			}
		}
	}

	private static final String ID = "com.belbelio.productconfig.flex.logger.XMLDataStore";
	private static final Timer timer = new Timer(ID, true);
	private static final WeakHashMap<XMLDataStore, XMLDataStore> instances = new WeakHashMap<XMLDataStore, XMLDataStore>();
	static
	{
		// create and register a shutdown hook
		Runtime.getRuntime().addShutdownHook(new Thread(ID + " shutdown hook") {
			@Override
			public void run()
			{
				timer.cancel();
				for( XMLDataStore ds : instances.keySet() ) ds.terminate();
			}
		});
	}

	private final File store;
	private final long delay;
	private final ExceptionListener unmarshallExceptionListener = new QuietExceptionListener();
	private WriteTask task;
	private IExceptionListener exceptionListener;

	public XMLDataStore(File store, int delay) {
		if( store == null ) throw new NullPointerException("store can't be null");
		if( delay < 0 ) throw new IllegalArgumentException("delay < 0: " + delay );
		this.store = store;
		this.delay = delay * 1000l;
		instances.put(this, null); // <- a value that refers to the key would keep it from ever being cleared
	}

	/**
	 * Internal convenience method that forwards the exception to the exception listener
	 * if one has been provided.
	 * @param e the exception to forward.
	 */
	private void notifyException(Exception e) {
		if( exceptionListener != null ) exceptionListener.exceptionOccured(e);
	}

	@Override
	public void setExceptionListener(IExceptionListener listener) {
		exceptionListener = listener;
	}

	private static FileLock lock(FileChannel channel, File file)
	throws IOException {
		FileLock lock = channel.tryLock();
		int tries = 5;
		try
		{
			while(lock == null && --tries > 0)
			{
				Thread.sleep(200); // <- lock starvation is highly unlikely so short sleep here is ok...
				lock = channel.tryLock();
			}
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new IOException("interrupted while trying to lock " + file.getAbsolutePath());
		}
		if( lock == null ) throw new IOException("gave up trying to lock " + file.getAbsolutePath());
		return lock;
	}

	private synchronized Set<ICheckoutLogEntry> readFromStore()
	throws IOException {
		XMLDecoder decoder = null;
		Set<ICheckoutLogEntry> results;
		try( RandomAccessFile raf = new RandomAccessFile( store, "rw");
			FileLock lock = lock(raf.getChannel(), store) )
		{
			InputStream is = new InputStream() {
				@Override
				public int read()
				throws IOException {
					return raf.read();
				}
			};
			try
			{
				decoder = new XMLDecoder( new GZIPInputStream(new BufferedInputStream(is)), null, unmarshallExceptionListener, getClass().getClassLoader());
				@SuppressWarnings("unchecked") // <- Really don't want to have custom marshall/unmarshall code for the set of ICheckoutLogEntry objects so OK with the unchecked (this should be safe as long as there isn't content tampering)
				Set<ICheckoutLogEntry> set = (Set<ICheckoutLogEntry>)decoder.readObject();
				results = set;
			}
			catch(RuntimeException re)
			{
				throw new IOException("Could not parse content of " + store, re);
			}
			finally
			{
				if( decoder != null ) decoder.close();
			}
		}
		return results;
	}

	private synchronized void writeToStore(Set<ICheckoutLogEntry> entries)
	throws IOException {
		XMLEncoder encoder = null;
		FileOutputStream fos = new FileOutputStream(store, true); // <- append, so that nothing is truncated before the lock is held
		try
		{
			lock(fos.getChannel(), store);
			fos.getChannel().truncate(0);
			encoder = new XMLEncoder(new GZIPOutputStream(new BufferedOutputStream(fos)));
			encoder.writeObject( entries );
		}
		finally
		{
			// closing the encoder also closes fos, which releases the lock
			if( encoder != null ) encoder.close();
			else fos.close();
		}
	}

	@Override
	public Set<ICheckoutLogEntry> read()
	throws IOException {
		flush(); // <- If there is a write pending then do it now...
		Set<ICheckoutLogEntry> results;
		if( store.length() > 0) results = readFromStore();
		else results = Collections.emptySet();
		return results;
	}

	@Override
	public void write(Set<ICheckoutLogEntry> entries) {
		if( entries != null )
		{
			if( delay > 0 )
			{
				if( task != null ) task.cancel();
				task = new WriteTask( entries );
				timer.schedule(task, delay); // <- Schedule the write to happen at a later time
			}
			else
			{
				// Execute the task right now
				(new WriteTask( entries )).run(); 
			}
		}
		// ignore requests to write null entries
	}

	@Override
	public void flush()
	throws IOException {
		if( task != null && task.cancel() )
		{
			// We managed to cancel the write task before the timer thread picked up the task to execute
			task.execute(); // <- run in the current thread
		}
	}

	private void terminate() {
		try {
			flush();
		}
		catch(IOException ioe) {
			notifyException( ioe );
		}
	}

	@Override
	protected void finalize() {
		terminate();
	}
}
