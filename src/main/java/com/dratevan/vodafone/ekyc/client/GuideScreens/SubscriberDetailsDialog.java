/*
 * Shows a full-screen guide overlay with the subscriber details layout and sets its two text views
 * in Roboto Regular. The first touch dispatched while it is showing closes it, and that touch
 * still reaches the views.
 */
package com.dratevan.vodafone.ekyc.client.GuideScreens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class SubscriberDetailsDialog extends Dialog implements
		View.OnTouchListener {

	private Context context;
	
	public SubscriberDetailsDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Used for the font asset and cast to Activity when touches arrive, so it must be an
		// Activity.
		this.context = context;
		setContentView(R.layout.layout_guidescrn_subscriber_details);
		// A transparent background with a 0.65 dim and MATCH_PARENT size makes the dialog cover
		// the whole screen as a see-through overlay.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().getAttributes().dimAmount = 0.65f;
		ViewGroup.LayoutParams lp = getWindow().getAttributes();
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) lp);
		
		initialize();
	}
	
	private void initialize() {
		applyFonts();
	}

	private void applyFonts() {
		// Both text view ids must exist in this layout, or the cast result is null and setTypeface
		// throws.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.txtViewEnterMobilrNo)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewTouch)).setTypeface(tf);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Any touch closes the guide dialog
		if(context!= null && !((Activity) context).isFinishing() &&  this != null && this.isShowing()) {  
		    this.dismiss();
		}    
	 
		// Dispatch goes ahead even after dismissing, so the touch is not swallowed.
		return super.dispatchTouchEvent(ev); 
	} 

}
