/*
 * Round-trips licence paths through LicensingInformationStore into the product config store. The
 * second store call replaces the first, and its null Flex directory removes the key instead of
 * storing a value. A second test checks that no store node is given when no config folder is set.
 */
package com.belbelio.productconfig.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.belbelio.prefs.IPrefsNode;
import com.belbelio.productconfig.ProductConfigStore;

import org.junit.jupiter.api.Test;

class LicensingInformationStoreTest {
    @Test
    void storedPathsAreLoadedBackAndANullPathIsRemoved() throws Exception {
        // The test run is expected to provide a config folder, so the store is configured.
        assertTrue(LicensingInformationStore.isStoreConfigured());
        LicensingInformationStore.store(new LicensingInformation("licence.map", "flex", "keil"));
        LicensingInformationStore.store(new LicensingInformation("other.map", null, "keil"));

        LicensingInformation info = LicensingInformationStore.load();
        assertEquals("other.map", info.getLicenseMapFile());
        assertNull(info.getFlexLicenseDirectory());
        assertEquals("keil", info.getKeilLicenseDirectory());

        // A later run reads the same file through a new node.
        IPrefsNode node = ProductConfigStore.getProductConfigStore("com.belbelio.productconfig");
        // sync takes up what the earlier store calls wrote, so get then sees the saved keys.
        node.sync();
        // The map file is kept under license-map-dir, and the null Flex directory left no
        // flex-license-info key.
        assertEquals("other.map", node.get("license-map-dir"));
        assertNull(node.get("flex-license-info"));
    }

    @Test
    void noConfigFolderMeansNoStore() {
        assumeTrue(System.getenv(ProductConfigStore.PRODUCT_CONFIG_STORE_ENVVAR) == null);
        // clearProperty returns the old folder, so finally can put it back for the other tests.
        String folder = System.clearProperty(ProductConfigStore.PRODUCT_CONFIG_STORE_PROPERTY);
        try {
            assertNull(ProductConfigStore.getProductConfigStore("com.belbelio.productconfig"));
        } finally {
            System.setProperty(ProductConfigStore.PRODUCT_CONFIG_STORE_PROPERTY, folder);
        }
    }
}
