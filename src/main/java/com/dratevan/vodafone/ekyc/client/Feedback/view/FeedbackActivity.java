/*
 * Screen where a retailer types free-text feedback and submits it. onCreate resolves the feedback
 * gateway, wires the views and, on the first five openings, shows a guide dialog. Tapping submit
 * with non-empty text copies the retailer details and the text into feedbackData, then starts
 * FeedbackSubmitTask. That task reads feedbackFacade and feedbackData from this activity and later
 * calls showErrorDialog with either a thank-you note or the server's message. Pressing OK in that
 * dialog closes the screen.
 */
package com.dratevan.vodafone.ekyc.client.Feedback.view;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.FeedbackGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.gateway.Gateway;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/*
 * Activity which defines  the retailer feedback view for 
 * the application
 * 
 */
public class FeedbackActivity extends ActivityBase implements OnFocusChangeListener, OnEditorActionListener
{

    private EditText feedbackInput;
    private Button submitButton;
    /**
     * Package-private so FeedbackSubmitTask can read it. It is created once in initViews and
     * refilled on each submit, so keys are overwritten rather than added.
     */
    JSONObject feedbackData;

    /**
     * Package-private because FeedbackSubmitTask calls sendRequest on it directly.
     */
    Gateway feedbackFacade;
    private FeedbackGuideDialog guideDialog;
	
    private AnalyticsTracker errorReporter;

    /**
     * The layout is inflated into the base class's container before any findViewById call.
     * initFeedbackService runs first so the gateway and tracker exist before the user can submit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	
        super.onCreate(savedInstanceState);
        View currentView = getLayoutInflater().inflate(R.layout.layout_activity_feedback, containerLayout);
        initFeedbackService();
        initViews(currentView);
        
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
    }

   

    /**
     * Only resolves the feedback gateway and the analytics tracker. It must run before fillFeedbackData
     * or FeedbackSubmitTask, which use them.
     */
    private void initFeedbackService()
    {
        if (feedbackFacade == null)
        {
            feedbackFacade = (Gateway) ServiceLocator.getInstance(this).getService(
                    "SER_FEEDBACK_FACDE");
        }
        
        errorReporter = AnalyticsTracker.getInstance(getApplicationContext());
 
   
    }

    private void initViews(View currentView)
    {
    	
        // Counts how many times the guide has been shown, stored as a string. Example: absent
        // means shown and 1 saved; 4 means shown and 5 saved; 5 means it is not shown again.
        String count = SecurePreferenceHelper.getSecureString(this.getApplicationContext(),"feedbckOnboardingComplete");
   	 	int onboardingCount = 0;
   	 	if(count != null)
   	 	{
   	 		// A stored value that is not an integer makes parseInt throw NumberFormatException
   	 		// here.
   	 		onboardingCount= Integer.parseInt(count);
   	 	}
   	 	
   	 	if (count == null || onboardingCount < 5)
   	 	{
   	 		showGuideDialog();
   	 		onboardingCount++;
   	 		SecurePreferenceHelper.saveSecureString(this.getApplicationContext(),"feedbckOnboardingComplete", onboardingCount + "");		
   	 	}
        
        
        setTitle("Retailer Feedback");
        // Must exist before any submit, since fillFeedbackData only puts keys into it.
        feedbackData = new JSONObject();
        feedbackInput = (EditText) currentView.findViewById(R.id.edit_feedback);
        submitButton = (Button) currentView.findViewById(R.id.button_submit);

        // Clicks go to this activity's onClick, which calls ActivityBase's handler first.
        submitButton.setOnClickListener(this);
        feedbackInput.setOnFocusChangeListener(this);
        feedbackInput.setOnEditorActionListener(this);
        // Lets the text wrap inside the field, which grows to at most 10 lines.
        feedbackInput.setHorizontallyScrolling(false);
        feedbackInput.setMaxLines(10);
        applyTypeface();
        
        

    }

    private void applyTypeface()
    {
        
        Typeface roboto_regular = Typeface.createFromAsset(getAssets(), "Fonts/" + "Roboto-Regular.ttf");
        feedbackInput.setTypeface(roboto_regular);
        submitButton.setTypeface(roboto_regular);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // The text is not trimmed, so input of only spaces passes this check and is submitted.
        if (feedbackInput.getText().toString().isEmpty())
        {
            Toast.makeText(this, "Please enter the feedback", Toast.LENGTH_SHORT).show();
        }
        else
        {
            
            // Must run before the task starts, because the task sends feedbackData as it stands at
            // that point.
            fillFeedbackData();
            (new FeedbackSubmitTask(this, this)).execute();
        }

    }

    /**
     * Fills the feedback request with the retailer details and the entered text
     */
    private void fillFeedbackData()
    {

        try {
        	
        	
            String retCode = SecurePreferenceHelper.getSecureString(this,"retailerCode");
            String circleCode = SecurePreferenceHelper.getSecureString(this,"circleCode");
            String retailerName = SecurePreferenceHelper.getSecureString(this, "entityName");
                  
            feedbackData.put("retailerName", retailerName);
            feedbackData.put("retailerCode", retCode);
            feedbackData.put("circleCode", circleCode);
            feedbackData.put("feedback", feedbackInput.getText().toString());
            
        } catch (JSONException e)
        {
            // On a JSON failure the task started in onClick still runs, with whatever keys were
            // put before the failure.
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
        }

        

    }
    
    private void showGuideDialog()
    {
    	guideDialog = new FeedbackGuideDialog(this);
        // A tap outside the guide dismisses it.
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();
    	
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the Done key restyles the input and the submit button and reports the event as
        // handled; any other action returns false so default handling applies.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            feedbackInput.setBackgroundResource(R.color.aadhar_back);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.submit_btn_color));
            gd.setStroke(2, getResources().getColor(R.color.button_stroke));
            submitButton.setBackgroundDrawable(gd);

            return true;
        }
        return false;
    }
    
   void showErrorDialog(String msg)
    {
        try
        {
        	
        	{

        		// A single shared OK button. The callback below finishes this activity when OK is
        		// pressed, so both the thank-you and the error messages close the screen.
        		DialogButton[] dialogButtons = FeedbackActivity.dialogButtons;

                SyncCallback callback = new ActivityFinisher(this);
                CustomAlertDialog dialog = new CustomAlertDialog(this, "", msg, callback, dialogButtons);
                dialog.show();
			}            
        } catch (Exception e)
        {
            // Any failure while showing the dialog is only logged, and the activity then stays
            // open.
            AppLogger.errorWithThrowable(e);
        	errorReporter.logException(e);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_back));
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
        // Registered only on feedbackInput, so this applies the background when the field gains
        // focus and leaves it unchanged when focus is lost.
        if (feedbackInput.hasFocus())
        {
            feedbackInput.setBackgroundDrawable(gd);
        }

    }
    
	private final static DialogButton[] dialogButtons = new DialogButton[]{DialogButton.OK};
}
