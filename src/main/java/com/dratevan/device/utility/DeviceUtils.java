/*
 * Gathers device, app and network facts, mostly through static methods that each query an Android
 * system service directly. The instance methods hand memory and storage figures to the shared
 * static SystemResourceInfo, so getInstance must be called before them. A single instance is
 * created lazily by getInstance, and its constructor starts a location tracker and registers a
 * signal strength listener with the telephony service.
 */
package com.dratevan.device.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dratevan.android.component.logging.AppLogger;

public class DeviceUtils {
	private Context context;
	private MobiGPSTracker gpsTracker;
	int counter = 0;
	private static DeviceUtils instance;
	private static String defaultValue="";
	private SignalStrengthListener signalListener;
	private static SystemResourceInfo systemInfo;
	private TelephonyManager telephonyManager;
	private DeviceUtils(Context context) {
		this.context = context;
		gpsTracker = new MobiGPSTracker(this.context);
		signalListener = new SignalStrengthListener(this.context); // We use the PhoneStateListener
		telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(signalListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS); // Listen for the SignalStrength
	}

	/**
	 * Keeps the instance built from the first context passed, but each call replaces systemInfo
	 * with a new SystemResourceInfo for the given context, dropping any figures it had cached.
	 */
	public static DeviceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceUtils(context);
		}
		systemInfo = new SystemResourceInfo(context);
		return instance;
	}

	public static String getDeviceId(Context context)
	{
		String deviceId;
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = mTelephonyMgr.getDeviceId();
		return deviceId;

	}

	public static String getOsVersion() {

		return Build.VERSION.RELEASE;

	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAppVersion(Context context) {

		PackageManager manager;
		manager = context.getPackageManager();
		PackageInfo info;

		// Stays empty when the package lookup or any other step throws, so callers get "" rather
		// than an exception.
		String version = "";
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {

			AppLogger.errorWithThrowable(e);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return version;
	}

	public static String getOperatorName(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return manager.getSimOperatorName();
	}

	/**
	 * Memory and storage come back as formatted text such as "1.5 Gb", computed on the first
	 * request and cached in systemInfo until getInstance runs again.
	 */
	public String getTotalMemory() {

		return systemInfo.getRamTotal();
	}

	public String getFreeMemory() {

		return systemInfo.getRamFree();

	}



	public String getStorageFree() {

		return systemInfo.getSystemFree();

	}

	public String getStorageTotal() {

		return systemInfo.getSystemTotal();

	}

	public static String getMacAddress(Context context) {

		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInf = wifiMan.getConnectionInfo();

		String macAddr = wifiInf.getMacAddress();
		// A null address is replaced with the fixed text "No Wifi Connection", so this method does
		// not return null.
		if (macAddr == null) {
			macAddr = "No Wifi Connection";
		}

		return macAddr;

	}

	public static String getAppName(Context context) {

		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = context.getApplicationInfo();

		return pm.getApplicationLabel(ai).toString();

	}

	
	/**
	 * Maps the telephony network type to "2G", "3G", "4G", "CDMA" or "Unknown" through
	 * SignalStrengthListener.
	 */
	public static String getNetworkType(Context context) {

		return SignalStrengthListener.getNetworkGeneration(context);

	}
}
