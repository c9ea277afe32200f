/*
 * Loads a native library once, when the class is first initialised, and then passes each licensing
 * call straight to the matching static method of LicenseMappingWrapper. Instances keep no state of
 * their own. Only init changes an argument before passing it on. If loading fails for any reason,
 * class initialisation fails with an UnsatisfiedLinkError, and none of the forwarding methods can
 * be reached.
 */
package com.belbelio.productconfig.licensing;

import com.belbelio.licensing.licensemapping.LicenseMappingWrapper;
import com.belbelio.productconfig.ILicensingInterface;
import com.belbelio.util.libs.LibLoaderHelper;

import java.io.File;

/**
 * This class provides an interface to the native code implementing licensing.
 *
 */
public class LicensingWrapperX86 implements ILicensingInterface
{
	private static final String NATIVE_LIBRARY_NAME = "LicenseMappingWrapper";
    /**
     * The static initialiser runs before any instance or method of this class is used, so the
     * library is always loaded before the first native call.
     */
    static
    {
		try {
			// Load the DLL from the full path.
			File path = LibLoaderHelper.resolve(NATIVE_LIBRARY_NAME,LicenseMappingWrapper.class);
            System.load(path.getPath());
            
		} catch (Throwable ex) {
			// Any Throwable is wrapped, including runtime exceptions from path resolution, and the
			// original is kept as the cause. An Error thrown from a static initialiser propagates
			// as is, and later attempts to use the class then fail with NoClassDefFoundError.
			UnsatisfiedLinkError rethrown = new UnsatisfiedLinkError("failed to load native library " + NATIVE_LIBRARY_NAME);
			rethrown.initCause(ex);
			throw rethrown;
		}
    }  
    
    public int init( final String licensingMapLocation, final String flexLMLicense, final String keilSoft )
    {
    	// An empty flexLMLicense is passed on as null, so "" and null reach the native code alike;
    	// any other value, such as "1234@host", is passed unchanged.
    	return LicenseMappingWrapper.init(licensingMapLocation, flexLMLicense != null && flexLMLicense.isEmpty() ? null : flexLMLicense, keilSoft);
    }
    
    public void term()
    {
    	LicenseMappingWrapper.term();
    }
    
    public int refreshLicensePath()
    {
    	return LicenseMappingWrapper.refreshLicensePath();
    }
    
    public int checkoutLicense( final String feature, final String version )
    {
    	return LicenseMappingWrapper.checkoutLicense(feature, version);
    }
    
    public int checkinLicense( final String feature, final String version )
    {
    	return LicenseMappingWrapper.checkinLicense(feature, version);
    }
    
    public String getError()
    {
    	return LicenseMappingWrapper.getError();
    }
    
	public String[] listFeatures()
    {
	    return LicenseMappingWrapper.listFeatures();
    }
	
	public String getActualVersion( final String feature, final String version )
	{
		return LicenseMappingWrapper.getActualVersion(feature, version);
    }

	public int getExpiryDays( final String feature, final String version )
	{
		return LicenseMappingWrapper.getExpiryDays(feature, version);
	}

	public String getSerialNumber( final String feature, final String version )
	{
		return LicenseMappingWrapper.getSerialNumber(feature, version);
	}

	public boolean isNodeLocked( final String feature, final String version )
	{
		return LicenseMappingWrapper.isNodeLocked(feature, version);
	}
}
