/*
 * Sends one SMS after deciding which SIM to use. The constructor registers the result receivers
 * and builds the sent and delivered pending intents. checkDailySync then sends at once or routes
 * the choice. A lone SIM or an older API sends through the default SmsManager. One Vodafone SIM
 * among two sends from that slot through showErrorDialog. Two Vodafone SIMs, or none, open
 * SimChoiceDialogFragment. Slot numbers follow the order of the active subscription list, and the
 * carrier names and single-SIM flag are fields kept between calls on the same object.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.happy_to_help.view.DeliverSmSBrodcastReceiver;
import com.dratevan.vodafone.ekyc.client.happy_to_help.view.SentSmSBrodcastReceiver;

import java.util.List;

/**
 * Sends one SMS and picks the SIM by carrier name on API 22 and above. Sent and delivered results
 * come back as "sent" and "delivered" broadcasts to the two receivers registered on the passed
 * activity, and unregistered when that activity is destroyed.
 */
public class SmsSendingToVodafoneSim extends ActivityBase
{
	/**
	 * Host activity, used as the context for receivers, pending intents, subscription lookups,
	 * fragments and dialogs, since this object itself is never shown.
	 */
	private Activity activity;
	String message;
	String phoneNumber;
	private SentSmSBrodcastReceiver sentReceiver;
	private DeliverSmSBrodcastReceiver deliverReceiver;
	Intent sentIntent, deliverIntent;
	PendingIntent sentPendingIntent, deliverPendingIntent;
	/**
	 * Both start as empty strings, which never contain "Vodafone". checkDailySync overwrites them
	 * and does not reset them between calls.
	 */
	private String firstCarrierName = "";
	private String secondCarrierName = "";
	/**
	 * These action strings must match between the IntentFilters in the constructor and the Intents
	 * wrapped in the pending intents, or the receivers never get the results.
	 */
	String sentAction = "sent";
	String deliveredAction = "delivered";
	/**
	 * Set to 1 when a one-SIM device sends at once, which skips the slot choice; nothing here sets
	 * it back to 0.
	 */
	private int singleSimSent = 0;

