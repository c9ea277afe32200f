/*
 * Checks the manager's singleton lifecycle. Before creation, both getInstance forms throw.
 * getInstance(true) creates the manager from the stored preferences. Later calls of either form
 * return that same object, and a second createInstance is refused.
 */
package com.belbelio.productconfig.licensing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbelio.productconfig.licensing.LicensingManager.LicensingManagerAlreadyInitialisedException;
import com.belbelio.productconfig.licensing.LicensingManager.LicensingManagerNotInitialisedException;

import org.junit.jupiter.api.Test;

class LicensingManagerLifecycleTest {
    @Test
    void createdOnceFromThePreferencesThenShared() throws Exception {
        assertThrows(LicensingManagerNotInitialisedException.class, () -> LicensingManager.getInstance());
        // The false form does not create a manager, so it throws just as the no-argument form
        // does.
        assertThrows(LicensingManagerNotInitialisedException.class, () -> LicensingManager.getInstance(false));

        LicensingManager manager = LicensingManager.getInstance(true);
        assertTrue(manager.isInitialised());
        assertFalse(manager.isTerminated());
        assertSame(manager, LicensingManager.getInstance());
        assertSame(manager, LicensingManager.getInstance(false));
        // The refusal happens before the arguments are used, so a null log file is enough here.
        assertThrows(LicensingManagerAlreadyInitialisedException.class,
                () -> LicensingManager.createInstance(new LicensingInformation(), null));
    }
}
