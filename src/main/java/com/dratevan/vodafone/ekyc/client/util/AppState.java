package com.dratevan.vodafone.ekyc.client.util;

import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.verification.api.KycFormDataSetter;
import com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession;
import com.dratevan.vodafone.ekyc.core.model.api.ResponseHolder;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberData;

public class AppState {
	public static AadhaarSession settingsRepo = null;
	public static KycApplication customerModel = null;
	public static ResponseHolder accountRepo = null;
	public static CustomerRecord profileModel = null;
	public static SessionState adsModel = null;

	public static CustomerData primaryTask = null;
	public static CustomerData secondaryTask = null;
	public static SubscriberData paymentModel = null;
	public static CustomerProfile walletModel = null;

	public static KycFormDataSetter dataModel = null;
	public static KycFormData captureModel = null;

	public static CustomerContract dialogHolderA = null;
	public static CustomerContract dialogHolderB = null;

	public static String subAddressKey = "sub_address";

	public static String requiredGeoTagKey = "requiredGeoTag";
	public static String requiredGeoTagSimexKey = "requiredGeoTagSimex";

	public static String forgotPasswordMsgKey = "forgotPasswordMsg";

	public static boolean geoTagRequired = false;
	public static boolean geoTagSimexRequired = false;

	// "Y" when the SIM exchange screens must tag the photos with the location (SimexFetchTask).
	public static String requiredGeoTagSimex = null;

	// "Y" when the non-eKYC prepaid screens must tag the photos with the location (requiredGeoTag
	// of the activation and MNP replies).
	public static String requiredGeoTag = null;

	// Set while the Secugen device is being locked to this application (RD capture request 101);
	// cleared when the screen starts and when the lock reply comes back.
	public static boolean isSecugenLocking = false;

	// When set, the next device poll first waits 10 s once, then clears it.
	public static boolean delayDeviceCheck = false;

	// Set once RdServiceHelper has re-broadcast a received OTP.
	public static boolean isOtpBroadcastSent = false;

	// Gender from the UIDAI (eKYC) reply, shown when it differs from the entered one.
	public static String uidaiGender = null;

	// Address text of the last eKYC reply.
	public static String fullAddress = null;
}