	public SmsSendingToVodafoneSim(Activity activity, String message, String phoneNumber)
	{
		this.activity = activity;
		this.message = message;
		this.phoneNumber = phoneNumber;
		sentReceiver = new SentSmSBrodcastReceiver();
		deliverReceiver = new DeliverSmSBrodcastReceiver();
		// Registered before any send, so the first sent and delivered broadcasts already have a
		// listener.
		activity.registerReceiver(sentReceiver, new IntentFilter(sentAction));
		activity.registerReceiver(deliverReceiver, new IntentFilter(deliveredAction));
		// This object is never started as a screen, so its own onDestroy never runs: the receivers
		// go when the host activity is destroyed.
		if (activity instanceof LifecycleOwner) {
			((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleObserver() {
				@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
				void onHostDestroyed() {
					activity.unregisterReceiver(sentReceiver);
					activity.unregisterReceiver(deliverReceiver);
				}
			});
		}
		sentIntent = new Intent(sentAction);
		// Request code 0 with FLAG_UPDATE_CURRENT means an existing pending intent for the same
		// action is reused and updated rather than duplicated.
		sentPendingIntent = PendingIntent.getBroadcast(activity, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		deliverIntent = new Intent(deliveredAction);
		deliverPendingIntent = PendingIntent.getBroadcast(activity, 0, deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public void checkDailySync()
	{
		DialogFragment newFragment = new SimChoiceDialogFragment();
		final Bundle sidValue = new Bundle();
		// Greater than LOLLIPOP means API 22 and up, where SubscriptionManager and
		// per-subscription SmsManager exist.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
		{
			AppLogger.debug("Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
			List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(activity.getApplicationContext()).getActiveSubscriptionInfoList();
			if ((subscriptionInfos != null) && (!subscriptionInfos.isEmpty()))
			{
				int count = subscriptionInfos.size();
				AppLogger.debug("subscriptionInfos.size(); " + count);
				// Only logs each subscription; the decision below uses just the first two entries.
				for (int i = 0; i < subscriptionInfos.size(); i++)
				{
					SubscriptionInfo info = subscriptionInfos.get(i);
					AppLogger.debug("getNumber " + info.getNumber());
					AppLogger.debug("network name : " + info.getCarrierName());
					AppLogger.debug("getCountryIso " + info.getCountryIso());

				}
				SubscriptionInfo info1 = subscriptionInfos.get(0);
				firstCarrierName = (String) info1.getCarrierName();
				// Exactly one active SIM means the message is sent straight away through the
				// default SmsManager, with no carrier check.
				if (subscriptionInfos.size() == 1){
					SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, sentPendingIntent, deliverPendingIntent);
					singleSimSent = 1;
				}else if (subscriptionInfos.size() > 1){
					SubscriptionInfo info2 = subscriptionInfos.get(1);
					secondCarrierName = (String) info2.getCarrierName();
				}
				if (singleSimSent == 0){
					// Example: names "Vodafone A" and "Other" fail the first test and pass the
					// second, so showErrorDialog("1") sends from the first subscription. When both
					// names are null, no branch matches and nothing is sent.
					if( (firstCarrierName != null && secondCarrierName != null) ){	
						if(firstCarrierName.contains("Vodafone") && secondCarrierName.contains("Vodafone")){	
							// The chooser gets the message, the number and the API flag through
							// these argument keys, so it can send by itself.
							sidValue.putString("MESSAGE", message);
							sidValue.putString("NUMBER", phoneNumber);
							sidValue.putString("ABOVE_SDK22", "true");
							newFragment.setArguments(sidValue);
							newFragment.show(activity.getFragmentManager(), "missiles");
						}else if(firstCarrierName.contains("Vodafone")){
							showErrorDialog("1");
						}else if(secondCarrierName.contains("Vodafone")){
							showErrorDialog("2");
						}else{	
							sidValue.putString("MESSAGE", message);
							sidValue.putString("NUMBER", phoneNumber);
							sidValue.putString("ABOVE_SDK22", "true");
							newFragment.setArguments(sidValue);
							newFragment.show(activity.getFragmentManager(), "missiles");
						}						
					}else if(firstCarrierName != null && secondCarrierName == null){
						if(firstCarrierName.contains("Vodafone")){
							showErrorDialog("1");
						}else{	
							sidValue.putString("MESSAGE", message);
							sidValue.putString("NUMBER", phoneNumber);
							sidValue.putString("ABOVE_SDK22", "true");
							newFragment.setArguments(sidValue);
							newFragment.show(activity.getFragmentManager(), "missiles");
						}
					}else if(firstCarrierName == null && secondCarrierName != null){
						if(secondCarrierName.contains("Vodafone")){
							showErrorDialog("2");
						}else{	
							sidValue.putString("MESSAGE", message);
							sidValue.putString("NUMBER", phoneNumber);
							sidValue.putString("ABOVE_SDK22", "true");
							newFragment.setArguments(sidValue);
							newFragment.show(activity.getFragmentManager(), "missiles");
						}
					}
				}
			}else{
				// With a null or empty subscription list nothing is sent; only a notice is shown.
				showMessageDialog("No SIM available");
			}
		}else{
			// API 21 and below has no per-SIM choice, so the default SIM sends.
			SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, sentPendingIntent, deliverPendingIntent);	
		}
	}

	// Sends the message from SIM slot "1" or "2".
	public void showErrorDialog(final String forSmsSentFromSlot)
	{
		// Below API 22, or with no active subscription, this method does nothing.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
		{
			List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(activity.getApplicationContext()).getActiveSubscriptionInfoList();
			if ((subscriptionInfos != null) && (!subscriptionInfos.isEmpty()))
			{
				SubscriptionInfo info1 = subscriptionInfos.get(0);
				// Built for the first subscription even when slot "2" is requested; only the "1"
				// branch uses it.
				SmsManager smsManager =  SmsManager.getSmsManagerForSubscriptionId(info1.getSubscriptionId());
				if(forSmsSentFromSlot.equals("1")){
					smsManager.sendTextMessage(phoneNumber, null, message, sentPendingIntent, deliverPendingIntent);
				}else if (subscriptionInfos.size() > 1){
					SubscriptionInfo info2 = subscriptionInfos.get(1);
					SmsManager smsManager2 =  SmsManager.getSmsManagerForSubscriptionId(info2.getSubscriptionId());
					smsManager2.sendTextMessage(phoneNumber, null, message, sentPendingIntent, deliverPendingIntent);
				}else{
					showMessageDialog("No sim card in 2 slot");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(sentReceiver);
		activity.unregisterReceiver(deliverReceiver);
	}

	@Override
	public void showMessageDialog(String description)
	{
		try
		{
			// An array of two with only index 0 set; the second entry stays null.
			DialogButton[] buttons = new DialogButton[2];
			buttons[0] = DialogButton.OK;
			SmsSendingCallback callBack = new SmsSendingCallback(this);
			CustomAlertDialog mdialog = new CustomAlertDialog(activity, "", description, callBack, buttons);
			mdialog.show();
		}
		catch (Exception exception)
		{
			AppLogger.errorWithThrowable(exception);
		}
	}

}
