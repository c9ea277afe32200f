package com.belbelio.productconfig;

import com.belbelio.productconfig.flex.FlexController;
import com.belbelio.productconfig.flex.Messages;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A class to control licensing for the Debugger.
 */
public class DebuggerConfig {
    public static final String CONN_TYPE_SNAPSHOT = "snapshot";
    public static final String CONN_TYPE_CADI = "cadi";
    public static final String CONN_TYPE_DSTREAM = "dstream";
    public static final String CONN_TYPE_ULINK2 = "ulink2";
    public static final String CONN_TYPE_ULINKPRO = "ulinkpro";
    public static final String CONN_TYPE_CMSISDAP = "cmsis-dap";
    public static final String CONN_TYPE_GDBSERVER = "gdbserver";
    public static final String CONN_TYPE_VSTREAM = "vstream";

    private enum Feature {
        DebugWithCADIModel("ds_debugger_models", "5.0"),
        DebugWithCMSISDAP("ds_debugger_cmsisdap", "5.0"),
        DebugWithGDBServer("ds_debugger_gdbserver", "5.0"),
        DebugWithICE("ds_debugger_ice", "5.0"),
        DebugWithVStream("ds_debugger_vstream", "5.0"),
        DebugWithSnapshotViewer("ds_debugger", "5.0");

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

    private static final Map<String, Feature> featureMapping = new HashMap<String, Feature>(){{
        put(CONN_TYPE_CADI, Feature.DebugWithCADIModel);
        put(CONN_TYPE_CMSISDAP, Feature.DebugWithCMSISDAP);
        put(CONN_TYPE_DSTREAM, Feature.DebugWithICE);
        put(CONN_TYPE_GDBSERVER, Feature.DebugWithGDBServer);
        put(CONN_TYPE_SNAPSHOT, Feature.DebugWithSnapshotViewer);
        put(CONN_TYPE_ULINK2, Feature.DebugWithICE);
        put(CONN_TYPE_ULINKPRO, Feature.DebugWithICE);
        put(CONN_TYPE_VSTREAM, Feature.DebugWithVStream);
    }};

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
     * Obtain a license grant for the specified debug connection type. Checks for the presence of a
     * toolkit key (and if that is missing fetches a standard license grant).
     *
     * @param connectionTypes The connection types being used. Only the first one we understand is used.
     *
     * @return The obtained grant
     * @throws LicenseException The license could not be granted.
     */
    @NonNull
    public ILicenseGrant obtainLicenseGrant(Set<String> connectionTypes, boolean isV8) throws LicenseException {
        return obtainLicenseGrant(connectionTypes, isV8, null);
    }

    // An explicit toolkit key takes precedence over the one from the environment
    @NonNull
    public ILicenseGrant obtainLicenseGrant(Set<String> connectionTypes, boolean isV8, String toolkitKey) throws LicenseException {
        String toolkitPrefix = toolkitKey != null ? toolkitKey + '_' : getToolkitPrefix();

        if (isV8 && !toolkitPrefix.equals("armv8_"))
            throw new LicenseException(Messages.ARMV8_NOT_SUPPORTED);

        // Find the best option
        Feature feature = Feature.DebugWithICE;
        for (String connType : connectionTypes) {
            connType = connType.toLowerCase();
            Feature mapped = featureMapping.get(connType);
            if (mapped != null) {
                feature = mapped;
                break;
            }
        }
        return controller.checkoutLicense(toolkitPrefix + feature.feature, feature.version);
    }

    public boolean isToolkit() {
        return !getToolkitPrefix().isEmpty();
    }
}
