// Stand-in for com.sec.biometric.license.SecBiometricLicenseManager (Samsung biometric licence server, not served):
// it ALWAYS REFUSES; every activation fails with a SecurityException.
package com.sec.biometric.license;

import android.content.Context;

public class SecBiometricLicenseManager {

    private SecBiometricLicenseManager() {
    }

    public static SecBiometricLicenseManager getInstance(Context context) {
        return new SecBiometricLicenseManager();
    }

    public void activateLicense(String licenseKey, String packageName) {
        throw new SecurityException("Biometric licence refused");
    }
}
