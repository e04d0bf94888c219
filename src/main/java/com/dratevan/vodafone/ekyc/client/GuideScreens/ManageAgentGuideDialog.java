/*
 * Shows the manage-agent guide layout as a full-screen, dimmed dialog and places its main box at a
 * top margin chosen from the guide step and the source. When opened with the "DRAWER_AGENT"
 * source, it hides the skip section and uses the bare margin dimension. Any other source adds a
 * fixed pixel offset that grows with the step. Step 0 also hides the delete-agent section. Any
 * touch while the dialog is showing, with its host activity not finishing, dismisses it.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class ManageAgentGuideDialog extends Dialog implements
		View.OnTouchListener {

	// ----------------------------------------------------------------
	// Member variables
	// ----------------------------------------------------------------

	private Context context;
	/**
	 * Steps 0 to 3 select a dimension each, and any other value uses the step-3 dimension with the
	 * largest offset.
	 */
	private int guideStep;
	private String source;

	// ----------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------

	public ManageAgentGuideDialog(Context context, int currentStep,
			String source) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.guideStep = currentStep;
		this.source = source;

		setContentView(R.layout.layout_guidescrn_manage_agent);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().dimAmount = 0.65f;

		// Runs after setContentView so the views it looks up exist. The window size is set only
		// after the views are adjusted.
		adjustLayoutMargins();

		ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
	}

	// ----------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------

	private void adjustLayoutMargins() {
		
		// Coming from the drawer hides the skip section. Otherwise it keeps the visibility given
		// in the layout XML.
		if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
			RelativeLayout skipScreen = (RelativeLayout)findViewById(R.id.layout_skipAgent);
			skipScreen.setVisibility(View.GONE);
		}
		
		// Fonts are set on all three texts, the skip text included, even when its section is
		// hidden.
		applyFont();

		// The main box's parent must be a FrameLayout, or the cast throws ClassCastException.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
				.getLayoutParams();
		if (guideStep == 0) {
			// Despite its name, marginInDp holds truncated pixels from getDimension. For example,
			// a dimension of 48.5 px gives 48, and from a non-drawer source the top margin becomes
			// 148 px.
			int marginInDp = (int) context.getResources().getDimension(
					R.dimen.manage_agent_zero_guide_margin);

			// Only step 0 hides the delete-agent section. Other steps leave it as the layout
			// defines it.
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_deleteAgent);
			layout.setVisibility(View.GONE);
			
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, marginInDp, 0, 0);
			}else {
				marginInDp = marginInDp + 100;
				lp.setMargins(0, marginInDp, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);

		} else if(guideStep == 1) {
			int marginInDp = (int) context.getResources().getDimension(
					R.dimen.manage_agent_one_guide_margin);
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, marginInDp, 0, 0);
			}else {
				marginInDp = marginInDp + 150;
				lp.setMargins(0, marginInDp, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);
		}else if(guideStep == 2){
			int marginInDp = (int) context.getResources().getDimension(
					R.dimen.manage_agent_two_guide_margin);
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, marginInDp, 0, 0);
			}else {
				marginInDp = marginInDp + 150;
				lp.setMargins(0, marginInDp, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);
		}else if(guideStep == 3) {
			int marginInDp = (int) context.getResources().getDimension(
					R.dimen.manage_agent_three_guide_margin);
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, marginInDp, 0, 0);
			}else {
				marginInDp = marginInDp + 170;
				lp.setMargins(0, marginInDp, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);
		}else {
			// Negative steps and steps above 3 land here and use the step-3 dimension plus 190 px.
			int marginInDp = (int) context.getResources().getDimension(
					R.dimen.manage_agent_three_guide_margin);
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, marginInDp, 0, 0);
			}else {
				marginInDp = marginInDp + 190;
				lp.setMargins(0, marginInDp, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);
		}
	}

	private void applyFont() {

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.txtViewScanSimNo)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewTouch)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewskip)).setTypeface(tf);

	}

	// ----------------------------------------------------------------
	// Parent class methods
	// ----------------------------------------------------------------

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The host must be an Activity for this cast to succeed, and a finishing host keeps the
		// dialog from being dismissed here.
		if (context != null
				&& !(((Activity) context).isFinishing())
				&& this != null
				&& this.isShowing()) {
			this.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

}
