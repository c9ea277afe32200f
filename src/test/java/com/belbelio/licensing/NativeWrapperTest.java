/*
 * Calls the static FlexWrapper and LicenseMappingWrapper methods directly, after constructing the
 * x86 back end that loads each one. It checks how a refused checkout looks from Java: a non-zero
 * status and error text naming the feature in quotes. Every other query is expected to give zero,
 * an empty array, null or false.
 */
package com.belbelio.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbelio.licensing.flex.FlexWrapper;
import com.belbelio.licensing.licensemapping.LicenseMappingWrapper;
import com.belbelio.productconfig.flex.X86FlexWrapper;
import com.belbelio.productconfig.licensing.LicensingWrapperX86;

import org.junit.jupiter.api.Test;

/**
 * The static pass-throughs, loaded as the x86 back ends load them, reach the licence server
 * stand-in, which refuses.
 */
class NativeWrapperTest {
    @Test
    void flexWrapperReportsTheRefusal() {
        // Constructed only so that the native code behind FlexWrapper is loaded the way the x86
        // back end loads it; the object itself is not used.
        new X86FlexWrapper();
        FlexWrapper.init();
        int status = FlexWrapper.checkoutLicense("ds_debugger", "5.0");
        assertNotEquals(0, status);
        assertTrue(FlexWrapper.getError().contains("\"ds_debugger\""));
        // The major error number is expected to equal the status the checkout returned.
        assertEquals(status, FlexWrapper.getErrorMajorNumber());
        // One sum checks the minor and system error numbers together; the sum is expected to be
        // zero.
        assertEquals(0, FlexWrapper.getErrorMinorNumber() + FlexWrapper.getErrorSystemNumber());
        assertEquals("ds_debugger", FlexWrapper.getErrorFeatureName());
        // One sum covers the three arrays and the expiry days; all are expected to be empty or
        // zero.
        assertEquals(0, FlexWrapper.getErrorLicenseFiles().length + FlexWrapper.listFeatures().length
                + FlexWrapper.listLicenseLocations().length + FlexWrapper.getExpiryDays("ds_debugger"));
        assertNull(FlexWrapper.getErrorContext());
        assertNull(FlexWrapper.getVersion("ds_debugger"));
        assertNull(FlexWrapper.getExpiryDate("ds_debugger"));
        assertNull(FlexWrapper.getNotice("ds_debugger"));
        FlexWrapper.checkinLicense("ds_debugger");
        FlexWrapper.term();
    }

    @Test
    void licenseMappingWrapperReportsTheRefusal() {
        new LicensingWrapperX86();
        // All three init arguments may be null, and init is then expected to return 0.
        assertEquals(0, LicenseMappingWrapper.init(null, null, null));
        assertNotEquals(0, LicenseMappingWrapper.checkoutLicense("ds_profiler", "5.0"));
        assertTrue(LicenseMappingWrapper.getError().contains("\"ds_profiler\""));
        // Listing, path refresh, checkin and expiry days are expected to add up to zero after the
        // refusal.
        assertEquals(0, LicenseMappingWrapper.listFeatures().length + LicenseMappingWrapper.refreshLicensePath()
                + LicenseMappingWrapper.checkinLicense("ds_profiler", "5.0")
                + LicenseMappingWrapper.getExpiryDays("ds_profiler", "5.0"));
        assertNull(LicenseMappingWrapper.getActualVersion("ds_profiler", "5.0"));
        assertNull(LicenseMappingWrapper.getSerialNumber("ds_profiler", "5.0"));
        assertFalse(LicenseMappingWrapper.isNodeLocked("ds_profiler", "5.0"));
        LicenseMappingWrapper.term();
    }
}
