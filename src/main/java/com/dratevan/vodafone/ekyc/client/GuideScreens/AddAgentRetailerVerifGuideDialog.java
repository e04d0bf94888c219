/*
 * Shows a full-screen guide overlay for adding an agent with retailer verification and closes it
 * on the first touch. The window is untitled and transparent with a 0.65 dim, and init only
 * applies the regular font to two text views once the layout is inflated.
 */
package com.dratevan.vodafone.ekyc.client.GuideScreens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class AddAgentRetailerVerifGuideDialog extends Dialog implements OnTouchListener{

private Context context;
public AddAgentRetailerVerifGuideDialog(Context context){
		super(context);
		// Has to come before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		setContentView(R.layout.layout_guidescrn_addagent_with_retailr_verif);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().dimAmount = 0.65f;
		LayoutParams lp = getWindow().getAttributes();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width =LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

		// Runs after setContentView so the font setup can find its views.
		init();
		
	}

	private void init() {
		applyFont();
	}

	private void applyFont() {
		// Creates a new Typeface from the asset on each call. The path is read from the app's
		// assets folder.
		Typeface regularFont = Typeface.createFromAsset(context.getAssets(),"Fonts/Roboto-Regular.ttf");
		
		TextView txtViewEnterMobilrNo = (TextView)findViewById(R.id.txtViewEnterMobilrNo);
		txtViewEnterMobilrNo.setTypeface(regularFont);
		
		TextView txtViewTouch = (TextView)findViewById(R.id.txtViewTouch);
		txtViewTouch.setTypeface(regularFont);
	}


	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		
		return false;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Dismisses on any touch while the activity is not finishing and the dialog is showing,
		// then still dispatches the event. The cast requires the context to be an Activity.
		if(context != null)
		{
			if(!((Activity)context).isFinishing())
			{
				if(this != null)
				{
					if(isShowing())
					{
						dismiss();
					}
				}
			}
		}			
		return super.dispatchTouchEvent( ev );
	}

}
