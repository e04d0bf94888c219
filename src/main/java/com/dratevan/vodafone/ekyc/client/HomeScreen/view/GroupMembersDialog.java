/*
 * Dialog that asks how many members a group should have and loads the circle's group limit for the
 * next step. onCreate binds its input and label into the owning fragment's inputTwo and
 * statusLabel fields, so GroupNextClickListener can read them through the same fragment. The limit
 * comes from the redTogetherGroupLimit config, is looked up by the circle code held in secure
 * preferences, and lands in owner.lastStatus. When owner.redTogetherOtpEnabled is set, the count
 * field is hidden and the label states the limit instead.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class GroupMembersDialog extends Dialog
{
	private Button nextButton;

	final HomeScreenFragment owner;
	Activity activity;


	public GroupMembersDialog (HomeScreenFragment owner, Activity activity)
	{
		super (activity);
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	protected void onCreate (Bundle savedInstance)
	{
		super.onCreate (savedInstance);
		// requestWindowFeature has to precede setContentView on a Dialog.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		getWindow ().setLayout (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setContentView (R.layout.dialog_enter_number_of_members_in_group);
		nextButton = (Button) findViewById (R.id.bNext);


		owner.inputTwo = (EditText) findViewById (R.id.txt_no_of_members_group_entry);
		owner.statusLabel = (TextView) findViewById(R.id.tvEnterYourNumberOfGroup);

		// In OTP mode no count is typed; the next button sends the circle limit as the member
		// count instead.
		if(owner.redTogetherOtpEnabled){
			owner.inputTwo.setVisibility(View.GONE);

		}else{
			owner.inputTwo.setVisibility(View.VISIBLE);

		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		// A transparent decor lets the layout's own background define the dialog's look.
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);


		// The circle code selects which entry of the limit config applies below.
		String circleCode = SecurePreferenceHelper.getSecureString(owner.getActivity(), "circleCode");

		try {
			// The config string is a JSON object keyed by circle code. The entry for this circle
			// becomes lastStatus. An empty string leaves lastStatus unchanged.
			owner.balanceUpdateFlag = owner.activationFacade.getConfig("redTogetherGroupLimit");

			AppLogger.debug("display getDbRedTogetherMembers" , owner. balanceUpdateFlag);
			if (!owner.balanceUpdateFlag.isEmpty()) {
				JSONObject circleJsonObj = JsonUtils.parseObject(owner. balanceUpdateFlag);
				AppLogger.debug("display circleJsonObj" , circleJsonObj + "---");
				owner.lastStatus = (String) circleJsonObj.get(circleCode);
				AppLogger.debug("redMemberValue display", owner.lastStatus);
			}

			if(owner.redTogetherOtpEnabled){
				// For a limit of 5, the label reads "You can create a group of 5 members."
				String infoText = "You can create a group of "+owner.lastStatus+" members.";
				owner.statusLabel.setText(infoText);
			}


		} catch (Exception e) {
			// Any failure here is only logged, leaving lastStatus and the info text as they
			// were.
			AppLogger.errorWithThrowable(e);

		}


		// The listener holds this dialog and reaches the fragment, the input and saveTransactionId
		// through it.
		nextButton.setOnClickListener(new GroupNextClickListener(GroupMembersDialog.this));
	}


	/**
	 * Builds a transaction id from the current time in milliseconds as decimal text, followed by
	 * the device id, and stores it under transactionId in secure preferences.
	 * GroupNextClickListener calls it just before starting NumberListActivity.
	 */
	final void saveTransactionId() {
		String dateTime = Long.toString(System.currentTimeMillis());
		String transactionId = dateTime.concat(DeviceUtils.getDeviceId(owner.getActivity()));
		SecurePreferenceHelper.saveSecureString(owner.getActivity(),
				"transactionId", transactionId);
	}

	@Override
	public void onDetachedFromWindow ()
	{
		super.onDetachedFromWindow ();
	}
}
