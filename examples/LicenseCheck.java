/*
 * Command-line example that drives the licensing code end to end. It builds a version string from
 * the build date and checks out each argument as a feature, printing and then releasing the grant.
 * It then prints the manager's licensed features, asks the debugger and Streamline configurations
 * for their grants, and prints the checkout log. Each refusal is caught around its own step, so
 * one refused feature does not stop the steps after it.
 */
import com.belbelio.productconfig.DebuggerConfig;
import com.belbelio.productconfig.ILicenseGrant;
import com.belbelio.productconfig.LicenseException;
import com.belbelio.productconfig.ProductBuildDate;
import com.belbelio.productconfig.StreamlineConfig;
import com.belbelio.productconfig.licensing.LicensingManager;
import com.belbelio.productconfig.log.CheckoutLog;
import com.belbelio.productconfig.log.ICheckoutLogEntry;

import java.util.Arrays;
import java.util.Set;

/**
 * Checks out each feature named as an argument through LicensingManager, lists the licensed
 * features, asks DebuggerConfig and StreamlineConfig for their grants and prints the checkout log.
 */
public class LicenseCheck {
    public static void main(String[] features) throws Exception {
        // Licence paths from LicensingInformationStore, the log in its default file.
        LicensingManager manager = LicensingManager.getInstance(true);
        // The build date follows "5.0" directly; ProductBuildDateTest reads it as yyyyMM, so
        // 202612 gives the version 5.0202612.
        String version = "5.0" + new ProductBuildDate().getBuildDate();
        for (String feature : features) {
            try {
                // The tests expect repeated checkouts of one feature to return one shared grant,
                // held once per checkout.
                ILicenseGrant grant = manager.checkoutLicense(feature, version);
                print(feature, grant);
                // Disposing right after printing releases this checkout's hold, so grants from the
                // loop do not stay counted as held.
                grant.dispose();
            } catch (LicenseException e) {
                // Only this feature is refused; the loop goes on with the next argument.
                System.out.println(feature + ": refused: " + e.getMessage());
            }
        }
        System.out.println("Licensed features: " + Arrays.toString(manager.listFeatures()));

        try {
            // DebuggerConfigTest expects a DSTREAM connection to ask for ds_debugger_ice; false is
            // the isV8 flag, as in those tests.
            ILicenseGrant grant = new DebuggerConfig().obtainLicenseGrant(Set.of(DebuggerConfig.CONN_TYPE_DSTREAM), false);
            print("Debugger (dstream)", grant);
            grant.dispose();
        } catch (LicenseException e) {
            System.out.println("Debugger (dstream): refused: " + e.getMessage());
        }
        try {
            ILicenseGrant grant = new StreamlineConfig().obtainLicenseGrant(false);
            print("Streamline", grant);
            grant.dispose();
        } catch (LicenseException e) {
            System.out.println("Streamline: refused: " + e.getMessage());
        }

        System.out.println("Checkout log, newest first:");
        for (ICheckoutLogEntry entry : CheckoutLog.getInstance().getEntries()) {
            // A refused entry is printed with its exception's message, so getCheckoutException is
            // read only when wasSuccessful is false.
            System.out.println("  " + entry.getCheckoutDate() + " " + entry.getFeatureName() + " "
                    + entry.getFeatureVersion() + ": " + (entry.wasSuccessful() ? "granted"
                    : "refused: " + entry.getCheckoutException().getMessage()));
        }
    }

    /**
     * Prints one line per grant; an empty warnings array prints as [].
     */
    private static void print(String name, ILicenseGrant grant) {
        System.out.println(name + ": granted, " + grant.getDaysTillExpiry() + " days till expiry, "
                + (grant.isPermanent() ? "permanent" : "not permanent")
                + " " + Arrays.toString(grant.getWarnings()));
    }
}
