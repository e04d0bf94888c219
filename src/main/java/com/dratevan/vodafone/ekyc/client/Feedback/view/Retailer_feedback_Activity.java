/*
 * Screen for writing feedback under one category chosen on MyfeedbackCategory. The category code
 * arrives in the text extra. On submit, non-blank input is packed with the retailer and circle
 * codes into a fresh feedbackData, and RetailerFeedbackTask is started with this activity.
 */
package com.dratevan.vodafone.ekyc.client.Feedback.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.gateway.Gateway;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/*
 * Activity which defines the retailer feedback view for 
 * the application
 * 
 */
public class Retailer_feedback_Activity extends ActivityBase implements OnClickListener
{

	TextView feedbackInput;
	Button submitButton;
	JSONObject feedbackData;
	String categoryCode;
	
	Gateway feedbackFacade;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		View currentView = getLayoutInflater().inflate(R.layout.retailer_feedback, containerLayout);
		// Requires the launching Intent to carry extras, because getExtras returns null otherwise;
		// a missing text key gives a null categoryCode.
		categoryCode = getIntent().getExtras().getString("text");
		AppLogger.info("categoryCode onCreate :" + categoryCode);
		initViews(currentView);
		// Runs after initViews, which works because the gateway is first needed on submit.
		initServices();
	}

	private void initServices()
	{
		if (feedbackFacade == null)
		{
			feedbackFacade = (Gateway) ServiceLocator.getInstance(this).getService(
					"SER_FEEDBACK_FACDE");

		}

	}

	private void initViews(View currentView)
	{

		feedbackInput = (TextView) currentView.findViewById(R.id.edit_retailer_feedback);
		submitButton = (Button) currentView.findViewById(R.id.button_retailer_feedback_submit);

		submitButton.setOnClickListener(this);
		setTitle("Retail Hub");

	}

	@Override
	public void onClick(View arg0)
	{

		switch (arg0.getId())
		{
			case R.id.button_retailer_feedback_submit:
				// Submits only when the trimmed input is non-empty. fillFeedbackData must run before the
				// task starts so the request holds the current text.
				if (isFeedbackEntered()) 
				{
					fillFeedbackData();
					(new RetailerFeedbackTask(this, this)).execute();
				}
				break;

		}

	}

	Boolean isFeedbackEntered()
	{
		Boolean isValid = true;
		// Trimmed, so input of only spaces is rejected with a toast.
		if (feedbackInput.getText().toString().trim().isEmpty())
		{
			Toast.makeText(this, "Please fill your Feedback", Toast.LENGTH_SHORT).show();
			isValid = false;
		}

		return isValid;

	}

	/**
	 * Fills the feedback request with the category, retailer details and the entered text
	 */
	private void fillFeedbackData()
	{

		try
		{

			// A new object on each submit, so no keys linger from an earlier attempt.
			feedbackData = new JSONObject();
			// Reads retailerEtopNo as the retailer code, whereas FeedbackActivity uses the
			// retailerCode key.
			String retCode = SecurePreferenceHelper.getSecureString(this,"retailerEtopNo");
			String circleCode = SecurePreferenceHelper.getSecureString(this,"circleCode");
			
			AppLogger.info("categoryCode fillFeedbackBO :" + categoryCode);
			AppLogger.info("strCircleCode fillFeedbackBO :" + circleCode);
			AppLogger.info("strRetailerCode fillFeedbackBO :" + retCode);
			feedbackData.put("categoryCode", categoryCode);
			feedbackData.put("retailerCode", retCode);
			feedbackData.put("circleCode", circleCode);
			feedbackData.put("feedback", feedbackInput.getText().toString());
		} catch (JSONException e)
		{
			// A JSON failure is logged, and the task started in onClick still runs with the partly
			// filled object.
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	void showErrorDialog(String msg)
	{
		try
		{
			DialogButton[] dialogButtons = Retailer_feedback_Activity.dialogButtons;

			// Pressing OK hands control to FeedbackCloseListener with this activity.
			SyncCallback callback = new FeedbackCloseListener(this);
			CustomAlertDialog dialog = new CustomAlertDialog(this, "", msg, callback, dialogButtons);
			dialog.show();

		} catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
	      super.onPrepareOptionsMenu(menu);
	      // Hides the help action on this screen. findItem returns null when the menu has no such
	      // item, so the inherited menu must define it.
	      menu.findItem(R.id.action_help).setVisible(false);
	      return true;
    }

	/**
	 * Shared OK-only button set for every dialog this screen shows.
	 */
	private final static DialogButton[] dialogButtons = new DialogButton[]
	{ DialogButton.OK };
	
}
