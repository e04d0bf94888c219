/*
 * Handles a tap on a banner page, reading the PrepaidBannerObject that instantiateItem stored as
 * the image's tag. A SAKHI subtype opens a dialog fragment and stops. Otherwise a positive amount
 * is checked against a server-supplied time: a wait alert is shown if that time is still ahead,
 * the recharge confirmation if not. A zero amount with the MVA subtype opens the message screen.
 * Results go into the shared adapter fields that the dialog callbacks later read.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SakhiDialogFragment;
import com.dratevan.vodafone.ekyc.client.sendmsg.view.SendMsgActivity;
import com.dratevan.vodafone.ekyc.client.sync.PrepaidBannerObject;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class PagerItemClickListener implements View.OnClickListener {
	final OfferPagerAdapter pager;
	PrepaidBannerObject tappedItem;

	PagerItemClickListener(final OfferPagerAdapter parent) {
		this.pager = parent;
	}

	/**
	 * Compares two dd/MM/yyyy HH:mm:ss timestamps; if either fails to parse it falls back to
	 * comparing the raw strings lexically.
	 */
	private static boolean isBefore(final String current, final String server) {
		final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try {
			return format.parse(current).before(format.parse(server));
		} catch (final ParseException e) {
			return current.compareTo(server) < 0;
		}
	}

	@Override
	public void onClick(final View v) {

		if ((v.getTag() != null) && (v.getTag() instanceof PrepaidBannerObject)) {

			this.tappedItem = (PrepaidBannerObject) v.getTag();
			AppLogger.info("tag1 prepaid : " + this.tappedItem.getRetailerSubtype());

			// Any failure here, such as the activity not being an AppCompatActivity, is logged and
			// reported, and the tap continues to the amount handling.
			try {
				if ((this.tappedItem.getRetailerSubtype() != null)
						&& this.tappedItem.getRetailerSubtype().equalsIgnoreCase("SAKHI")) {

					final FragmentTransaction fragmentTransaction = ((AppCompatActivity) this.pager.activity).getSupportFragmentManager()
							.beginTransaction();
					final Bundle bundle = new Bundle();
					bundle.putString("FromSakhi", "Prepaid");
					final SakhiDialogFragment spinnerDialogFragment = SakhiDialogFragment.newInstance();
					spinnerDialogFragment.setArguments(bundle);
					spinnerDialogFragment.show(fragmentTransaction, "layout_sakhi_dialog");
					return;

				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				this.pager.errorHandler.logException(e);
				AppLogger.errorWithThrowable(e);
			}

			String payeeMobileNumber = "";
			String recharge_amount = "";
			String etopNumber = "";
			try {
				recharge_amount = this.tappedItem.getRechargeAmount();
				// A null or blank amount becomes "0", which leads to the zero-amount branch below.
				recharge_amount = (recharge_amount != null) && !recharge_amount.trim().isEmpty()
						? recharge_amount.trim() : "0";
				this.pager.selectedAmount = Integer.parseInt(recharge_amount);
				// The payee number comes from the launching intent and stays empty when that extra
				// is absent.
				if (this.pager.activity.getIntent().getStringExtra("payee_mobile_number") != null) {
					payeeMobileNumber = this.pager.activity.getIntent().getStringExtra("payee_mobile_number");
				}
				etopNumber = SecurePreferenceHelper.getSecureString(this.pager.activity, "retailerEtopNo");
			} catch (final NumberFormatException e) {
				AppLogger.errorWithThrowable(e);
			}

			if (this.pager.selectedAmount != 0) {

				// The returned value is treated as a timestamp in the same dd/MM/yyyy HH:mm:ss
				// pattern.
				final String fromServer = this.pager.offerFacade.lookupValue(etopNumber, payeeMobileNumber,
						String.valueOf(this.pager.selectedAmount));

				final String currentDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
						.format(Calendar.getInstance().getTime());
				// When the server time is later than the current time, a wait message is shown
				// instead of the confirmation.
				if (isBefore(currentDate, fromServer)) {
					long difference = 0;
					try {

						final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						final Date firstDate = simpleDateFormat.parse(fromServer);
						final Date ss = simpleDateFormat.parse(currentDate);

						// Example: server 10:02:30 against now 10:00:00 gives 150000 ms, so
						// remainingMinutes = (150000/60000)%60 = 2 and remainingSeconds = 150%60 =
						// 30.
						difference = firstDate.getTime() - ss.getTime();
						this.pager.remainingMinutes = (difference / (60 * 1000)) % 60;
						this.pager.remainingSeconds = (difference / (1000)) % 60;

					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
					// Under one minute the seconds part is shown, otherwise the minutes part; the
					// minute text must stay identical to the one RegistrationPromptCallback
					// rebuilds, or its OK will open registration.
					if (difference < 60 * 1000) {
						this.pager.showAlert(this.pager.activity.getResources().getString(R.string.pls_try_after_some_min)
								+ " " + this.pager.remainingSeconds + " seconds");
					} else {
						this.pager.showAlert(this.pager.activity.getResources().getString(R.string.pls_try_after_some_min)
								+ " " + this.pager.remainingMinutes + " minute");
					}

				} else {
					// The prompt shows the item's amount text as stored, not the trimmed value
					// parsed above.
					this.pager.showConfirmDialog("Do you want recharge of " + this.tappedItem.getRechargeAmount() + " rupees ?", this.tappedItem);
				}
			} else {
				// With a zero amount only the MVA subtype does anything; other items ignore the
				// tap.
				if ((this.tappedItem.getRetailerSubtype() != null)
						&& this.tappedItem.getRetailerSubtype().equalsIgnoreCase("MVA")) {

					// Navigate to Send MSG Activity
					Intent intent = new Intent(this.pager.activity, SendMsgActivity.class);
					intent.putExtra("From", "recharge banner");
					this.pager.activity.startActivity(intent);

				}

			}
		}
	}
}
