// Stand-in for dratevan.device.security.SelfProtector (the maker's device-security library, not in the sources):
// reports a device as compromised when its build is signed with test keys or a su binary / Superuser app is present.
package dratevan.device.security;

import android.os.Build;

import java.io.File;

public final class SelfProtector {

    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk", "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su",
            "/data/local/bin/su", "/data/local/xbin/su"
    };

    private SelfProtector() {
    }

    public static boolean isDeviceCompromised() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
