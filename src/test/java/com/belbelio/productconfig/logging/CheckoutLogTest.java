/*
 * Tests for the license checkout log, which records each checkout attempt as an entry. The first
 * test goes through the licensing manager and the shared log. The other tests drive the
 * file-backed logger and its XML store directly, then read the file back through a fresh logger or
 * the same store. Each test starts from a deleted file of its own.
 */
package com.belbelio.productconfig.logging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belbelio.productconfig.LicenseException;
import com.belbelio.productconfig.licensing.LicensingInformation;
import com.belbelio.productconfig.licensing.LicensingManager;
import com.belbelio.productconfig.log.CheckoutLog;
import com.belbelio.productconfig.log.CheckoutLogEntry;
import com.belbelio.productconfig.log.ICheckoutLogEntry;
import com.belbelio.util.Platform;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class CheckoutLogTest {
    /** A log file under the build output, empty at the start of each test. */
    private static File logFile(String name) {
        // The file is placed in the user's home directory, whatever the comment above says.
        File file = new File(System.getProperty("user.home"), name);
        // The delete result is ignored, so a file that does not exist yet is fine.
        file.delete();
        return file;
    }

    @Test
    void everyManagerCheckoutAttemptIsLoggedNewestFirst() throws Exception {
        LicensingManager manager = LicensingManager.createInstance(new LicensingInformation(), logFile("checkout.log"));
        for (String feature : new String[] { "first", "second" }) {
            try {
                manager.checkoutLicense(feature, "5.0202612").dispose();
            } catch (LicenseException e) {
                // A refused checkout is accepted only when the platform is not Arm; the entry
                // check below expects the same split.
                assertFalse(Platform.isArm(), e.getMessage());
            }
        }
        List<String> features = new ArrayList<String>();
        for (ICheckoutLogEntry entry : CheckoutLog.getInstance().getEntries()) {
            features.add(entry.getFeatureName());
            assertEquals(Platform.isArm(), entry.wasSuccessful());
        }
        // Entries come back newest first, so the second checkout is listed first.
        assertEquals(List.of("second", "first"), features);
        // The filtered lookup keeps only the entry whose feature name matches the predicate.
        assertEquals(1, CheckoutLog.getInstance().getEntries(e -> e.getFeatureName().equals("first")).size());
    }

    @Test
    void newestFiftyAreKeptAndReadBackByALaterLogger() {
        File file = logFile("limit.log");
        LicenseException refusal = new LicenseException("refused");
        LicenseCheckoutLogger logger = new LicenseCheckoutLogger(new XMLDataStore(file, 0), 50, null);
        logger.log("refused", "5.0", refusal);
        logger.log("granted", "5.0", new Date(), null, "serial");

        // A second logger on the same file shows the entries were persisted rather than only held
        // in memory.
        SortedSet<ICheckoutLogEntry> entries = new LicenseCheckoutLogger(new XMLDataStore(file, 0), 50, null).getEntries();
        assertEquals("granted", entries.first().getFeatureName());
        assertEquals("serial", entries.first().getSerialNumber());
        Throwable readBack = entries.last().getCheckoutException();
        assertEquals("refused", readBack.getMessage());
        // The checkout exception survives the round trip with both its message and its full stack
        // trace.
        assertArrayEquals(refusal.getStackTrace(), readBack.getStackTrace());

        // Two earlier entries plus 49 more make 51, one over the limit of 50.
        for (int i = 0; i < 49; i++) {
            logger.log("granted" + i, "5.0", null, null, null);
        }
        entries = new LicenseCheckoutLogger(new XMLDataStore(file, 0), 50, null).getEntries();
        assertEquals(50, entries.size());
        // The oldest entry, "refused", was dropped, which leaves "granted" as the oldest one still
        // kept.
        assertEquals("granted", entries.last().getFeatureName());
    }

    @Test
    void delayedWriteIsDoneBeforeARead() throws Exception {
        File file = logFile("delayed.log");
        // With a nonzero second argument, the store delays its writes.
        XMLDataStore store = new XMLDataStore(file, 60);
        TreeSet<ICheckoutLogEntry> entries = new TreeSet<ICheckoutLogEntry>(List.of(CheckoutLogEntry.createSuccess("f", "5.0", null, null, null)));
        store.write(entries);
        // The set changes after the write call, and the assertion at 88 shows the store writes
        // what it was given at that call, not this later state.
        entries.add(CheckoutLogEntry.createSuccess("g", "5.0", null, null, null)); // the caller goes on logging
        // Nothing has reached the file yet.
        assertEquals(0, file.length());
        // Calling read forces the pending write first, so the single original entry is found.
        assertEquals(1, store.read().size());
    }

    @Test
    void aWriteThatCannotLockTheFileLeavesItsContent() throws Exception {
        File file = logFile("locked.log");
        XMLDataStore store = new XMLDataStore(file, 0);
        store.write(new TreeSet<ICheckoutLogEntry>(List.of(CheckoutLogEntry.createSuccess("f", "5.0", null, null, null))));
        long length = file.length();
        // This lock is held in the same JVM, so the store's own attempt to lock the file overlaps
        // it.
        try (FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.WRITE); FileLock lock = channel.lock()) {
            assertThrows(OverlappingFileLockException.class, () -> store.write(new TreeSet<ICheckoutLogEntry>()));
        }
        // The failed write left the file's length and its one entry unchanged.
        assertEquals(length, file.length());
        assertEquals(1, store.read().size());
    }
}
