package com.belbelio.productconfig;

import com.belbelio.productconfig.flex.FlexController;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;

/**
 * A class to control licensing for Streamline.
 */
public class StreamlineConfig {
    private enum Feature {
        Streamline("ds_profiler", "5.0"),
        Streamlinev8("armv8_ds_profiler", "5.0");

        private final String feature;
        private final String version;

        Feature(String feature, String version) {
            try {
                String dateString = new ProductBuildDate().getBuildDate();
                this.feature = feature;
                this.version = version + dateString;
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }
        }
    }

    private final FlexController controller = new FlexController();

    /**
     * Obtain the toolkit prefix from the environment or system property for development testing.
     * @return A toolkit prefix, or a blank String.
     */
    @NonNull
    protected String getToolkitPrefix() {
        return ToolkitProvider.getToolkitPrefix();
    }

    /**
     * Obtain a license grant for Streamline, using the ARMv8 feature when requested
     * and prefixing the toolkit key if one is present.
     *
     * @param isV8 Is the licences for ARMv8?
     * @return The obtained grant
     * @throws LicenseException The license could not be granted.
     */
    @NonNull
    public ILicenseGrant obtainLicenseGrant(boolean isV8) throws LicenseException {
        Feature feature = isV8 ? Feature.Streamlinev8 : Feature.Streamline;
        return controller.checkoutLicense(getToolkitPrefix() + feature.feature, feature.version);
    }
}
