/*
 * Tests FlexController's hold counting, its limit on feature name length, and how it turns a
 * version string into a date. Both refusal on x86 and success on Arm are covered. The counts are
 * read from the static grantedLicenses map, which every controller shares.
 */
package com.belbelio.productconfig.flex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbelio.productconfig.ILicenseGrant;
import com.belbelio.productconfig.LicenseException;
import com.belbelio.util.Platform;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

class FlexControllerTest {
    private final FlexController controller = new FlexController();

    @Test
    void repeatCheckoutsShareOneGrantUntilTheLastHolderLetsGo() throws Exception {
        if (!Platform.isArm()) {
            LicenseException e = assertThrows(LicenseException.class,
                    () -> controller.checkoutLicense("ds_debugger", "5.0202612"));
            assertTrue(e.getMessage().contains("\"ds_debugger\""), e.getMessage());
            assertFalse(e.getMessage().contains("LM_LICENSE_FILE"), "the advice sentence is stripped");
            // A refused checkout must leave nothing counted in the shared map.
            assertTrue(FlexController.grantedLicenses.isEmpty());
        } else {
            ILicenseGrant grant = controller.checkoutLicense("ds_debugger", "5.0202612");
            // A second controller returns the same grant object, because the count lives in the
            // shared static map, which now holds 2.
            assertSame(grant, new FlexController().checkoutLicense("ds_debugger", "5.0202612"));
            assertEquals(2, FlexController.grantedLicenses.get(grant));
            assertTrue(grant.isPermanent());
            // 365000 days counts as permanent here, unlike in LicensingManagerTest.
            assertEquals(365000, grant.getDaysTillExpiry());
            assertEquals(0, grant.getWarnings().length);
            grant.dispose();
            // Each dispose lowers the count by one; at zero the grant leaves the map.
            assertEquals(1, FlexController.grantedLicenses.get(grant));
            grant.dispose();
            assertTrue(FlexController.grantedLicenses.isEmpty());
        }
        assertEquals(0, controller.listFeatures().length);
    }

    @Test
    void featureNamesOverThirtyCharactersAreRefused() {
        // This name has 31 characters, one more than the limit of 30.
        String name = "ds_debugger_with_a_long_name_31";
        LicenseException e = assertThrows(LicenseException.class, () -> controller.checkoutLicense(name, "5.0"));
        assertEquals(Messages.format(Messages.FEATURE_NAME_TOO_LONG, name, 30), e.getMessage());
    }

    @Test
    void versionDateIsTheLastSecondOfItsLastSixDigitsMonth() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The last six digits, 202402, name February 2024, a leap year, so the date is the 29th at
        // 23:59:59.
        assertEquals("2024-02-29 23:59:59", format.format(FlexController.parseFlexVersionString("5.0202402")));
        assertEquals("2026-12-31 23:59:59", format.format(FlexController.getLastDateFor("202612")));
        // Strings without a valid six-digit month at the end give null, as does null itself.
        assertNull(FlexController.parseFlexVersionString("5.0"));
        assertNull(FlexController.parseFlexVersionString("5.020261"));
        assertNull(FlexController.parseFlexVersionString(null));
    }
}
