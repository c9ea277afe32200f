/*
 * Checks that the Streamline grant takes the toolkit prefix. With the property set to tk, the
 * feature is expected to be tk_ds_profiler at 5.0 plus the build date. On Arm this is seen in the
 * grant's text, elsewhere in the refusal message.
 */
package com.belbelio.productconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbelio.util.Platform;

import org.junit.jupiter.api.Test;

class StreamlineConfigTest {
    @Test
    void profilerLicenceTakesTheToolkitPrefix() throws Exception {
        String version = "5.0" + new ProductBuildDate().getBuildDate();
        System.setProperty(ToolkitProvider.SYSTEM_PROPERTY, "tk");
        try {
            ILicenseGrant grant = new StreamlineConfig().obtainLicenseGrant(false);
            assertTrue(Platform.isArm(), "the stand-in refuses every checkout");
            assertEquals("tk_ds_profiler:" + version, grant.toString());
            grant.dispose();
        } catch (LicenseException e) {
            assertFalse(Platform.isArm());
            assertTrue(e.getMessage().contains("\"tk_ds_profiler\" version " + version), e.getMessage());
        } finally {
            // Clearing the property keeps the tk prefix from reaching the other tests.
            System.clearProperty(ToolkitProvider.SYSTEM_PROPERTY);
        }
    }
}
