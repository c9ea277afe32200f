/*
 * Checks how the toolkit system property becomes a key and a feature prefix. Unset gives a null
 * key and an empty prefix, armv8 gives the prefix armv8_, and an empty value gives an empty prefix
 * rather than a lone underscore.
 */
package com.belbelio.productconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import org.junit.jupiter.api.Test;

class ToolkitProviderTest {
    @Test
    void keyFromThePropertyGivesThePrefix() {
        // Skipped when the environment variable is set, since it would supply a key and the unset
        // case could not be checked.
        assumeTrue(System.getenv(ToolkitProvider.ENVIRONMENT_VARIABLE) == null);
        assertNull(ToolkitProvider.getToolkitKey());
        assertEquals("", ToolkitProvider.getToolkitPrefix());
        try {
            System.setProperty(ToolkitProvider.SYSTEM_PROPERTY, "armv8");
            assertEquals("armv8", ToolkitProvider.getToolkitKey());
            assertEquals("armv8_", ToolkitProvider.getToolkitPrefix());
            System.setProperty(ToolkitProvider.SYSTEM_PROPERTY, "");
            assertEquals("", ToolkitProvider.getToolkitPrefix());
        } finally {
            System.clearProperty(ToolkitProvider.SYSTEM_PROPERTY);
        }
    }
}
