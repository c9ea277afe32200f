/*
 * Stands in for the native FlexLM calls on ARM, reporting every checkout as successful and
 * permanent without any native calls.
 */
package com.belbelio.productconfig.flex;

/**
 * ARM implementation of {@code IFlexWrapper} that grants every licence permanently.
 */

public class ArmFlexWrapper implements IFlexWrapper {
    /**
     * Shared empty array, so listFeatures never returns null here.
     */
    private static final String[] FEATURES = new String[0];

    @Override
    public void init() { }

    @Override
    public void term() { }

    @Override
    public String getError() {
        return null;
    }

    @Override
    public String getVersion(String featureName) {
        // A null version gives no support expiry date, so no warning is produced.
        return null;
    }

    @Override
    public int getExpiryDays(String featureName) {
        // 365000 is the value FlexController takes to mean a permanent licence.
        return 365000;
    }

    @Override
    public int checkoutLicense(String featureName, String version) {
        return 0;
    }

    @Override
    public void checkinLicense(String featureName) { }

    @Override
    public String[] listFeatures() {
        return FEATURES;
    }
}
