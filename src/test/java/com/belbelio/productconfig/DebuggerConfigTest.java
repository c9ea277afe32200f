/*
 * Tests which feature DebuggerConfig checks out, given the connection types, the v8 flag and the
 * toolkit key. On Arm a checkout is expected to succeed, and the feature is read from the grant.
 * Elsewhere it is expected to be refused, and the feature is read back from FlexWrapper's last
 * error. Each test therefore holds on both kinds of machine.
 */
package com.belbelio.productconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbelio.licensing.flex.FlexWrapper;
import com.belbelio.productconfig.flex.Messages;
import com.belbelio.util.Platform;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DebuggerConfigTest {
    private final DebuggerConfig config = new DebuggerConfig();

    /**
     * The feature that a checkout asked for: the grant's on Arm, the refusal's on x86.
     */
    private String checkedOutFeature(Set<String> connectionTypes, boolean isV8, String toolkitKey) {
        try {
            ILicenseGrant grant = config.obtainLicenseGrant(connectionTypes, isV8, toolkitKey);
            assertTrue(Platform.isArm(), "the stand-in refuses every checkout");
            grant.dispose();
            // getFeature is read after dispose, so the grant must still give its feature name once
            // released.
            return grant.getFeature();
        } catch (LicenseException e) {
            assertFalse(Platform.isArm(), e.getMessage());
            // The refused checkout left the requested feature name in FlexWrapper's error state,
            // so it serves as the feature that was asked for.
            return FlexWrapper.getErrorFeatureName();
        }
    }

    @Test
    void dstreamConnectionChecksOutTheIceFeatureAtTheBuildVersion() throws Exception {
        String version = "5.0" + new ProductBuildDate().getBuildDate();
        try {
            ILicenseGrant grant = config.obtainLicenseGrant(Set.of("dstream"), false);
            assertTrue(Platform.isArm());
            // A grant prints as feature:version, for example ds_debugger_ice:5.0202612.
            assertEquals("ds_debugger_ice:" + version, grant.toString());
            assertTrue(grant.isPermanent());
            grant.dispose();
        } catch (LicenseException e) {
            assertFalse(Platform.isArm());
            assertTrue(e.getMessage().contains("\"ds_debugger_ice\" version " + version), e.getMessage());
            // The refusal text is expected without the LM_LICENSE_FILE advice.
            assertFalse(e.getMessage().contains("LM_LICENSE_FILE"));
        }
    }

    @Test
    void firstKnownConnectionTypePicksTheFeatureElseIce() {
        // LinkedHashSet keeps the given order. unknown is passed over, and CADI, the first known
        // type, picks ds_debugger_models ahead of gdbserver.
        Set<String> types = new LinkedHashSet<String>(List.of("unknown", "CADI", "gdbserver"));
        assertEquals("ds_debugger_models", checkedOutFeature(types, false, null));
        // A set with no known type falls back to the ICE feature.
        assertEquals("ds_debugger_ice", checkedOutFeature(Set.of("unknown"), false, null));
    }

    @Test
    void toolkitKeyPrefixesTheFeatureAndExplicitKeyWins() {
        // Sets the toolkit key to tk; finally clears it so the tests after this one see no
        // toolkit.
        System.setProperty(ToolkitProvider.SYSTEM_PROPERTY, "tk");
        try {
            assertTrue(config.isToolkit());
            // The key joins the feature with an underscore: tk plus ds_debugger_vstream.
            assertEquals("tk_ds_debugger_vstream", checkedOutFeature(Set.of("vstream"), false, null));
            // The explicit key other replaces the property's tk, and snapshot gives the plain
            // ds_debugger feature.
            assertEquals("other_ds_debugger", checkedOutFeature(Set.of("snapshot"), false, "other"));
        } finally {
            System.clearProperty(ToolkitProvider.SYSTEM_PROPERTY);
        }
        assertFalse(config.isToolkit());
    }

    @Test
    void armv8NeedsTheArmv8Toolkit() {
        // With isV8 true, the key other is refused and the message is exactly ARMV8_NOT_SUPPORTED.
        LicenseException e = assertThrows(LicenseException.class,
                () -> config.obtainLicenseGrant(Set.of("dstream"), true, "other"));
        assertEquals(Messages.ARMV8_NOT_SUPPORTED, e.getMessage());
        // cmsis-dap gives ds_debugger_cmsisdap, and the armv8 key is accepted and prefixes it.
        assertEquals("armv8_ds_debugger_cmsisdap", checkedOutFeature(Set.of("cmsis-dap"), true, "armv8"));
    }
}
