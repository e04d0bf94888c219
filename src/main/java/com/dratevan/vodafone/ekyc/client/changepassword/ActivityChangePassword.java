/*
 * Lets a logged-in user change their password. onCreate sets up a full-screen layout, gets the
 * login service and wires the submit button and eye icon to onClick. On submit, the stored number
 * is read, the three fields are validated and a ChangePasswordTask sends the request. That task
 * calls back into handleChangeResponse or showExitDialog, which show either an upgrade dialog or a
 * result dialog whose PasswordDialogListener decides where to go next.
 */
package com.dratevan.vodafone.ekyc.client.changepassword;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;

public class ActivityChangePassword extends ActivityBase implements
		OnClickListener {

	private EditText oldPassword;
	private EditText newPassword;
	private EditText reenterPassword;
	private TextView submitButton;
	private ImageView eyeIcon;
	private boolean passwordVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title and full-screen window settings come before super.onCreate and
		// setContentView, because Android requires window features to be requested before content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// initServices runs before bindViews so loginService is set before submit can be clicked.
		// ChangePasswordTask reads that field directly.
		initServices();
		bindViews();
	}

	private void bindViews() {
		oldPassword = (EditText) findViewById(R.id.et_old_password);
		newPassword = (EditText) findViewById(R.id.et_enter_new_password);
		reenterPassword = (EditText) findViewById(R.id.et_reenter_new_password);
		submitButton = (TextView) findViewById(R.id.tv_password_submit);
		submitButton.setOnClickListener(this);
		eyeIcon = (ImageView) findViewById(R.id.iv_eye_icon_change_password);
		eyeIcon.setOnClickListener(this);
		// The eye starts on the hidden icon to match passwordVisible being false.
		eyeIcon.setImageResource(R.drawable.hide_password);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.iv_eye_icon_change_password:
			togglePasswordVisibility();
			break;

		case R.id.tv_password_submit:
			// The stored number is sent as the retailer number; when it is null or empty the click
			// does nothing and shows no message.
			String eTNumber = SecurePreferenceHelper.getSecureString(this,
					"loggedInNO");
			if (eTNumber != null && !eTNumber.equals("")) {
				if (validateInput())
					new ChangePasswordTask(this, this, eTNumber,
							oldPassword.getText().toString(), newPassword
									.getText().toString()).execute();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Flips passwordVisible and swaps the icon and masking together, so the icon matches the
	 * state. Only the new-password field changes; the old and re-entered fields keep the input
	 * type their layout gives them.
	 */
	private void togglePasswordVisibility() {
		try {
			if (passwordVisible) {
				passwordVisible = false;
				eyeIcon.setImageResource(R.drawable.hide_password);
				newPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			} else {
				passwordVisible = true;
				eyeIcon.setImageResource(R.drawable.show_hide_password);
				newPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null check keeps a service that is already set instead of fetching it again.
	 */
	private void initServices() {
		if (null == loginService) {
			loginService = (ApiRequests) ServiceLocator.getInstance(this)
					.getService("SER_LOGIN_FACDE");
		}
	}

	/**
	 * Package-private so ChangePasswordTask can call changePassword on it from runInBackground.
	 */
	ApiRequests loginService = null;

	/**
	 * Returns true only when every check passes, stops at the first failure and toasts its
	 * message. The old-password empty check uses the untrimmed text, so "  " passes it and then
	 * fails the trimmed length check with the 4-digit message. The re-entry is compared untrimmed,
	 * so "1234" and "1234 " count as a mismatch.
	 */
	private boolean validateInput() {
		boolean toReturn = false;
		if (oldPassword.getText().toString().equals("")) {
			Toast.makeText(this, "Please enter old password", Toast.LENGTH_LONG)
					.show();
		} else if (oldPassword.getText().toString().trim().length() < 4) {
			Toast.makeText(this, "Password must be 4 digits long",
					Toast.LENGTH_LONG).show();
		} else if (newPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "Please enter new password", Toast.LENGTH_LONG)
					.show();
		} else if (newPassword.getText().toString().trim().length() < 4) {
			Toast.makeText(this, "Password must be 4 digits long",
					Toast.LENGTH_LONG).show();
		} else if (reenterPassword.getText().toString().equals("")) {
			Toast.makeText(this, "Please re-enter password", Toast.LENGTH_LONG)
					.show();
		} else if (!newPassword.getText().toString()
				.equals(reenterPassword.getText().toString())) {
			Toast.makeText(this, "Please check password you have entered",
					Toast.LENGTH_LONG).show();
		} else {
			toReturn = true;
		}
		return toReturn;
	}

	/**
	 * ChangePasswordTask calls this only when the server reports failure, so an upgrade request
	 * can be detected; the raw response is loaded into the shared cache store so description and
	 * upgrade can be read from it.
	 */
	void handleChangeResponse(String response, Response resultData) {
		SharedCacheStore storeInstance;
		storeInstance = SharedCacheStore.getInstance();
		storeInstance.load(response);

		String description = storeInstance.getString("description");
		// the server may answer with an app upgrade request instead of a result
		if (resultData.getMessage().toString()
				.contains("There is a new version available.")) {
			// "major" shows the titled upgrade dialog and "minor" the standard one; any other
			// value shows nothing.
			String upgrade = storeInstance.getString("upgrade");
			storeInstance.getString("downloadUrl");
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(this, response,
						resultData.getMessage(), description);
			}
			if (upgrade.equals("minor")) {
				UpgradeManager um = new UpgradeManager();
				um.showUpgradeDialog(this, response, resultData.getMessage());
			}
		} else {
			showExitDialog(resultData.getMessage(),
					Boolean.valueOf(resultData.isSuccess()));
		}
	}

	/**
	 * Uses an empty title; a message equal to want_to_exit_app gets both buttons, any other
	 * message only OK. Errors while building or showing the dialog are printed and logged, not
	 * thrown.
	 */
	@Override
	public void showExitDialog(String message, Boolean success) {
		try {
			DialogButton[] buttonList = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(
					R.string.want_to_exit_app))) {
				buttonList[0] = DialogButton.BOTH;
			} else {
				buttonList[0] = DialogButton.OK;
			}

			SyncCallback listener = new PasswordDialogListener(this, success,
					message);

			CustomAlertDialog dialog = new CustomAlertDialog(this, "", message,
					listener, buttonList);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.errorWithThrowable(e);
		}
	}
}
