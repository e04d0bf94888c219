/*
 * Sends the app's usage, timing and device analytics to two optional sinks: an in-house tracker
 * held in localAnalytics and the Flurry SDK. Each sink has its own flag, both start off, and
 * setLocalTracking and setFlurryTracking switch them. Callers get the single shared instance
 * through getInstance and then call a track method. Most methods build a fresh String-to-String
 * map from secure preferences, DeviceUtils, Build or the shared TimingHelper, and hand that same
 * map and event name to each enabled sink. Timing values become bucket labels before sending, and
 * some methods reset the timers they read once the event is out.
 */
package com.dratevan.vodafone.ekyc.core.util;

import android.content.Context;
import android.os.Build;

import com.flurry.android.FlurryAgent;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor is private, so getInstance is the only way to build this class; its flags,
 * context and timer helper act as state shared by every caller of getInstance.
 */
public class AnalyticsTracker {

	/**
	 * Set by the first getInstance call and never cleared anywhere in this class, so the first
	 * instance lives for as long as the class stays loaded.
	 */
	public static AnalyticsTracker instance;

	private static final String TAG = AnalyticsTracker.class.getSimpleName();
	/**
	 * Holds the context given to the first getInstance call. It is used for every preference read
	 * and write, device query and local tracker lookup, except in the two methods that take their
	 * own Context parameter.
	 */
	private Context context;

	/**
	 * Fully qualified because it shares this class's simple name. It stays null until
	 * setLocalTracking(true) assigns it, and each use is guarded by localEnabled, which can only
	 * turn true in that same call, so the guard also keeps it from being used while null.
	 */
	private com.dratevan.analytics.AnalyticsTracker localAnalytics;
	/**
	 * Gate for every localAnalytics call; checked separately from the Flurry flag, so either sink
	 * can run alone.
	 */
	private boolean localEnabled;
	/**
	 * Gate for FlurryAgent event and error calls; turning it on needs no further setup because
	 * configureFlurry already ran in the constructor.
	 */
	private boolean flurryEnabled;

	/**
	 * Named-duration helper read by every timing method, reset by resetTimers and by the per-key
	 * resets, and also the source of the density label used by trackDeviceDpi and
	 * trackDeviceMetaData.
	 */
	private TimingHelper timers;

	/**
	 * Runs once, under the synchronized getInstance. Flurry is initialised here before any event
	 * can be logged, which is why setFlurryTracking only has to flip a flag later.
	 */
	private AnalyticsTracker(Context context)
	{
		this.context = context;

		// Both sinks start disabled, so a fresh instance sends nothing until a setter turns one
		// on; the Flurry SDK is still initialised just below regardless.
		localEnabled = false;
		flurryEnabled = false;

		// configure flurry here.
		configureFlurry();

		// timers are always configured.
		timers = TimingHelper.getInstance(context);
	}

