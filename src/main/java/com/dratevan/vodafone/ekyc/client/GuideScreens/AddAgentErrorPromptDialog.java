/*
 * Shows a full-screen, dimmed, untitled dialog with the add-agent error prompt layout, and pushes
 * that layout's content box down by a top margin chosen from the guide step and the source. The
 * constructor sets up the window, sets the content view and then calls adjustLayoutMargins, which
 * applies the asset font and then reads the step's margin dimension from resources. Any touch
 * dispatched to the dialog closes it if it is showing and its host activity is not finishing. The
 * event is then still passed on to the normal dispatch.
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

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

public class AddAgentErrorPromptDialog extends Dialog implements
		View.OnTouchListener {

	// ----------------------------------------------------------------
	// Member variables
	// ----------------------------------------------------------------

	private Context context;
	/**
	 * Picks the margin branch. Steps 0 to 3 each read their own dimension, and any other value,
	 * negative ones included, falls through to the final branch.
	 */
	private int guideStep;
	/**
	 * Only the value "DRAWER_AGENT", compared ignoring case, keeps the bare dimension. A null or
	 * any other source adds a fixed pixel offset.
	 */
	private String source;
	/**
	 * Holds the last base margin read from resources, in whole pixels, before any source offset is
	 * added.
	 */
	private int margin;

	// ----------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------

	public AddAgentErrorPromptDialog(Context context, int currentStep,
			String source) {
		super(context);

		// This has to run before setContentView, because the platform rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.guideStep = currentStep;
		this.source = source;

		setContentView(R.layout.add_agent_error_prompt);
		// A color value of 0 is fully transparent, so only the layout's own views are drawn over
		// the dimmed screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		getWindow().getAttributes().dimAmount = 0.65f;

		// Widens the window to match the parent in both directions. The setAttributes call also
		// applies the dimAmount set just above.
		ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);

		// Depends on setContentView having run first, since findViewById would otherwise return
		// null for the prompt views.
		adjustLayoutMargins();

	}

	// ----------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------

	private void adjustLayoutMargins() {

		applyFont();

		// The prompt box's parent in the layout must be a FrameLayout, or this cast throws
		// ClassCastException.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.layout_err_mng_agent))
				.getLayoutParams();

		// getDimension returns pixels as a float, and the cast truncates them. For example, with
		// guideStep 1, a dimension of 60.8 px and a null source, the margin is 60 and the top
		// margin becomes 60 + 150 = 210 px. With source "drawer_agent", it stays at 60 px.
		if (guideStep == 0) {
			margin = (int) context.getResources().getDimension(
					R.dimen.add_agent_err_zero_guide_margin);
			AppLogger.debug("ValidationPromptAddAgent ", " margin is : "
					+ margin);
			if (source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, margin, 0, 0);
			} else {
				lp.setMargins(0, margin + 100, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_err_mng_agent))
					.setLayoutParams(lp);
		} else if (guideStep == 1) {
			margin = (int) context.getResources().getDimension(
					R.dimen.add_agent_err_one_guide_margin);
			AppLogger.debug("ValidationPromptAddAgent ", " margin is : "
					+ margin);
			if (source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, margin, 0, 0);
			} else {
				lp.setMargins(0, margin + 150, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_err_mng_agent))
					.setLayoutParams(lp);
		} else if (guideStep == 2) {
			margin = (int) context.getResources().getDimension(
					R.dimen.add_agent_err_two_guide_margin);
			AppLogger.debug("ValidationPromptAddAgent ", " margin is : "
					+ margin);
			if (source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, margin, 0, 0);
			} else {
				lp.setMargins(0, margin + 150, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_err_mng_agent))
					.setLayoutParams(lp);
		} else if (guideStep == 3) {
			margin = (int) context.getResources().getDimension(
					R.dimen.add_agent_err_three_guide_margin);
			AppLogger.debug("ValidationPromptAddAgent ", " margin is : "
					+ margin);
			if (source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, margin, 0, 0);
			} else {
				lp.setMargins(0, margin + 170, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_err_mng_agent))
					.setLayoutParams(lp);
		} else {
			// Steps outside 0 to 3 reuse the step-3 dimension but add 190 px instead of 170 px.
			margin = (int) context.getResources().getDimension(
					R.dimen.add_agent_err_three_guide_margin);
			AppLogger.debug("ValidationPromptAddAgent ", " margin is : "
					+ margin);
			if (source != null && source.equalsIgnoreCase("DRAWER_AGENT")) {
				lp.setMargins(0, margin, 0, 0);
			} else {
				lp.setMargins(0, margin + 190, 0, 0);
			}
			((RelativeLayout) findViewById(R.id.layout_err_mng_agent))
					.setLayoutParams(lp);
		}
	}

	private void applyFont() {

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.txtViewEnteradharNo)).setTypeface(tf);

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

		// context must be an Activity, or this cast throws ClassCastException. A finishing
		// activity leaves the dialog open, so dismiss is not called on a window that is being torn
		// down.
		if (context != null
				&& !(((Activity) context).isFinishing())
				&& this != null
				&& this.isShowing()) {
			this.dismiss();
		}
		// Dispatch runs whether or not the dialog was dismissed, and its result is returned
		// unchanged.
		return super.dispatchTouchEvent(ev);
	}

}
