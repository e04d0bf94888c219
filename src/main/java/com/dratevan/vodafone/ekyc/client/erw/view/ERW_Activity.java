/*
 * Shows an achieved value, a target and a circular percentage for the logged-in user. On create
 * the activity looks up the form service. bindViews then reads flags and cached figures from
 * secure preferences. A winner flag may open a full-screen dialog, and a cached date decides
 * between showing stored figures and starting ErwDataTask, which fetches new figures and writes
 * them back under the same keys. Percentages are animated by ProgressAnimator on a worker thread,
 * which posts ProgressUpdater steps through the shared handler and the progressValue counter.
 */
package com.dratevan.vodafone.ekyc.client.erw.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ERW_Activity extends ActivityBase implements View.OnClickListener {

	private View rootView;
	TextView achievedView;
	TextView targetView;
	TextView percentageView;
	private TextView targetDateView;
	private TextView enrollFootnoteView;
	
	private Resources resources;
	private Drawable progressDrawable;

	ProgressBar progressBar;
	
	Context context;
	
	/**
	 * Set by bindViews and read by buildRequest, so a request built before bindViews has run sends
	 * an empty enrolment value.
	 */
	private String enrolledStatus= "";

	FormRequestService service;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating with containerLayout as the parent attaches the views, so bindViews can find
		// the progress bar through the activity as well as through rootView.
		rootView = getLayoutInflater().inflate(
				R.layout.layout_activity_erw, containerLayout);
		context = this;
		// initService must run before bindViews, because bindViews may start ErwDataTask, which
		// sends through service.
		initService();
		bindViews(rootView);
	}

	private void initService() {
		try {
			setTitle("Har Recharge Pe Inaam");
			
			if (service == null) {
				service = (FormRequestService) ServiceLocator.getInstance(context)
						.getService("SER_PREPAID_NON_EKY_FACDE");
			}	
		}
		catch(Exception e){
			AppLogger.errorWithThrowable(e);
		}
	
	}
	
    /**
     * Shared step counter: ProgressAnimator raises it off the main thread and ProgressUpdater
     * reads it on the main thread. It starts at 0 and is never reset, so each later animation only
     * climbs from wherever the last one stopped.
     */
    int progressValue = 0;
    /**
     * Built during field initialisation of the activity on the main thread, so runnables posted to
     * it run there.
     */
    Handler handler = new Handler();
    /**
     * ErwDataTask writes achivedValueDate with this same pattern, and bindViews parses it back
     * with it, so both sides must keep one pattern.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");


	private void bindViews(View rootView) {
		try {
			
			resources  =  getResources();
			progressDrawable  =  resources.getDrawable(R.drawable.circular);
			progressBar  =  (ProgressBar) findViewById(R.id.circularProgressbar);
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(100);
			progressBar.setMax(100);
			progressBar.setProgressDrawable(progressDrawable);

			targetView = (TextView) rootView.findViewById(R.id.tv_target);
			achievedView = (TextView) rootView.findViewById(R.id.tv_achieved);
			percentageView = (TextView) rootView
					.findViewById(R.id.tv_percentage);
			targetDateView = (TextView) rootView
					.findViewById(R.id.tv_targetDate_footnote);
		
			enrollFootnoteView = (TextView) rootView
					.findViewById(R.id.tv_enroll_first_footnote);
			
		      String status =  SecurePreferenceHelper.getSecureString(context, "isWinner");
		      
			   // A missing or empty winner flag is treated as "N", so no dialog is shown.
			   status = (status!=null && !status.isEmpty()) ?
			    		status.trim(): "N";

			    
			    if(status.equalsIgnoreCase("Y")){
			    	showResultDialog(status);
			    }
			    
			    enrolledStatus= SecurePreferenceHelper.getSecureString(context, "isEnrolled");
				
				// An absent enrolment flag becomes "", which hides the footnote; only an explicit
				// "N" shows it.
				enrolledStatus = (enrolledStatus == null)? "" : enrolledStatus.trim();
				
				if (enrolledStatus.equalsIgnoreCase("N")) {

					enrollFootnoteView.setVisibility(View.VISIBLE);

				} else {
					enrollFootnoteView.setVisibility(View.GONE);

				}
			    
			
			    targetDateView.setVisibility(View.VISIBLE);

			
			 // The stored fetch date decides whether cached figures are shown or a new request is
			 // sent.
			 String time = SecurePreferenceHelper.getSecureString(context, "achivedValueDate");
			 
			if (time != null && !time.isEmpty()) {
				
			      Date oldDate = formatter.parse(time);
			      
			      Date date = new Date(System.currentTimeMillis());
			      String currentDateStr = formatter.format(date);
			      // The current time is formatted and reparsed with the same pattern as the stored
			      // value before the two are subtracted.
			      Date currentDate = formatter.parse(currentDateStr);
			      
			      long diffInMillisec = currentDate.getTime() - oldDate.getTime();
			      // toDays truncates toward zero. For example, 23 hours since the stored date
			      // gives 0 and shows cached figures, while 25 hours gives 1 and fetches. A stored
			      // date in the future gives a negative diff and also shows cached figures.
			      long diff = TimeUnit.MILLISECONDS.toDays(diffInMillisec);
			      
			      AppLogger.debug("Log--> diff: "+currentDate.compareTo(oldDate));			      
			      
			      if(diff > 0){
			    	  // ErwDataTask refreshes the views and rewrites the cached keys, including
			    	  // the date used above.
			    	  new ErwDataTask(this, this).execute();
			      }
			      else{
			    	  String achievedValue = SecurePreferenceHelper.getSecureString(context, "achivedValue");
			    	  String targetValue = SecurePreferenceHelper.getSecureString(context, "targetValue");
			    	  String percentage = SecurePreferenceHelper.getSecureString(context, "percentageValue");
			    	  
			    	  achievedView.setText(achievedValue!= null? achievedValue : "0");
			    	  targetView.setText(targetValue!= null? targetValue : "0");
			    	  // The cached percentage is the one ErwDataTask saved under percentageValue.
			    	  // Any parse failure here is caught by the outer handler and only logged.
			    	  animateProgress(Double.parseDouble(percentage));
			      }
				
			}
			else{
				// With no stored date the figures are always fetched.
				new ErwDataTask(this, this).execute();

			}
			
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	
	void animateProgress(double value) {
	  
	   // Each call starts a separate worker thread that shares progressValue with any other
	   // animation still running.
	   new Thread(new ProgressAnimator(this, value)).start();
	}   

		
	
	@Override
	public void onClick(View v) {
		int id =  v.getId();
		
		switch (id) {
		
		
		default:
			break;
		}
	}
	
	/**
	 * Called by ErwDataTask on its background thread. It puts circleCode, the logged-in number and
	 * the enrolment status read by bindViews into a new JSON object. If a put fails, the object
	 * built so far is returned.
	 */
	final org.json.me.JSONObject buildRequest(){
		
		String etopNo="";
		String circleCode ="";
		String isEnrolled="";

		org.json.me.JSONObject request = new org.json.me.JSONObject();

		
		try {
			circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			etopNo = SecurePreferenceHelper.getSecureString(context, "loggedInNO");
		
			isEnrolled= enrolledStatus;		
	
			request.put("etopNo", etopNo);		
			request.put("circleCode", circleCode);
			isEnrolled= (isEnrolled == null)? "" : isEnrolled;
			request.put("isEnrolled", ""+isEnrolled);	
			
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		
		
		return request;
	
	}
	
    /**
     * The dialog fills the screen and is not cancelable, so the close icon with its
     * DialogDismissListener is its only way out. The OK button is hidden.
     */
    private void showResultDialog(String status) {
    	
      try{
	    final Dialog dialog = new Dialog(ERW_Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	
	    dialog.setContentView(R.layout.erw_dialog_layout);
	    dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	
	    dialog.setCancelable(false);
	
	    Button hideButton = (Button) dialog.findViewById(R.id.btn_ok);
	    ImageView closeBtn= (ImageView)dialog.findViewById(R.id.iv_close);
	    ImageView erwImg = (ImageView)dialog.findViewById(R.id.img_erw);
	    
	    hideButton.setVisibility(View.GONE);
	    closeBtn.setVisibility(View.VISIBLE);
	    if(status!= null && status.equalsIgnoreCase("Y")){
	    	erwImg.setBackgroundResource(R.drawable.erw_winner);
	    }
	   
	    closeBtn.setOnClickListener(new DialogDismissListener(this, status, dialog));
	
	    dialog.show();
    
      }
      catch(Exception e){
    	  AppLogger.errorWithThrowable(e);
      }
    }


}
