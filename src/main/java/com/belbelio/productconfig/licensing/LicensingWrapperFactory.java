/*
 * Chooses the ILicensingInterface implementation: LicensingWrapperARM when Platform.isArm() is
 * true, otherwise LicensingWrapperX86, creating a new object on every call.
 */
package com.belbelio.productconfig.licensing;

import com.belbelio.productconfig.ILicensingInterface;
import com.belbelio.util.Platform;

public class LicensingWrapperFactory {
    public static ILicensingInterface getLicensingInterface() {
        return (Platform.isArm()) ? new LicensingWrapperARM()
                : new LicensingWrapperX86();
    }
}