	/**
	 * Synchronized so two threads calling at the same moment cannot each build an instance and run
	 * the Flurry setup twice. Once built, the context argument of later calls is ignored; for
	 * example, a second call from another screen still gets the tracker holding the first context.
	 */
	public static synchronized AnalyticsTracker getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AnalyticsTracker(context);
		}
		return instance;
	}

	/**
	 * Enables SDK logging at the level given and initialises the agent with the key passed here.
	 * It runs from the constructor whatever flurryEnabled says, so the SDK is set up even while
	 * Flurry event tracking is off.
	 */
	private void configureFlurry()
	{
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogLevel(2);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.init(context, "YOUR_FLURRY_API_KEY");
	}

	/**
	 * Enabling fetches the in-house tracker for the stored context every time it is called with
	 * true. Disabling only clears the flag and leaves the last tracker referenced but unused until
	 * it is enabled again.
	 */
	public void setLocalTracking(boolean enable)
	{
		localEnabled = enable;
		if (localEnabled)
		{
			localAnalytics = com.dratevan.analytics.AnalyticsTracker.getInstance(context);
		}
	}

	/**
	 * Only flips the flag; no SDK call is made, because initialisation already happened in
	 * configureFlurry.
	 */
	public void setFlurryTracking(boolean enable)
	{
		flurryEnabled = enable;
	}

	/**
	 * Sends the stored circleCode preference under CircleNo as ActivationCircleWise. When the
	 * preference reads back null, the method returns without sending anything to either sink.
	 */
	public void trackActivationCircle()
	{
		// circle wise
		String CircleNumber = SecurePreferenceHelper.getSecureString(context, "circleCode");
		if (CircleNumber != null)
		{
			// A new map per call, so nothing from an earlier event leaks into this one; the same
			// map object goes to both sinks.
			HashMap<String, String> circleNumberWise = new HashMap<String, String>();
			circleNumberWise.put("CircleNo", CircleNumber);

			// track local Analytics
			if (localEnabled)
			{
				localAnalytics.trackEvent("ActivationCircleWise", circleNumberWise);
			}

			// flurry Analytics
			if (flurryEnabled)
			{
				FlurryAgent.logEvent("ActivationCircleWise", circleNumberWise);
			}
		}
	}

	/**
	 * Same as trackActivationCircle except for the event name MNPCircleWise; a null circle code
	 * again means no event.
	 */
	public void trackMnpCircle()
	{
		// circle wise
		String CircleNumber = SecurePreferenceHelper.getSecureString(context, "circleCode");
		if (CircleNumber != null)
		{
			HashMap<String, String> circleNumberWise = new HashMap<String, String>();
			circleNumberWise.put("CircleNo", CircleNumber);

			// track local Analytics
			if (localEnabled)
			{
				localAnalytics.trackEvent("MNPCircleWise", circleNumberWise);
			}

			// flurry Analytics
			if (flurryEnabled)
			{
				FlurryAgent.logEvent("MNPCircleWise", circleNumberWise);
			}
		}
	}

	/**
	 * Same circle-code pattern under the event name MPESACircleWise; nothing is sent when the
	 * preference is null.
	 */
	public void trackMpesaCircle()
	{
		// circle wise
		String CircleNumber = SecurePreferenceHelper.getSecureString(context, "circleCode");
		if (CircleNumber != null)
		{
			HashMap<String, String> circleNumberWise = new HashMap<String, String>();
			circleNumberWise.put("CircleNo", CircleNumber);

			// track local Analytics
			if (localEnabled)
			{
				localAnalytics.trackEvent("MPESACircleWise", circleNumberWise);
			}

			// flurry Analytics
			if (flurryEnabled)
			{
				FlurryAgent.logEvent("MPESACircleWise", circleNumberWise);
			}
		}
	}

	/**
	 * Gathers nine durations of the activation flow into one ActivationTime event, each under its
	 * own parameter name. The timers are only read here, not reset, so calling this and then
	 * trackActivationTimeByNetwork reports the same durations twice.
	 */
	public void trackActivationTimes()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		// Both locals are overwritten before each use, so their starting values never reach the
		// map.
		int timeInMillis = 0;
		String bucketString = "";

		// total activation time
		timeInMillis = timers.getDuration("TotalTime");
		bucketString = timers.getMinuteBucket(timeInMillis);
		params.put("ActivationTime", bucketString);

		// barcode scanning time required
		timeInMillis = timers.getDuration("BScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("BarcodeScanning", bucketString);

		// retailer agent scanning time required
		timeInMillis = timers.getDuration("RAScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("RetailerAgentScanning", bucketString);

		// sim availability time required
		timeInMillis = timers.getDuration("SATimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SimAvailability", bucketString);

		// subscriber scanning time required
		timeInMillis = timers.getDuration("SubscriberScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SubscriberScanning", bucketString);

		// subscriber verification time required
		timeInMillis = timers.getDuration("SVTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SubscriberVerification", bucketString);

		// subscriber consent scanning time required
		timeInMillis = timers.getDuration("SCScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SubscriberConsentScanning", bucketString);

		// subscriber consent time required
		timeInMillis = timers.getDuration("SCTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SubscriberConsent", bucketString);

		// cif submission time required
		timeInMillis = timers.getDuration("CSTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("CIFSubmission", bucketString);

		// track localAnalytics
		if (localEnabled)
		{
			// Local first, then Flurry; both receive the identical map, so a change to a parameter
			// name affects both sinks at once.
			localAnalytics.trackEvent("ActivationTime", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("ActivationTime", params);
		}
	}

	/**
	 * Mirrors trackActivationTimes but reads the MNP-prefixed timer keys and sends MNPTime. Every
	 * parameter name also carries the MNP prefix, so the two flows never share a parameter name.
	 * As with the activation version, nothing is reset here.
	 */
	public void trackMnpTimes()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int timeInMillis = 0;
		String bucketString = "";

		// total mnp time
		timeInMillis = timers.getDuration("MNPTotalTime");
		bucketString = timers.getMinuteBucket(timeInMillis);
		params.put("MNPTime", bucketString);

		// mnp barcode scanning time required
		timeInMillis = timers.getDuration("MNPBScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPBarcodeScanning", bucketString);

		// mnp retailer agent scanning time required
		timeInMillis = timers.getDuration("MNPRAScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPRetailerAgentScanning", bucketString);

		// mnp sim availability time required
		timeInMillis = timers.getDuration("MNPSATimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSimAvailability", bucketString);

		// mnp subscriber scanning time required
		timeInMillis = timers.getDuration("MNPSubscriberScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSubscriberScanning", bucketString);

		// mnp subscriber verification time required
		timeInMillis = timers.getDuration("MNPSVTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSubscriberVerification", bucketString);

		// mnp subscriber consent scanning time required
		timeInMillis = timers.getDuration("MNPSCScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSubscriberConsentScanning", bucketString);

		// mnp subscriber consent time required
		timeInMillis = timers.getDuration("MNPSCTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSubscriberConsent", bucketString);

		// mnp cif submission time required
		timeInMillis = timers.getDuration("MNPCSTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPCIFSubmission", bucketString);

		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("MNPTime", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MNPTime", params);
		}
	}

	/**
	 * Mirrors trackActivationTimes for the MPESA-prefixed timer keys and sends MPESATime. It only
	 * reads the timers and leaves them as they are.
	 */
	public void trackMpesaTimes()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int timeInMillis = 0;
		String bucketString = "";

		// total mpesa time
		timeInMillis = timers.getDuration("MPESATotalTime");
		bucketString = timers.getMinuteBucket(timeInMillis);
		params.put("MPESATime", bucketString);

		// mpesa barcode scanning time required
		timeInMillis = timers.getDuration("MPESABScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESABarcodeScanning", bucketString);

		// mpesa retailer agent scanning time required
		timeInMillis = timers.getDuration("MPESARAScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESARetailerAgentScanning", bucketString);

		// mpesa sim availability time required
		timeInMillis = timers.getDuration("MPESASATimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASimAvailability", bucketString);

		// mpesa subscriber scanning time required
		timeInMillis = timers.getDuration("MPESASubscriberScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASubscriberScanning", bucketString);

		// mpesa subscriber verification time required
		timeInMillis = timers.getDuration("MPESASVTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASubscriberVerification", bucketString);

		// mpesa subscriber consent scanning time required
		timeInMillis = timers.getDuration("MPESASCScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASubscriberConsentScanning", bucketString);

		// mpesa subscriber consent time required
		timeInMillis = timers.getDuration("MPESASCTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASubscriberConsent", bucketString);

		// mpesa cif submission time required
		timeInMillis = timers.getDuration("MPESACSTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESACIFSubmission", bucketString);

		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("MPESATime", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MPESATime", params);
		}
	}

	/**
	 * Reports the five numbered step timers plus barcode scanning and the total, rather than the
	 * consumed-time keys of trackActivationTimes. BScanningTimeConsumed and TotalTime appear in
	 * both events, and only TotalTime is bucketed by minutes.
	 */
	public void trackActivationBreakUp()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int timeInMillis = 0;
		String bucketString = "";

		// barcode scanning time required
		timeInMillis = timers.getDuration("BScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("BarcodeScanning", bucketString);

		// step1-number selection time required
		timeInMillis = timers.getDuration("Step1-NumberSelection");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("Step1-NumberSelection", bucketString);

		// step2-retailer verification time required
		timeInMillis = timers.getDuration("Step2-RetailerVerification");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("Step2-RetailerVerification", bucketString);

		// step3-subscriber verification time required
		timeInMillis = timers.getDuration("Step3-SubscriberVerification");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("Step3-SubscriberVerification", bucketString);

		// step4-CIF confirmation time required
		timeInMillis = timers.getDuration("Step4-CifConfirmation");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("Step4-CifConfirmation", bucketString);

		// step5-subscriber consent time required
		timeInMillis = timers.getDuration("Step5-SubscriberConsent");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("Step5-SubscriberConsent", bucketString);

		// total activation time
		timeInMillis = timers.getDuration("TotalTime");
		bucketString = timers.getMinuteBucket(timeInMillis);
		params.put("ActivationTime", bucketString);

		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("ActivationBreakUpTime", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("ActivationBreakUpTime", params);
		}
	}

	/**
	 * MNP version of the break-up event: the same five numbered steps, barcode scanning and the
	 * total, read from MNP-prefixed keys and sent as MNPBreakUpTime without resetting anything.
	 */
	public void trackMnpBreakUp()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int timeInMillis = 0;
		String bucketString = "";

		// barcode scanning time
		timeInMillis = timers.getDuration("MNPBScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPBarcodeScanning", bucketString);

		// step1-mnp number selection time
		timeInMillis = timers.getDuration("MNPStep1-NumberSelection");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPStep1-NumberSelection", bucketString);

		// step2-mnp retailer verification time
		timeInMillis = timers.getDuration("MNPStep2-RetailerVerification");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPStep2-RetailerVerification", bucketString);

		// step3-mnp subscriber verification time
		timeInMillis = timers.getDuration("MNPStep3-SubscriberVerification");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPStep3-SubscriberVerification", bucketString);

		// step4-mnp CIF confirmation time
		timeInMillis = timers.getDuration("MNPStep4-CifConfirmation");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPStep4-CifConfirmation", bucketString);

		// step5-mnp subscriber consent time
		timeInMillis = timers.getDuration("MNPStep5-SubscriberConsent");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPStep5-SubscriberConsent", bucketString);

		// mnp total time
		timeInMillis = timers.getDuration("MNPTotalTime");
		bucketString = timers.getMinuteBucket(timeInMillis);
		params.put("MNPTime", bucketString);

		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("MNPBreakUpTime", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MNPBreakUpTime", params);
		}
	}

	/**
	 * MPESA version of the break-up event, reading MPESA-prefixed keys and sending
	 * MPESABreakUpTime; no timers are reset.
	 */
	public void trackMpesaBreakUp()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int timeInMillis = 0;
		String bucketString = "";

		// barcode scanning time
		timeInMillis = timers.getDuration("MPESABScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESABarcodeScanning", bucketString);

		// step1-mpesa number selection time
		timeInMillis = timers.getDuration("MPESAStep1-NumberSelection");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESAStep1-NumberSelection", bucketString);

		// step2-mpesa retailer verification time
		timeInMillis = timers.getDuration("MPESAStep2-RetailerVerification");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESAStep2-RetailerVerification", bucketString);

		// step3-mpesa subscriber verification time
		timeInMillis = timers.getDuration("MPESAStep3-SubscriberVerification");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESAStep3-SubscriberVerification", bucketString);

		// step4-mpesa CIF confirmation time
		timeInMillis = timers.getDuration("MPESAStep4-CifConfirmation");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESAStep4-CifConfirmation", bucketString);

		// step5-mpesa subscriber consent time
		timeInMillis = timers.getDuration("MPESAStep5-SubscriberConsent");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESAStep5-SubscriberConsent", bucketString);

		// mpesa total time
		timeInMillis = timers.getDuration("MPESATotalTime");
		bucketString = timers.getMinuteBucket(timeInMillis);
		params.put("MPESATime", bucketString);

		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("MPESABreakUpTime", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MPESABreakUpTime", params);
		}
	}

	/**
	 * Picks the event name from the current network type, compared without regard to case. 2G, 3G
	 * and 4G get their own names, and any other string ends up as ActivationTimeWifi. The
	 * parameters match trackActivationTimes exactly, and the method finishes by calling
	 * resetTimers.
	 */
	public void trackActivationTimeByNetwork()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int timeInMillis = 0;
		String bucketString = "";

		String networkType = DeviceUtils.getNetworkType(context);
		String activation = "";
		// For example, a reported type of "3g" matches the next branch through equalsIgnoreCase
		// and yields ActivationTime3G.
		if (networkType.equalsIgnoreCase("2G"))
		{
			activation = "ActivationTime2G";
		}
		else if (networkType.equalsIgnoreCase("3G"))
		{
			activation = "ActivationTime3G";
		}
		else if (networkType.equalsIgnoreCase("4G"))
		{
			activation = "ActivationTime4G";
		}
		else
		{
			activation = "ActivationTimeWifi";
		}

		// total activation time
		timeInMillis = timers.getDuration("TotalTime");
		bucketString = timers.getMinuteBucket(timeInMillis);
		params.put("ActivationTime", bucketString);

		// barcode scanning time required
		timeInMillis = timers.getDuration("BScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("BarcodeScanning", bucketString);

		// retailer agent scanning time required
		timeInMillis = timers.getDuration("RAScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("RetailerAgentScanning", bucketString);

		// sim availability time required
		timeInMillis = timers.getDuration("SATimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SimAvailability", bucketString);

		// subscriber scanning time required
		timeInMillis = timers.getDuration("SubscriberScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SubscriberScanning", bucketString);

		// subscriber verification time required
		timeInMillis = timers.getDuration("SVTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SubscriberVerification", bucketString);

		// subscriber consent scanning time required
		timeInMillis = timers.getDuration("SCScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SubscriberConsentScanning", bucketString);

		// subscriber consent time required
		timeInMillis = timers.getDuration("SCTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("SubscriberConsent", bucketString);

		// cif submission time required
		timeInMillis = timers.getDuration("CSTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("CIFSubmission", bucketString);

		// track localAnalytics
		if (localEnabled)
		{
			// The event name chosen above is passed to both sinks, so the same data appears under
			// a different event for each network type.
			localAnalytics.trackEvent(activation, params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent(activation, params);
		}

		// The reset runs after both sink checks and whatever the flags are, so the timers are
		// reset even when neither sink sent anything.
		resetTimers();
	}

	/**
	 * Calls reset on the nine consumed-time keys and the five numbered step keys read by
	 * trackActivationTimes and trackActivationBreakUp. No MNP- or MPESA-prefixed key appears in
	 * this list.
	 */
	private void resetTimers()
	{
		timers.reset("TotalTime");
		timers.reset("BScanningTimeConsumed");
		timers.reset("RAScanningTimeConsumed");
		timers.reset("SATimeConsumed");
		timers.reset("SubscriberScanningTimeConsumed");
		timers.reset("SVTimeConsumed");
		timers.reset("SCScanningTimeConsumed");
		timers.reset("SCTimeConsumed");
		timers.reset("CSTimeConsumed");

		timers.reset("Step1-NumberSelection");
		timers.reset("Step2-RetailerVerification");
		timers.reset("Step3-SubscriberVerification");
		timers.reset("Step4-CifConfirmation");
		timers.reset("Step5-SubscriberConsent");

	}

	/**
	 * MNP counterpart of trackActivationTimeByNetwork. It picks MNPTime2G, MNPTime3G or MNPTime4G,
	 * and MNPTimeWifi for any other type, then sends the nine MNP-prefixed durations. It ends with
	 * the same resetTimers call as the activation variant.
	 */
	public void trackMnpTimeByNetwork()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int timeInMillis = 0;
		String bucketString = "";

		String networkType = DeviceUtils.getNetworkType(context);
		String activation = "";
		if (networkType.equalsIgnoreCase("2G"))
		{
			activation = "MNPTime2G";
		}
		else if (networkType.equalsIgnoreCase("3G"))
		{
			activation = "MNPTime3G";
		}
		else if (networkType.equalsIgnoreCase("4G"))
		{
			activation = "MNPTime4G";
		}
		else
		{
			activation = "MNPTimeWifi";
		}

		// total mnp time
		timeInMillis = timers.getDuration("MNPTotalTime");
		bucketString = timers.getMinuteBucket(timeInMillis);
		params.put("MNPTime", bucketString);

		// mnp barcode scanning time required
		timeInMillis = timers.getDuration("MNPBScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPBarcodeScanning", bucketString);

		// mnp retailer agent scanning time required
		timeInMillis = timers.getDuration("MNPRAScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPRetailerAgentScanning", bucketString);

		// mnp sim availability time required
		timeInMillis = timers.getDuration("MNPSATimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSimAvailability", bucketString);

		// mnp subscriber scanning time required
		timeInMillis = timers.getDuration("MNPSubscriberScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSubscriberScanning", bucketString);

		// mnp subscriber verification time required
		timeInMillis = timers.getDuration("MNPSVTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSubscriberVerification", bucketString);

		// mnp subscriber consent scanning time required
		timeInMillis = timers.getDuration("MNPSCScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSubscriberConsentScanning", bucketString);

		// mnp subscriber consent time required
		timeInMillis = timers.getDuration("MNPSCTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPSubscriberConsent", bucketString);

		// mnp cif submission time required
		timeInMillis = timers.getDuration("MNPCSTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MNPCIFSubmission", bucketString);

		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent(activation, params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent(activation, params);
		}

		resetTimers();
	}

	/**
	 * MPESA counterpart of the network-split timing event. It chooses among MPESATime2G,
	 * MPESATime3G, MPESATime4G and MPESATimeWifi, sends the nine MPESA-prefixed durations and then
	 * calls resetTimers.
	 */
	public void trackMpesaTimeByNetwork()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int timeInMillis = 0;
		String bucketString = "";

		String networkType = DeviceUtils.getNetworkType(context);
		String activation = "";
		if (networkType.equalsIgnoreCase("2G"))
		{
			activation = "MPESATime2G";
		}
		else if (networkType.equalsIgnoreCase("3G"))
		{
			activation = "MPESATime3G";
		}
		else if (networkType.equalsIgnoreCase("4G"))
		{
			activation = "MPESATime4G";
		}
		else
		{
			activation = "MPESATimeWifi";
		}

		// total mpesa time
		timeInMillis = timers.getDuration("MPESATotalTime");
		bucketString = timers.getMinuteBucket(timeInMillis);
		params.put("MPESATime", bucketString);

		// mpesa barcode scanning time required
		timeInMillis = timers.getDuration("MPESABScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESABarcodeScanning", bucketString);

		// mpesa retailer agent scanning time required
		timeInMillis = timers.getDuration("MPESARAScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESARetailerAgentScanning", bucketString);

		// mpesa sim availability time required
		timeInMillis = timers.getDuration("MPESASATimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASimAvailability", bucketString);

		// mpesa subscriber scanning time required
		timeInMillis = timers.getDuration("MPESASubscriberScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASubscriberScanning", bucketString);

		// mpesa subscriber verification time required
		timeInMillis = timers.getDuration("MPESASVTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASubscriberVerification", bucketString);

		// mpesa subscriber consent scanning time required
		timeInMillis = timers.getDuration("MPESASCScanningTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASubscriberConsentScanning", bucketString);

		// mpesa subscriber consent time required
		timeInMillis = timers.getDuration("MPESASCTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESASubscriberConsent", bucketString);

		// mpesa cif submission time required
		timeInMillis = timers.getDuration("MPESACSTimeConsumed");
		bucketString = timers.getSecondBucket(timeInMillis);
		params.put("MPESACIFSubmission", bucketString);

		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent(activation, params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent(activation, params);
		}

		resetTimers();
	}

	/**
	 * The caller's key becomes the parameter name and the operator name from DeviceUtils becomes
	 * its value, so each call sends a one-entry map as ActivationOperatorWise. For example, key
	 * "Operator" sends {Operator=<current operator>}.
	 */
	public void trackActivationOperator(String key)
	{
		String operatorName = DeviceUtils.getOperatorName(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, operatorName);
		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("ActivationOperatorWise", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("ActivationOperatorWise", params);
		}
	}

	/**
	 * Same one-entry operator map as the activation version, sent as MNPOperatorWise.
	 */
	public void trackMnpOperator(String key)
	{
		String operatorName = DeviceUtils.getOperatorName(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, operatorName);
		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("MNPOperatorWise", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MNPOperatorWise", params);
		}
	}

	/**
	 * Same one-entry operator map, sent as MPESAOperatorWise.
	 */
	public void trackMpesaOperator(String key)
	{
		String operatorName = DeviceUtils.getOperatorName(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, operatorName);
		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("MPESAOperatorWise", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MPESAOperatorWise", params);
		}
	}

	/**
	 * The caller's key names the single parameter and the current network type from DeviceUtils is
	 * its value; sent as ActivationNetworkWise.
	 */
	public void trackActivationNetwork(String key)
	{
		String networkType = DeviceUtils.getNetworkType(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, networkType);

		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("ActivationNetworkWise", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("ActivationNetworkWise", params);
		}
	}

	/**
	 * Same one-entry network-type map, sent as MNPNetworkWise.
	 */
	public void trackMnpNetwork(String key)
	{
		String networkType = DeviceUtils.getNetworkType(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, networkType);

		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("MNPNetworkWise", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MNPNetworkWise", params);
		}
	}

	/**
	 * Same one-entry network-type map, sent as MPESANetworkWise.
	 */
	public void trackMpesaNetwork(String key)
	{
		String networkType = DeviceUtils.getNetworkType(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, networkType);

		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("MPESANetworkWise", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MPESANetworkWise", params);
		}
	}

	/**
	 * Reads the duration stored under the caller's key, buckets it by seconds and sends it under
	 * that same key as GenerateOTP. It then resets only that key, so the other timers are
	 * untouched.
	 */
	public void trackOtpGeneration(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("GenerateOTP", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("GenerateOTP", params);
		}
		timers.reset(key);
	}

	/**
	 * Same read, bucket, send and reset sequence as trackOtpGeneration, under the event ResendOTP.
	 */
	public void trackOtpResend(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("ResendOTP", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("ResendOTP", params);
		}
		timers.reset(key);
	}

	/**
	 * Same sequence for RetailerVerification; the key passed in is both the timer read and the
	 * parameter name, and it is reset after sending.
	 */
	public void trackRetailerVerification(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("RetailerVerification", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("RetailerVerification", params);
		}
		timers.reset(key);
	}

	/**
	 * Same read, bucket, send and reset sequence under AddAgent.
	 */
	public void trackAddAgent(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("AddAgent", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("AddAgent", params);
		}
		timers.reset(key);
	}

	/**
	 * Same read, bucket, send and reset sequence under DeleteAgent.
	 */
	public void trackDeleteAgent(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("DeleteAgent", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("DeleteAgent", params);
		}
		timers.reset(key);
	}

	/**
	 * Same read-and-bucket pattern as the OTP methods but without a reset, so the timer under this
	 * key stays as it was after the event is sent.
	 */
	public void trackSimAvailability(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("SimAvailability", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("SimAvailability", params);
		}
	}

	/**
	 * MNP variant of trackSimAvailability; it also leaves its timer unreset.
	 */
	public void trackMnpSimAvailability(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("MNPSimAvailability", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MNPSimAvailability", params);
		}
	}

	/**
	 * Reads and buckets the caller's key by seconds and sends it as SubscriberVerification; no
	 * reset follows.
	 */
	public void trackSubscriberVerification(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("SubscriberVerification", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("SubscriberVerification", params);
		}
	}

	/**
	 * MNP variant, sent as MNPSubscriberVerification, with no reset.
	 */
	public void trackMnpSubscriberVerification(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("MNPSubscriberVerification", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MNPSubscriberVerification", params);
		}
	}

	/**
	 * Sends the bucketed duration under the caller's key as SubscriberConsent and leaves the timer
	 * in place.
	 */
	public void trackSubscriberConsent(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("SubscriberConsent", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("SubscriberConsent", params);
		}
	}

	/**
	 * MNP variant of the consent event, with no reset.
	 */
	public void trackMnpSubscriberConsent(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("MNPSubscriberConsent", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MNPSubscriberConsent", params);
		}
	}

	/**
	 * Sends the bucketed duration as CIFSubmission and leaves the timer in place.
	 */
	public void trackCifSubmission(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("CIFSubmission", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("CIFSubmission", params);
		}
	}

	/**
	 * MNP variant of CIFSubmission, with no reset.
	 */
	public void trackMnpCifSubmission(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("MNPCIFSubmission", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MNPCIFSubmission", params);
		}
	}

	/**
	 * MPESA variant of CIFSubmission, with no reset.
	 */
	public void trackMpesaCifSubmission(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("MPESACIFSubmission", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MPESACIFSubmission", params);
		}
	}

	/**
	 * Like the OTP methods, this resets its key after sending ReportsFetch, so each fetch is timed
	 * on its own.
	 */
	public void trackReportsFetch(String key)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		int duration = 0;
		String bucketString = "";
		duration = timers.getDuration(key);
		bucketString = timers.getSecondBucket(duration);
		params.put(key, bucketString);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("ReportsFetch", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("ReportsFetch", params);
		}
		timers.reset(key);
	}

	public void trackScannerCrash(String scannerName)
	{
		// The scanner name is a value under the fixed key ScannerName, so crashes of different
		// scanners share one parameter.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ScannerName", scannerName);

		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("ScannerCrashed", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("ScannerCrashed", params);
		}
	}

	public void trackScannerStats(String name, String status)
	{
		// Here the caller's name becomes the parameter key and status its value, so different
		// scanners arrive as differently named parameters under the single Scanner-Stats event.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(name, status);

		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("Scanner-Stats", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("Scanner-Stats", params);
		}
	}

	// barcode scanners details
	public void trackScannersUsed(String scannerName)
	{
		// Like trackScannerCrash, the name sits under the fixed key ScannerName rather than being
		// a key itself.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ScannerName", scannerName);

		// track local analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("ScannersUsed", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("ScannersUsed", params);
		}

	}

	/**
	 * Same circle-code pattern as the flow-specific circle methods, sent as FailureCircleWise; a
	 * null circle code means no event.
	 */
	public void trackFailureCircle()
	{
		// circle wise
		String CircleNumber = SecurePreferenceHelper.getSecureString(context, "circleCode");
		if (CircleNumber != null)
		{
			HashMap<String, String> circleNumberWise = new HashMap<String, String>();
			circleNumberWise.put("CircleNo", CircleNumber);

			// track local Analytics
			if (localEnabled)
			{
				localAnalytics.trackEvent("FailureCircleWise", circleNumberWise);
			}

			// flurry Analytics
			if (flurryEnabled)
			{
				FlurryAgent.logEvent("FailureCircleWise", circleNumberWise);
			}
		}
	}

	public void trackFailureWithReason(String failure)
	{
		// The caller's failure text is the value of the fixed key Failure, so all reasons share
		// one parameter under FailureWithReason.
		HashMap<String, String> failureParams = new HashMap<String, String>();

		failureParams.put("Failure", failure);
		// track local Analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("FailureWithReason", failureParams);
		}

		// flurry Analytics
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("FailureWithReason", failureParams);
		}
	}

	// flurry methods
	public void logException(Throwable throwable)
	{
		// Flurry is called first and receives the exception's simple class name as the error id,
		// its message, which may be null, and the Throwable itself.
		if (flurryEnabled)
		{
			FlurryAgent.onError(throwable.getClass().getSimpleName(), throwable.getMessage(), throwable);
		}

		if (localEnabled)
		{
			// The in-house tracker takes the whole Throwable through its own crash-reporting call
			// rather than an event map.
			localAnalytics.reportCrash(throwable);
		}
	}

	/**
	 * Generic one-parameter event in which the caller supplies the event name, key and value. For
	 * example, trackEvent("Login", "Result", "OK") sends event Login with {Result=OK} to each
	 * enabled sink.
	 */
	public void trackEvent(String event, String key, String status)
	{
		HashMap<String, String> failureParams = new HashMap<String, String>();

		failureParams.put(key, status);
		// track local Analytics
		if (localEnabled)
		{
			localAnalytics.trackEvent(event, failureParams);
		}

		// flurry Analytics
		if (flurryEnabled)
		{
			FlurryAgent.logEvent(event, failureParams);
		}
	}

	public void trackDeviceDpi()
	{
		HashMap<String, String> params = new HashMap<String, String>();

		// The density label comes from TimingHelper, the same call trackDeviceMetaData uses, so
		// both events report identical DeviceDpi values.
		params.put("DeviceDpi", timers.getDensityBucket());

		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("DeviceDpi", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("DeviceDpi", params);
		}
	}

	/**
	 * Collects seven device properties. Each value is both added to the event map and written to
	 * secure preferences under the same name, and the writes happen before the sink checks, so the
	 * values are stored even when no sink is enabled.
	 */
	public void trackDeviceMetaData()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		String var = "";
		var = Build.MANUFACTURER;
		params.put("Manufacturer", var);
		SecurePreferenceHelper.saveSecureString(context, "Manufacturer", var);

		var = Build.MODEL;
		params.put("ModelNo", var);
		SecurePreferenceHelper.saveSecureString(context, "ModelNo", var);

		// Taken from the JVM system property rather than Build, so it reflects the running VM's
		// architecture string.
		var = System.getProperty("os.arch");
		params.put("CpuArchitecture", var);
		SecurePreferenceHelper.saveSecureString(context, "CpuArchitecture", var);

		// Joins the primary and secondary ABI with one space. For example, "arm64-v8a" and
		// "armeabi-v7a" give "arm64-v8a armeabi-v7a", and that single string is stored and sent.
		var = Build.CPU_ABI + " " + Build.CPU_ABI2;
		params.put("SupportedInstructionSet", var);
		SecurePreferenceHelper.saveSecureString(context, "SupportedInstructionSet", var);

		var = Build.VERSION.RELEASE;
		params.put("OsVersion", var);
		SecurePreferenceHelper.saveSecureString(context, "OsVersion", var);

		var = Build.HARDWARE;
		params.put("ChipSet", var);
		SecurePreferenceHelper.saveSecureString(context, "ChipSet", var);

		var = timers.getDensityBucket();
		params.put("DeviceDpi", var);
		SecurePreferenceHelper.saveSecureString(context, "DeviceDpi", var);

		// track local
		if (localEnabled)
		{
			localAnalytics.trackEvent("MetaData", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("MetaData", params);
		}
	}

	/**
	 * Builds a per-transaction event with status, transaction id, user id and vendor name, and for
	 * most events a finger-quality band. The context parameter shadows the field, so every
	 * preference read here uses the caller's context rather than the stored one.
	 */
	public void trackTransactionEvent(Context context, String eventName, String key, String msg)
	{
		String quality = "";
		// The two named events skip the quality lookup entirely, so quality stays empty and no
		// Strength parameter is sent for them.
		if (!eventName.equals("Fun_SimAvailability") && !eventName.equals("Fun_Barcode_Scanning"))
		{
			int fingerQuality = SecurePreferenceHelper.getSecureInt(context, "fingerQuality");
			// A stored quality of zero or below skips banding, so quality stays empty.
			if (fingerQuality > 0)
			{
				// For the vendor name tested here, values from 1 to 5 are multiplied by 20 before
				// banding; for example, 3 becomes 60 and lands in "51 to 60", while 6 is banded as
				// read into "1 to 10".
				if (SecurePreferenceHelper.getSecureString(context, "vendorName").equals("Startek"))
				{// small Startek quality values are scaled up by 20
					if (fingerQuality <= 5)
					{
						fingerQuality = fingerQuality * 20;
					}
				}

				// The bands are ten wide with an inclusive upper bound: 10 gives "1 to 10" and 11
				// gives "11 to 20". A value above 100 matches no branch, so quality stays empty
				// and Strength is left out.
				if (fingerQuality > 0 && fingerQuality <= 10)
				{
					quality = "1 to 10";
				}
				else if (fingerQuality > 10 && fingerQuality <= 20)
				{
					quality = "11 to 20";
				}
				else if (fingerQuality > 20 && fingerQuality <= 30)
				{
					quality = "21 to 30";
				}
				else if (fingerQuality > 30 && fingerQuality <= 40)
				{
					quality = "31 to 40";
				}
				else if (fingerQuality > 40 && fingerQuality <= 50)
				{
					quality = "41 to 50";
				}
				else if (fingerQuality > 50 && fingerQuality <= 60)
				{
					quality = "51 to 60";
				}
				else if (fingerQuality > 60 && fingerQuality <= 70)
				{
					quality = "61 to 70";
				}
				else if (fingerQuality > 70 && fingerQuality <= 80)
				{
					quality = "71 to 80";
				}
				else if (fingerQuality > 80 && fingerQuality <= 90)
				{
					quality = "81 to 90 ";
				}
				else if (fingerQuality > 90 && fingerQuality <= 100)
				{
					quality = "91 to 100";
				}

				AppLogger.debug("Quality Strength" + quality);

			}
		}
		// The log line carries the event, status, message, quality band and transaction id, and it
		// is written whether or not any sink is enabled.
		AppLogger.info("Event name" + eventName + "****Key " + key, "Msg " + msg + "---" + quality + "Mobile Trans Id**"
				+ SecurePreferenceHelper.getSecureString(context, "mobileTransId"));
		HashMap<String, String> params = new HashMap<String, String>();
		// Only a FAILURE status, in any letter case, carries the message as F_W_Reason; for other
		// statuses msg reaches only the log line above.
		if (key.equalsIgnoreCase("FAILURE"))
		{
			params.put("F_W_Reason", msg);
		}
		// Status keeps the key exactly as passed, so "failure" and "FAILURE" both add the reason
		// but are sent as different Status values.
		params.put("Status", key);
		params.put("MobileTransId", SecurePreferenceHelper.getSecureString(context, "mobileTransId"));
		params.put("UserId", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));
		// Strength is sent only when one of the bands above was chosen.
		if (!quality.equals(""))
		{
			params.put("Strength", quality);
		}
		params.put("Device", SecurePreferenceHelper.getSecureString(context, "vendorName"));
		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent(eventName, params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent(eventName, params);
		}
	}

	/**
	 * Combines the caller's entity and reason with the stored retailer code and etop number into
	 * one Sync event.
	 */
	public void trackSync(String entity, String reason, boolean manualSync)
	{
		String etopNumber = null;
		String retailerCode = null;
		String syncType = null;

		retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		etopNumber = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("entity", entity);
		params.put("etopNumber", etopNumber);
		params.put("retailerCode", retailerCode);
		params.put("reason", reason);
		// The boolean maps to a label: true gives "Manual" and false gives "Auto".
		syncType = manualSync ? "Manual" : "Auto";
		params.put("sync_type", syncType);
		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent("Sync", params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent("Sync", params);
		}
	}

	public void trackStatusEvent(String eventName, String key)
	{
		// Sends the caller's key under STATUSMESSAGE, together with the two stored retailer
		// identifiers, under the caller's own event name.
		HashMap<String, String> params = new HashMap<String, String>();
		String etopNumber = null;
		String retailerCode = null;

		retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		etopNumber = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");

		params.put("etopNumber", etopNumber);
		params.put("retailerCode", retailerCode);
		params.put("STATUSMESSAGE", key);

		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent(eventName, params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent(eventName, params);
		}
	}

	public void trackStatusUpdate(String eventName, String key)
	{
		// Builds the same three parameters as trackStatusEvent and sends them the same way, under
		// the caller's event name.
		HashMap<String, String> params = new HashMap<String, String>();
		String etopNumber = null;
		String retailerCode = null;

		retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		etopNumber = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");

		params.put("etopNumber", etopNumber);
		params.put("retailerCode", retailerCode);
		params.put("STATUSMESSAGE", key);

		// track localAnalytics
		if (localEnabled)
		{
			localAnalytics.trackEvent(eventName, params);
		}

		// track flurry
		if (flurryEnabled)
		{
			FlurryAgent.logEvent(eventName, params);
		}
	}

	public void trackRnpsSurveyPageOpen(String userId, String etopNo, String surveyId, String circleCode)
	{
		// Flurry-only: with Flurry off nothing is built or sent, and the in-house tracker never
		// receives this event even when it is enabled.
		if (flurryEnabled)
		{
			SimpleDateFormat _sdfFormat = new SimpleDateFormat("dd-MM-yyy hh:mm:ss");
			// A null token is turned into an empty string, so the length check and trim below can
			// run and an empty gcmToken is sent.
			if (userId == null)
			{
				userId = "";
			}
			HashMap<String, String> eventInfoParams = new HashMap<String, String>();

			// Circle, etop number and survey id are put in as given; only the token is changed
			// before sending.
			eventInfoParams.put("circleId", circleCode);
			eventInfoParams.put("etopNo", etopNo);
			eventInfoParams.put("surveyId", surveyId);
			// only the last 10 characters of the token are sent
			userId = (userId.length() > 10) ? userId.substring(userId.length() - 10, userId.length()) : userId;
			eventInfoParams.put("gcmToken", userId);
			// The timestamp is read from the device clock at call time and formatted with the
			// pattern above and the default locale.
			eventInfoParams.put("TIME_STAMP", _sdfFormat.format(new Date()));

			// flurry Analytics
			FlurryAgent.logEvent("RNPS_SURVEY_PAGE_OPEN", eventInfoParams);

		}
	}

	public void trackRnpsGcmTrigger(Context context, String userId, String surveyId, String etopNo, String circleCode)
	{
		// Flurry-only, like trackRnpsSurveyPageOpen; it sends the same fields under
		// RNPS_GCM_TRIGGER.
		if (flurryEnabled)
		{
			SimpleDateFormat _sdfFormat = new SimpleDateFormat("dd-MM-yyy hh:mm:ss");
			if (userId == null)
			{
				userId = "";
			}
			HashMap<String, String> eventInfoParams = new HashMap<String, String>();
			eventInfoParams.put("etopNo", etopNo);
			eventInfoParams.put("surveyId", surveyId);
			// only the last 10 characters of the token are sent
			userId = (userId.length() > 10) ? userId.substring(userId.length() - 10, userId.length()) : userId;
			eventInfoParams.put("gcmToken", userId);
			eventInfoParams.put("circleId", circleCode);
			eventInfoParams.put("TIME_STAMP", _sdfFormat.format(new Date()));
			// flurry Analytics
			FlurryAgent.logEvent("RNPS_GCM_TRIGGER", eventInfoParams);
		}
	}

	/**
	 * Sends language and circle code as LanguageChanged only when both read back non-null. Unlike
	 * trackCifLanguage, a null language suppresses the event instead of falling back to a default.
	 */
	public void trackLanguageChanged()
	{
		// circle wise
		String CircleNumber = SecurePreferenceHelper.getSecureString(context, "circleCode");
		String language = SecurePreferenceHelper.getSecureString(context, "");
		if (language != null && CircleNumber != null)
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("language", language);
			params.put("CircleNo", CircleNumber);

			// track local Analytics
			if (localEnabled)
			{
				localAnalytics.trackEvent("LanguageChanged", params);
			}

			// flurry Analytics
			if (flurryEnabled)
			{
				FlurryAgent.logEvent("LanguageChanged", params);
			}
		}
	}

	/**
	 * Falls back to "en" when the language value is null or empty, so only a missing circle code
	 * stops the event. Any Exception from the reads or sinks is caught and logged, not passed to
	 * the caller.
	 */
	public void trackCifLanguage()
	{
		try
		{
			// circle wise
			String CircleNumber = SecurePreferenceHelper.getSecureString(context, "circleCode");
			String language = SecurePreferenceHelper.getSecureString(context, "");
			if (language == null || language.equalsIgnoreCase(""))
			{
				// For example, an empty stored value is sent as language "en" together with the
				// circle code.
				language = "en";
			}
			if (CircleNumber != null)
			{
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("language", language);
				params.put("CircleNo", CircleNumber);

				// track local Analytics
				if (localEnabled)
				{
					localAnalytics.trackEvent("CIFLanguage", params);
				}

				// flurry Analytics
				if (flurryEnabled)
				{
					FlurryAgent.logEvent("CIFLanguage", params);
				}
			}

		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * A missing circle code suppresses the event. When the field name is null or empty the map
	 * stays empty, yet VoiceToText is still sent with no parameters, and the circle code is left
	 * out too.
	 */
	public void trackVoiceToText(String voicetotext_field)
	{
		// circle wise
		try
		{
			String CircleNumber = SecurePreferenceHelper.getSecureString(context, "circleCode");
			if (CircleNumber != null)
			{
				HashMap<String, String> params = new HashMap<String, String>();
				// Both parameters are added only together, so the event carries either both Field
				// and CircleNo or neither.
				if (voicetotext_field != null && !voicetotext_field.equalsIgnoreCase(""))
				{
					params.put("Field", voicetotext_field);
					params.put("CircleNo", CircleNumber);
				}

				// track local Analytics
				if (localEnabled)
				{
					localAnalytics.trackEvent("VoiceToText", params);
				}

				// flurry Analytics
				if (flurryEnabled)
				{
					FlurryAgent.logEvent("VoiceToText", params);
				}
			}
		}
		catch (Exception e)
		{
			// Any Exception from the preference read or either sink ends here and is logged, so
			// callers never see it.
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}

}
