/*
 * Checks whether the device's maker and model match a shortlisted platform, caches the answer and
 * copies it into SessionState. Activates an enterprise license when the model appears in
 * EmptyStringArrays.emptyStrings.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.Context;
import android.os.Build;

import com.dratevan.vodafone.ekyc.core.config.EmptyStringArrays;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

public class LicenseUtil {
	private static Boolean cachedResult = null;

	public static boolean isLicensedDevice(Context context) {
		// Computed once per process; later calls return the cache and do not set the SessionState
		// flag again.
		if (cachedResult == null) {
			cachedResult = isTargetDevice();
			SessionState.getInstance().setFlag(cachedResult);

		}
		return cachedResult;
	}

	private static boolean isTargetDevice() {
		String manufacturer = Build.MANUFACTURER;
		// The key is maker and model joined by a space, e.g. maker Acme and model X100 give Acme
		// X100, compared ignoring case.
		String platformKey = manufacturer.concat(" "
				+ Build.MODEL);

		String shortlistedPlatform = "";
		if (platformKey.equalsIgnoreCase(shortlistedPlatform)) {
			return true;
		} else {
			return false;
		}
	}

	public static void activateLicenseIfNeeded(Context

	context) {
		// Each matching entry triggers activation, so a model listed twice is activated twice.
		for (int i = 0; i < EmptyStringArrays.emptyStrings.length; i++) {
			if (Build.MODEL.equals(EmptyStringArrays.emptyStrings[i])) {
				activateLicense2(context);
			}
		}
	}

	private static void activateLicense2(Context

	context) {
		{
			String key = "";
			EnterpriseLicenseManager.getInstance(context).activateLicense(key);
		}
	}

}
