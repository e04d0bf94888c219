/*
 * Runs iris capture through any installed app that answers the rdservice iris INFO and CAPTURE
 * intents. The constructor checks the enterprise iris permission and, if it is missing, activates
 * a license through SecBiometricLicenseManager. detectScanner launches an INFO handler with
 * request code 500. capture builds a PidOptions XML and launches the first CAPTURE handler with
 * request code 501. Results come back through the host activity's onActivityResult, and failures
 * are logged or shown as toasts.
 */
package com.dratevan.vodafone.ekyc.client.iris;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.sec.biometric.license.SecBiometricLicenseManager;

import java.util.List;

public class SamsungIrisDevice implements IrisDevice {
	Activity activity;
	private SecBiometricLicenseManager licenseManager;
	List scanActivities;
	final String logTag = "SamsungIris";

	private Intent scanIntent;

	public SamsungIrisDevice(Activity activity) {
		this.activity = activity;
		// Any exception, including one from getInstance, is only logged, so the object is still
		// built and licenseManager may stay null.
		try {
			licenseManager = SecBiometricLicenseManager.getInstance(activity);
			if (!hasPermission()) {
				AppLogger.info("License isActivated value "
						+ activateLicense());
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}
	}

	@Override
	public void detectScanner() {
		try {

			scanIntent = new Intent("in.gov.uidai.rdservice.iris.INFO");

			// MATCH_DEFAULT_ONLY keeps only handlers that accept an implicit launch, so the list
			// is empty when no such service app is installed.
			scanActivities = activity.getPackageManager()
					.queryIntentActivities(scanIntent,
							PackageManager.MATCH_DEFAULT_ONLY);

			boolean isIntentSafe = scanActivities.size() > 0;
			if (!isIntentSafe)
				Toast.makeText(activity, "No Iris Scanner Support available",
						Toast.LENGTH_SHORT).show();
			else {
				activity.startActivityForResult(scanIntent, 500);
				Thread.sleep(1000);
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}

	}

	@Override
	public void capture() {

		String pidOptions = buildPidOptions(2);
		startCapture(pidOptions);

	}

	public Activity getActivity() {
		return activity;
	}

	private void startCapture(String pidOptions) {
		PackageManager pkgManager = activity.getPackageManager();

		Intent actionIntent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
		// This query uses flags 0, unlike detectScanner, so it also lists handlers that lack the
		// default category.
		List activities = pkgManager.queryIntentActivities(actionIntent, 0);
		for (int i = 0; i < activities.size(); i++) {
			ResolveInfo info = (ResolveInfo) activities.get(i);

			Log.d(logTag,
					"setOnClickListener: " + info.activityInfo.packageName
							+ " : " + info.activityInfo.name);
		}
		if (activities.isEmpty()) {
			Toast.makeText(activity, "No Iris Scanner Support available",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// When several handlers exist, the first one the package manager returns is used; the loop
		// above only logs them.
		String packageName = ((ResolveInfo) activities.get(0)).activityInfo.packageName;
		String name = ((ResolveInfo) activities.get(0)).activityInfo.name;

		Log.d(logTag, "setOnClickListener " + packageName + " : " + name);

		actionIntent.setClassName(packageName, name);
		actionIntent.putExtra("PID_OPTIONS", pidOptions);

		try {
			// The intent is launched only when a network is active; otherwise a toast is shown and
			// nothing starts.
			if (isNetworkConnected()) {
				activity.startActivityForResult(actionIntent, 501);
			} else {
				Toast.makeText(activity,
						"Device is not connected to any network",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}

	}

	private String buildPidOptions(int count) {

		String timeout = "1200";
		String wadhValue = "";

		// The isVidEnable preference selects which of two fixed wadh values goes into the options.
		if (SecurePreferenceHelper.getSecureBoolean(activity, "isVidEnable")) {
			wadhValue = "8QSrHOmcQhlyjiSpIgCi7o2ugs78w+4jhckNk1jeIJg=";
			AppLogger.debug("wadh Value : " + wadhValue);
		} else {
			wadhValue = "NnuCz3pvg1BSPpUIKvx0p8YOb5edEyJzOEUY3Owu8fg=";
			AppLogger.debug("wadh Value : " + wadhValue);
		}

		Log.d(logTag, "startCaptureRegistered");
		// String.format gets no arguments, so the template must never contain a percent sign. With
		// count 2 it yields one Opts element: iCount 2, format 0, iType 0, pidVer 2.0, env P,
		// timeout 1200.
		String returnStr = String
				.format("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
						+ "<PidOptions ver=\"1.0\">"
						+ "<Opts iCount=\""
						+ count
						+ "\" "
						+ "format=\"0\" "
						+ "iType=\"0\" "
						+ "pidVer=\"2.0\" "
						+ "env=\"P\" "
						+ "timeout=\""
						+ timeout
						+ "\" "
						+ "wadh=\""
						+ wadhValue
						+ "\" "
						+ "/></PidOptions>");

		Log.d(logTag, "return1: " + returnStr);

		return returnStr;
	}

	private boolean hasPermission() {
		boolean hasIt = false;
		String permissionName = "com.sec.enterprise.biometric.permission.IRIS_RECOGNITION";
		try {
			AppLogger.info("INSIDE hasPermission ");
			int checkPermission = activity.getPackageManager()
					.checkPermission(permissionName, activity.getPackageName());

			// 0 is PackageManager.PERMISSION_GRANTED; any other value, or an exception, leaves
			// hasIt false.
			if (checkPermission == 0) {
				AppLogger.info(logTag + ">>> hasPermission : true");

				hasIt = true;
			}
		} catch (Exception ex) {
			// treated as permission not granted
		}
		if (!hasIt)
			AppLogger.info(logTag + ">>> hasPermission : false");

		return hasIt;
	}

	protected Boolean activateLicense() {
		try {
			if (licenseManager != null) {
				String ipk = getActivity().getResources().getString(R.string.IPK);
				String packageName = activity.getPackageName();

				Log.i("Activation", "packageName: " + packageName);
				// Returning true only means this call did not throw, not that the license is
				// active. False means there was no manager or an exception occurred.
				licenseManager.activateLicense(ipk,packageName);


				return true;
			}

		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}

		return false;
	}
	private boolean isNetworkConnected() {

		AppLogger.info("INSIDE networkConnected ");

		// getActiveNetworkInfo returns null when no network is active, and that case is reported
		// as not connected.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) activity
				.getSystemService(activity.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnected();
		}
		return false;
	}
}
