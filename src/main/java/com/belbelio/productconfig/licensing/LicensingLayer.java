/*
 * Lazily created singleton ILayer for this package, built by AbstractLayer with the identifier
 * "LIC" and this class's package.
 */
package com.belbelio.productconfig.licensing;

import com.belbelio.text.AbstractLayer;
import com.belbelio.text.ILayer;

public final class LicensingLayer extends AbstractLayer {
    private static ILayer instance = null;

    private LicensingLayer() {
        super("LIC", LicensingLayer.class.getPackage());
    }

    public static ILayer getInstance() {
        if (instance == null) {
            instance = new LicensingLayer();
        }
        return instance;
    }

}
