/*
 * Chooses the fingerprint scanner to use from the "vendorName" secure preference and reports
 * whether that vendor's device is connected. A UsbScannerDetector, created once with the initial
 * vendor, performs the connection checks. Vendor scanner singletons are obtained on demand.
 * isDeviceReady first calls refreshVendor, so a vendor changed in preferences is picked up before
 * the check. The Morpho methods act only when the current vendor is Morpho.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

import android.app.Activity;
import android.widget.ImageView;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class FingerprintScannerManager {
	private Activity activity;
	private String vendorName;
	private String tag = FingerprintScannerManager.class.getSimpleName();
	private final UsbScannerDetector vendorSdk;
	private ScannerCallback listener;

	private PrecisionScanner precisionScanner;
	private SecuGenScanner secugenScanner;
	private MantraScanner mantraScanner;
	private StartekScanner startekScanner;
	private MorphoScanner morphoScanner;
	
	private final String morphoName = "Morpho";
	private final String threeMName = "3M";
	private final String digitalPersonaName = "Digital Persona";
	private final String secugenName = "Secugen";

	public FingerprintScannerManager(Activity activity, ScannerCallback listener) {
		super();
		this.activity = activity;
		this.listener = listener;
		// Only Digital Persona and Secugen get their scanner instances created eagerly; the other
		// vendors are created later in refreshVendor.
		vendorName = SecurePreferenceHelper.getSecureString(this.activity, "vendorName");
		vendorSdk = new UsbScannerDetector(this.activity, vendorName);
		if (vendorName != null) {
			if (vendorName.equalsIgnoreCase(digitalPersonaName)) {
			precisionScanner = PrecisionScanner.getInstance(this.activity, this.listener);
			} else if (vendorName.equalsIgnoreCase(secugenName)) {
				secugenScanner = SecuGenScanner.getInstance(this.activity, this.listener);
			}
		}

	}

	public void setPreview(ImageView preview) {
	}

	/**
	 * Vendor names match without regard to case. A null or unrecognised vendor gives false. For
	 * example, "mantra" calls isMantraDeviceAttached.
	 */
	public boolean isDeviceReady() {
		refreshVendor();
		boolean isReady = false;
		if (vendorName == null) {
			return isReady;
		}
		if (vendorName.equalsIgnoreCase(digitalPersonaName)) {
			isReady = vendorSdk.isPrecisionDeviceConnected();
		} else if (vendorName.equalsIgnoreCase("Startek")) {
			isReady = vendorSdk.isStartekDeviceConnected();
		} else if (vendorName.equalsIgnoreCase("Mantra")) {
			isReady = vendorSdk.isMantraDeviceAttached();
		} else if (vendorName.equalsIgnoreCase(secugenName)) {
			isReady = vendorSdk.isSecuGenDeviceConnected();
		} else if (vendorName.equalsIgnoreCase(morphoName)) {
			isReady = vendorSdk.isMorphoDeviceConnected();
		} else if (vendorName.equalsIgnoreCase("Tatvik")) {
			isReady = vendorSdk.isTatvikDeviceConnected();
		} else if (vendorName.equalsIgnoreCase("Gemalto")) {
			isReady = vendorSdk.isGemaltoDeviceConnected();
		}
		return isReady;
	}

	/**
	 * Works in two steps. If no vendor is known yet, it adopts the stored one without creating a
	 * scanner, so the second step then finds them equal. If a known vendor differs from the stored
	 * one (a case-sensitive comparison), it switches and fetches the matching scanner singleton.
	 * If the stored value became null, vendorName becomes null.
	 */
	private void refreshVendor() {

		if (vendorName == null && (SecurePreferenceHelper.getSecureString(activity, "vendorName") != null)) {
			vendorName = SecurePreferenceHelper.getSecureString(activity, "vendorName");
		}

		if ((vendorName != null)
				&& (!vendorName.equals(SecurePreferenceHelper.getSecureString(activity, "vendorName")))) {
			vendorName = SecurePreferenceHelper.getSecureString(activity, "vendorName");
			if (vendorName == null) {
				return;
			}
			if (vendorName.equalsIgnoreCase(morphoName)) {
				morphoScanner = MorphoScanner.getInstance(activity, listener);
			} else if (vendorName.equalsIgnoreCase(digitalPersonaName)) {
				precisionScanner = PrecisionScanner.getInstance(activity, listener);
			} else if (vendorName.equalsIgnoreCase("Startek")) {
				startekScanner = StartekScanner.getInstance(activity, listener);
			} else if (vendorName.equalsIgnoreCase("Mantra")) {
				mantraScanner = MantraScanner.getInstance(activity, listener);
			} else if (vendorName.equalsIgnoreCase(secugenName)) {
				secugenScanner = SecuGenScanner.getInstance(activity, listener);
			}
		}
	}

	/**
	 * The Morpho singleton is fetched lazily here, so cancelling works even if refreshVendor never
	 * created it.
	 */
	public void cancelMorphoAcquisition() {
		if (this.vendorName != null && vendorName.equalsIgnoreCase(morphoName)) {
			if (morphoScanner == null) {
				morphoScanner = MorphoScanner.getInstance(activity, listener);
			}
			morphoScanner.cancelLiveAcquisition();
		}
	}

	/**
	 * Does nothing unless this manager already holds a Morpho instance.
	 */
	public void releaseMorpho() {
		if (this.vendorName != null && vendorName.equalsIgnoreCase(morphoName) && morphoScanner != null) {
			morphoScanner.releaseSensor();
		}
	}
}
