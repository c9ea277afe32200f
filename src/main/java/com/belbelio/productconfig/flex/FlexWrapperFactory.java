package com.belbelio.productconfig.flex;

import com.belbelio.util.Platform;

/**
 * A factory to get {@code IFlexWrapper} implementations for different platforms
 */
public class FlexWrapperFactory {

    public static IFlexWrapper getFlexWrapper() {
        return Platform.isArm() ? new ArmFlexWrapper() : new X86FlexWrapper();
    }
}
