/*
 * Tests how LicensingManager shares grants and the order of checkin it requires. It also tests the
 * fourteen-day support expiry warning and parsing a version string into a date. The first test
 * builds its own manager with empty information and a log file in the home folder. It covers
 * refusal on x86 and success on Arm.
 */
package com.belbelio.productconfig.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbelio.productconfig.ILicenseGrant;
import com.belbelio.productconfig.LicenseException;
import com.belbelio.productconfig.LicenseGrant;
import com.belbelio.util.Platform;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class LicensingManagerTest {
    @Test
    void grantsAreSharedAndRefreshWaitsForTheLastCheckin() throws Exception {
        LicensingManager manager = LicensingManager.createInstance(new LicensingInformation(),
                new File(System.getProperty("user.home"), "manager.log"));
        if (!Platform.isArm()) {
            LicenseException e = assertThrows(LicenseException.class,
                    () -> manager.checkoutLicense("ds_debugger", "5.0202612"));
            assertTrue(e.getMessage().contains("\"ds_debugger\""), e.getMessage());
            assertFalse(e.getMessage().contains("LM_LICENSE_FILE"), "the advice sentence is stripped");
            // A refused checkout leaves no held grant behind.
            assertTrue(manager.mGrantedLicenses.isEmpty());
        } else {
            ILicenseGrant grant = manager.checkoutLicense("ds_debugger", "5.0202612");
            // The same feature at another version returns the same grant, so grants are shared by
            // feature name.
            assertSame(grant, manager.checkoutLicense("ds_debugger", "6.0"));
            assertEquals(365000, grant.getDaysTillExpiry());
            // In FlexControllerTest the same 365000 days counts as permanent.
            assertFalse(grant.isPermanent(), "only 3650000 days is permanent here");
            assertEquals(0, grant.getWarnings().length);
            assertNull(((LicenseGrant) grant).getSerialNumber());
            assertFalse(((LicenseGrant) grant).isNodeLocked());

            // Two checkouts mean two holds. checkin releases one, refresh is still refused, and
            // dispose releases the other, which empties the map.
            manager.checkinLicense(grant);
            assertThrows(LicenseException.class, manager::refreshLicensePath);
            grant.dispose();
            assertTrue(manager.mGrantedLicenses.isEmpty());
        }
        // With nothing held, refresh is expected to succeed on both kinds of machine.
        manager.refreshLicensePath();
        assertEquals(0, manager.listFeatures().length);
    }

    @Test
    void supportExpiryWarnsWithinFourteenDays() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar calendar = Calendar.getInstance();
        // Yesterday is now minus one day; adding 11 gives ten days ahead, and adding 10 more gives
        // twenty days ahead.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 11);
        Date inTenDays = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 10);
        Date inTwentyDays = calendar.getTime();

        // A past date gives the has-expired text, with the date written as dd-MMM-yyyy.
        assertEquals(Messages.SUPPORT_HAS_EXPIRED.getLocalisedValue("f", format.format(yesterday)),
                LicensingManager.getSMExpiryWarning("f", yesterday));
        // Ten days ahead is within fourteen days, so the will-expire text comes back.
        assertEquals(Messages.SUPPORT_WILL_EXPIRE.getLocalisedValue("f", format.format(inTenDays)),
                LicensingManager.getSMExpiryWarning("f", inTenDays));
        // Twenty days ahead is beyond fourteen days, so there is no warning.
        assertNull(LicensingManager.getSMExpiryWarning("f", inTwentyDays));
    }

    @Test
    void versionDateIsTheLastSecondOfItsLastSixDigitsMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 202302 is February of a non-leap year, so the date is the 28th; the 1.2 in front does
        // not change it.
        assertEquals("2023-02-28 23:59:59", format.format(LicensingManager.parseFlexVersionString("1.2202302")));
        assertNull(LicensingManager.parseFlexVersionString("1.2"));
        assertNull(LicensingManager.parseFlexVersionString(null));
    }
}
