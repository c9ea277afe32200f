/*
 * Implements IFlexWrapper by forwarding every call to the static FlexWrapper methods, which reach
 * the FlexLM natives. The static block loads the native library once, when the class is first
 * initialised, so the natives are bound before any instance method runs.
 */
package com.belbelio.productconfig.flex;

import com.belbelio.licensing.flex.FlexWrapper;
import com.belbelio.util.libs.LibLoaderHelper;

import java.io.File;

/**
 * X86 native implementation of {@code IFlexWrapper}.
 */

public class X86FlexWrapper implements IFlexWrapper {
    /** The name of the native library to load. */
    private static final String NATIVE_LIBRARY_NAME = "flexwrapper";

    //
    // Load the native library.
    //
    static {
        try {
            // The library file is resolved relative to FlexWrapper.class, and System.load needs
            // the full path that this returns.
            File path = LibLoaderHelper.resolve(NATIVE_LIBRARY_NAME, FlexWrapper.class);
            System.load(path.getPath());
        }
        catch (Throwable t) {
            // Any failure, including one from resolving the path, is rethrown as an
            // UnsatisfiedLinkError that carries the original cause. Class initialisation then
            // fails, and later uses of the class also fail.
            UnsatisfiedLinkError err = new UnsatisfiedLinkError("failed to load native library " + NATIVE_LIBRARY_NAME);
            err.initCause(t);
            throw err;
        }
    }

    @Override
    public void init() {
        FlexWrapper.init();
    }

    @Override
    public void term() {
        FlexWrapper.term();
    }

    @Override
    public String getError() {
        return FlexWrapper.getError();
    }

    @Override
    public String getVersion(String featureName) {
        return FlexWrapper.getVersion(featureName);
    }

    @Override
    public int getExpiryDays(String featureName) {
        return FlexWrapper.getExpiryDays(featureName);
    }

    @Override
    public int checkoutLicense(String featureName, String version) {
        return FlexWrapper.checkoutLicense(featureName, version);
    }

    @Override
    public void checkinLicense(String featureName) {
        FlexWrapper.checkinLicense(featureName);
    }

    @Override
    public String[] listFeatures() {
        return FlexWrapper.listFeatures();
    }
}
