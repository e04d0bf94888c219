/*
 * Shows the verify-retailer-agent guide as a full-screen, dimmed, untitled dialog and places its
 * main box at a top margin taken from the guide step. During setup it looks up a KycService
 * through ServiceLocator and hides the add-agent section when that service reports a value for a
 * fixed key. The constructor sets the content view, adjusts views and margins, and then sizes the
 * window. Any touch while the dialog is showing, with its Activity host not finishing, dismisses
 * it.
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
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.api.KycService;

public class VerifyRetailerAgentGuideDialog extends Dialog implements
		View.OnTouchListener {

	// ----------------------------------------------------------------
	// Member variables
	// ----------------------------------------------------------------

	private KycService service = null;

	private Context context;
	/**
	 * Steps 0 to 3 each use their own step dimension. Any other value uses the step-3 dimension.
	 * No source offset applies here.
	 */
	private int guideStep;

	// ----------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------

	public VerifyRetailerAgentGuideDialog(Context context, int currentStep) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.guideStep = currentStep;

		setContentView(R.layout.layout_guidescrn_verify_retailer_agent);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		getWindow().getAttributes().dimAmount = 0.65f;

		// Must run after setContentView so the main box and the add-agent section can be found.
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

		applyFont();

		// The main box's parent must be a FrameLayout, or this cast throws ClassCastException.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
				.getLayoutParams();
		RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.layout_add_agent);
		// The lookup runs when the field is still null, so the service is fetched once and then
		// reused. The returned object must be a KycService, or the cast throws.
		if (service == null) {
			ServiceLocator serviceFactory = ServiceLocator
					.getInstance(context);
			this.service = (KycService) serviceFactory
					.getService("SER_ACTIVATION_FACDE");
		}
		if (service.hasValue("DM17752ManageAgent")) { // hide the add-agent layout when the ManageAgent flag is set
			linearLayout.setVisibility(View.GONE);
		}

		// getDimension gives pixels as a float, and the cast truncates them. For example, a step-0
		// dimension of 72.9 px sets a top margin of 72 px.
		if (guideStep == 0) {
			lp.setMargins(
					0,
					(int) context.getResources().getDimension(
							R.dimen.manage_agent_zero_Step_guide_margin), 0, 0);
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);

		} else if (guideStep == 1) {
			lp.setMargins(
					0,
					(int) context.getResources().getDimension(
							R.dimen.manage_agent_one_Step_guide_margin), 0, 0);
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);
		} else if (guideStep == 2) {
			lp.setMargins(
					0,
					(int) context.getResources().getDimension(
							R.dimen.manage_agent_two_Step_guide_margin), 0, 0);
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);

		} else if (guideStep == 3) {
			lp.setMargins(
					0,
					(int) context.getResources().getDimension(
							R.dimen.manage_agent_three_Step_guide_margin), 0,
					0);
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);

		} else {
			// Negative steps and steps above 3 share the step-3 dimension with step 3 itself.
			lp.setMargins(
					0,
					(int) context.getResources().getDimension(
							R.dimen.manage_agent_three_Step_guide_margin), 0,
					0);
			((RelativeLayout) findViewById(R.id.layout_main_mng_agent))
					.setLayoutParams(lp);
		}
	}

	private void applyFont() {

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.txtViewScanSimNo)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewTouch)).setTypeface(tf);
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

		// The cast requires an Activity context, and the isFinishing check skips dismiss while the
		// host is closing.
		if (context != null
				&& !(((Activity) context).isFinishing())
				&& this != null
				&& this.isShowing()) {
			this.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

}
