/*
 * Acts on the user's answer to an alert raised from LoginActivity, choosing what to do from the
 * alert's message text. onProceed compares the message with string resources in a fixed else-if
 * chain, so the first match wins; some branches use contains and others an exact or case-ignoring
 * match. The OTP and password success branches also need otpFlow and the matching input hint. They
 * then read and write SecurePreferenceHelper flags to choose between another layout, the home
 * screen or startSync. onCancel reacts only to the enroll-from-banner prompt.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.changepassword.ActivityChangePassword;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class OtpAlertAction implements SyncCallback {

	final LoginActivity activity;
	final String message;
	final Boolean otpFlow;

	OtpAlertAction(LoginActivity activity, String message, Boolean otpFlow) {
		this.activity = activity;
		this.message = message;
		this.otpFlow = otpFlow;
	}

	@Override
	public void onProceed() {
		String otpHint = activity.otpInput.getHint().toString();
		String etopPasswordHint = activity.etopPasswordInput.getHint().toString();
		// Read once up front and used only by the password-verified branch.
		String isEnrolledFromDB = SecurePreferenceHelper.getSecureString(activity.appContext, "isEnrolled");


		// An incorrect OTP clears the number field and resets its hint to the retailer OTP prompt.
		if (this.message.contains(activity.getResources().getString(R.string.alert_incorrect_otp))) {
			activity.etopNumberInput.setText("");
			activity.etopNumberInput.setHint(activity.getResources().getString(R.string.enter_retailer_otp));
		} else if (this.message.contains(activity.getResources().getString(R.string.otg_not_supported))) {
			Intent intent = new Intent(activity, ActivityOTGSupportedDevices.class);
			activity.startActivity(intent);
		} else if (this.message.equalsIgnoreCase(activity.getResources().getString(R.string.password_expired))) {
			Intent intent = new Intent(activity, ActivityChangePassword.class);
			intent.putExtra("FromLogin", "ToChangePassword");
			activity.startActivity(intent);
		} else if (this.message.equalsIgnoreCase(activity.getResources().getString(R.string.otp_expired))) {
			// An expired OTP triggers a resend to the stored retailer number, with an empty string
			// as the last argument.
			ResendOtpTask task = new ResendOtpTask(activity, activity, activity.retailerEtopNumber, "");
			task.execute();
		} else if (otpFlow && otpHint.equals(activity.getResources().getString(R.string.enter_retailer_otp)) && this.message.contains(activity.getResources().getString(R.string.otp_verified_successfully))) {

			SecurePreferenceHelper.saveSecureString(activity, "isOTPVerified", "true");
			String dkycKey = SecurePreferenceHelper.getSecureString(activity, "DKYC_LIVE");

			// Flags count only when stored as exactly Y; a missing or other value takes the else
			// path. With DKYC_LIVE set to Y, IS_NEW_USER decides between password reset and the
			// password layout. Otherwise isLogut sends the user home instead of syncing.
			if (dkycKey != null && SecurePreferenceHelper.getSecureString(activity, "DKYC_LIVE").equals("Y")) {

				String value = SecurePreferenceHelper.getSecureString(activity, "IS_NEW_USER");

				if (value != null && SecurePreferenceHelper.getSecureString(activity, "IS_NEW_USER").equals("Y")) {

					activity.showResetPasswordAfterForgot();

				} else {
					activity.showEtopPasswordLayout();
				}


			} else {
				if (SecurePreferenceHelper.getSecureBoolean(activity, "isLogut")) {
					activity.startActivity(new Intent(activity, HomeScreenActivityNew.class));
				} else {
					activity.startSync();
				}
			}

		} else if (this.message.contains(activity.getResources().getString(R.string.account_is_locked))) {
			activity.showEtopLayout();
		} else if (this.message.equals(activity.getResources().getString(R.string.want_to_exit_app))) {
			// finishAffinity needs API 16 or later; on older devices this branch does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				activity.finishAffinity();
			}
		} else if (this.message.contains(activity.getResources().getString(R.string.password_set_successfully))) {
			activity.showEtopLoginLayout();
		} else if (otpFlow && etopPasswordHint.equals(activity.getResources().getString(R.string.enter_retailer_password)) && this.message.contains(activity.getResources().getString(R.string.password_verified_successfully))) {

			SecurePreferenceHelper.saveSecureString(activity, "isPasswordVerified", "true");
			// A missing or empty isWinner counts as N, and a present value is trimmed, so " y "
			// becomes y and matches Y ignoring case.
			String isWinner = SecurePreferenceHelper.getSecureString(activity.appContext, "isWinner");

			if (isWinner == null || isWinner.isEmpty()) {
				isWinner = "N";
			} else {
				isWinner = isWinner.trim();
			}


			if (isWinner.equalsIgnoreCase("Y")) {
				activity.showErwDialog(isWinner);
			} else if (isEnrolledFromDB != null && isEnrolledFromDB.equalsIgnoreCase("N")) {
				activity.showErwDialog("N");
			} else {

				if (SecurePreferenceHelper.getSecureBoolean(activity, "isLogut")) {
					activity.startActivity(new Intent(activity, HomeScreenActivityNew.class));
				} else {
					activity.startSync();
				}
			}
		} else if (otpFlow && etopPasswordHint.equals(activity.getResources().getString(R.string.enter_retailer_password)) && this.message.contains(activity.getResources().getString(R.string.password_verified_successfully))) {
			SecurePreferenceHelper.saveSecureString(activity, "isPasswordVerified", "true");

			if (SecurePreferenceHelper.getSecureBoolean(activity, "isLogut")) {
				Intent intent = new Intent(activity, EmptyActivity.class);
				intent.putExtra("className", HomeScreenActivityNew.class.getName());

				Pair<View, String> p1 = Pair.create(activity.findViewById(R.id.ll_input_nos), activity.getString(R.string.login_hole));
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, p1);
				activity.startActivity(intent, options.toBundle());

			} else {

				Intent intent = new Intent(activity, EmptyActivity.class);
				intent.putExtra("className", ActivityRegistration.class.getName());
				intent.putExtra("fromActivityOTP", true);

				Pair<View, String> p1 = Pair.create(activity.findViewById(R.id.ll_input_nos), activity.getString(R.string.login_hole));
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, p1);
				activity.startActivity(intent, options.toBundle());

			}
		} else if (this.message.contains(activity.getResources().getString(R.string.successfullyenrolled))) {

			if (SecurePreferenceHelper.getSecureBoolean(activity, "isLogut")) {
				activity.startActivity(new Intent(activity, HomeScreenActivityNew.class));
			} else {
				activity.startSync();
			}

		} else if (this.message.contains(activity.getResources().getString(R.string.sim_not_present))) {

		}

	}

	@Override
	public void onCancel() {
		// Only the enroll-from-banner prompt reacts to cancel: sync starts and isEnrolled is
		// stored as N.
		if (this.message.equalsIgnoreCase(activity.getString(R.string.do_enroll_from_banner))) {
			activity.startSync();
			SecurePreferenceHelper.saveSecureString(activity, "isEnrolled", "N");
		}
	}
}
