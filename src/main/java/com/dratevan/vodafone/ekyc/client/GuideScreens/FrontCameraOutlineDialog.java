/*
 * Shows a front-camera outline overlay on a transparent, 0.65-dimmed untitled window and closes it
 * on the first touch. Unlike the guide dialogs, it leaves the window at its default size and gives
 * the main LinearLayout new match-parent params with a bottom margin.
 */
package com.dratevan.vodafone.ekyc.client.GuideScreens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dratevan.vodafone.ekyc.client.R;

public class FrontCameraOutlineDialog extends Dialog implements OnTouchListener {
	
	private Context context;

	public FrontCameraOutlineDialog(Context context) {
		super(context);
		// Requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		setContentView(R.layout.layout_front_camera_outline);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().dimAmount = 0.65f;
		
		applyLayoutMargins();
	}
	
	private void applyLayoutMargins() {
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_main);
		// New params replace whatever the layout defined, so only match-parent size and this
		// margin apply. Assigning FrameLayout params assumes the LinearLayout sits in a
		// FrameLayout.
		FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Only the bottom margin is set. It comes from etop_guide_margin, converted to pixels and
		// truncated to int.
		layout_params.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.etop_guide_margin));
		ll.setLayoutParams(layout_params);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		
		return false;
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch dismisses the dialog while the Activity context is not finishing and the
		// dialog is showing, and the event is then still dispatched.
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
