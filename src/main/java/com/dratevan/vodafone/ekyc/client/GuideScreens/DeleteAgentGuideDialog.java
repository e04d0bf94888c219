/*
 * Shows a full-screen guide overlay for deleting an agent and closes it on the first touch. The
 * window setup matches the other guide dialogs. applyLayoutMargins then applies the font and sets
 * the main RelativeLayout's top margin from agentType and source. Unlike the add-agent guide,
 * source only changes the margin for type 2 and above.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class DeleteAgentGuideDialog extends Dialog implements OnTouchListener {

	private Context context;
	/**
	 * Picks the dlt_agent margin dimension. Values 0 to 3 each have their own dimension, and any
	 * other value uses the type-3 one.
	 */
	private int agentType;
	private int margin;
	/**
	 * Matched case-insensitively against DRAWER_AGENT. Null counts as not matching.
	 */
	private String source;

	public DeleteAgentGuideDialog(Context context, int agentType, String source) {
		super(context);
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.agentType = agentType;
		this.source = source;
		setContentView(R.layout.layout_guidescrn_deleteagent);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().dimAmount = 0.65f;
		LayoutParams lp = getWindow().getAttributes();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width =LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);
		// Runs after the layout is inflated and the window is sized, because it looks up views by
		// id.
		applyLayoutMargins();

	}

	/**
	 * Top margin in pixels is the truncated dimension plus an offset. The offset is 0 for
	 * DRAWER_AGENT or for types 0 and 1, 150 for type 2 otherwise, and 170 for type 3 or any other
	 * type otherwise. Example: type 2, source null and a 300 px dimension give a top margin of
	 * 450.
	 */
	private void applyLayoutMargins() {
		applyFont();
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.layout_main_mng_agent);
		// The cast needs the RelativeLayout's parent to be a FrameLayout. The params are edited in
		// place and set back on the view.
		FrameLayout.LayoutParams layout_params = (FrameLayout.LayoutParams)rl.getLayoutParams();
		
		if(agentType == 0){
			this.margin = (int) context.getResources().getDimension(R.dimen.dlt_agent_zero_guide_margin);
			
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")){
				layout_params.setMargins(0, this.margin, 0, 0);
			}else{
				// Gives the same margin as the drawer branch, so for type 0 the source makes no
				// difference.
				layout_params.setMargins(0, this.margin, 0, 0);
			}
			RelativeLayout rl_additional = (RelativeLayout) findViewById(R.id.layout_main_mng_agent);
			rl_additional.setLayoutParams(layout_params);
		}else if(agentType == 1){
			this.margin = (int) context.getResources().getDimension(R.dimen.dlt_agent_one_guide_margin);
			
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")){
				layout_params.setMargins(0, this.margin, 0, 0);
			}else{
				// As with type 0, both branches give the same margin.
				layout_params.setMargins(0, this.margin, 0, 0);
			}
			RelativeLayout rl_additional = (RelativeLayout) findViewById(R.id.layout_main_mng_agent);
			rl_additional.setLayoutParams(layout_params);
		}else if(agentType == 2){
			this.margin = (int) context.getResources().getDimension(R.dimen.dlt_agent_two_guide_margin);
			
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")){
				layout_params.setMargins(0, this.margin, 0, 0);
			}else{
				// The 150 is added as raw pixels, while getDimension has already applied density
				// scaling to the margin.
				layout_params.setMargins(0, this.margin + 150, 0, 0);
			}
			RelativeLayout rl_additional = (RelativeLayout) findViewById(R.id.layout_main_mng_agent);
			rl_additional.setLayoutParams(layout_params);
		}else if(agentType == 3){
			this.margin = (int) context.getResources().getDimension(R.dimen.dlt_agent_three_guide_margin);
			
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")){
				layout_params.setMargins(0, this.margin, 0, 0);
			}else{
				layout_params.setMargins(0, this.margin + 170, 0, 0);
			}
			RelativeLayout rl_additional = (RelativeLayout) findViewById(R.id.layout_main_mng_agent);
			rl_additional.setLayoutParams(layout_params);
		}
		else{
			// Any other agent type falls back to the type-3 margin
			this.margin = (int) context.getResources().getDimension(R.dimen.dlt_agent_three_guide_margin);
			if(source != null && source.equalsIgnoreCase("DRAWER_AGENT")){
				layout_params.setMargins(0, this.margin, 0, 0);
			}else{
				layout_params.setMargins(0, this.margin + 170, 0, 0);
			}
			// Setting the params again on the same view makes it lay out with the new margin.
			RelativeLayout rl_additional = (RelativeLayout) findViewById(R.id.layout_main_mng_agent);
			rl_additional.setLayoutParams(layout_params);
		}
	}

	/**
	 * Sets a newly loaded regular Typeface on two text views. Both ids must exist in the inflated
	 * layout.
	 */
	private void applyFont() {
		Typeface regularFont = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");

		TextView txtViewEnterMobilrNo = (TextView) findViewById(R.id.txtViewEnterMobilrNo);
		txtViewEnterMobilrNo.setTypeface(regularFont);

		TextView txtViewTouch = (TextView) findViewById(R.id.txtViewTouch);
		txtViewTouch.setTypeface(regularFont);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch dismisses the dialog while the Activity context is not finishing and the
		// dialog is showing, and the event is then still dispatched.
		if (context != null) {
			if (!((Activity) context).isFinishing()) {
				if (this != null) {
					if (isShowing()) {
						dismiss();
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

}
