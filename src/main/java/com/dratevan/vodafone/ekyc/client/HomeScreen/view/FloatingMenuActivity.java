/*
 * Shows a dimmed, title-less menu of five option buttons plus a close button, animates them in,
 * and reports which one was tapped. onCreate sets up the window and calls initViews, which wires
 * every button to this activity's onClick and applies the font through applyFonts. onClick turns
 * the tapped button into a MENU_CLICKED code from 1 to 6, sets it as an OK result and finishes, so
 * the starting activity receives the choice as its result. Back presses and touches outside are
 * ignored, so the menu closes through a button tap.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class FloatingMenuActivity extends Activity implements View.OnClickListener
{
	private ImageButton talktimeButton;
	private ImageButton threeGButton;
	private ImageButton twoGButton;
	private ImageButton bonusCardButton;
	private ImageButton frcButton;
	private Animation rotateAnimation;
	private Animation slideUpAnimation;
	private ImageButton closeButton;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		// requestFeature must come before setContentView, or Android throws.
		getWindow ().requestFeature (Window.FEATURE_NO_TITLE);
		setContentView (R.layout.layout_activity_floating_menu);
		Drawable d = new ColorDrawable(Color.BLACK);
		// Alpha 130 of 255 makes the black background about half opaque, so the screen beneath
		// shows through dimmed.
		d.setAlpha(130);
		getWindow().setBackgroundDrawable(d);
		setFinishOnTouchOutside (false);
		initViews ();
	}

	@Override
	protected void onResume ()
	{
		super.onResume ();
	}

	private void initViews ()
	{
		talktimeButton = (ImageButton) findViewById (R.id.ib_talktime);
		threeGButton = (ImageButton) findViewById (R.id.ib_three_g);
		twoGButton = (ImageButton) findViewById (R.id.ib_two_g);
		bonusCardButton = (ImageButton) findViewById (R.id.ib_bonus_card);
		frcButton = (ImageButton) findViewById (R.id.ib_frc);
		closeButton = (ImageButton) findViewById (R.id.ib_close);

		talktimeButton.setOnClickListener (this);
		threeGButton.setOnClickListener (this);
		twoGButton.setOnClickListener (this);
		bonusCardButton.setOnClickListener (this);
		frcButton.setOnClickListener (this);
		closeButton.setOnClickListener (this);

		applyFonts ();

		rotateAnimation = AnimationUtils.loadAnimation (this, R.anim.rotate);
		slideUpAnimation = AnimationUtils.loadAnimation (this, R.anim.slide_up);

		closeButton.startAnimation (rotateAnimation);

		// One Animation instance is shared by all five option buttons, so they slide up together
		// rather than one after another.
		frcButton.startAnimation (slideUpAnimation);
		bonusCardButton.startAnimation (slideUpAnimation);
		twoGButton.startAnimation (slideUpAnimation);
		threeGButton.startAnimation (slideUpAnimation);
		talktimeButton.startAnimation (slideUpAnimation);
	}

	private void applyFonts ()
	{
		// The font is loaded once and applied to the five option labels.
		Typeface typeface = Typeface.createFromAsset (getAssets (), "Fonts/Roboto-Regular.ttf");

		TextView talktimeView = (TextView) findViewById (R.id.tv_talktime);
		talktimeView.setTypeface (typeface);

		TextView threeGView = (TextView) findViewById (R.id.tv_three_g);
		threeGView.setTypeface (typeface);

		TextView twoGView = (TextView) findViewById (R.id.tv_two_g);
		twoGView.setTypeface (typeface);

		TextView bonusCardView = (TextView) findViewById (R.id.tv_bonus_card);
		bonusCardView.setTypeface (typeface);

		TextView frcView = (TextView) findViewById (R.id.tv_frc);
		frcView.setTypeface (typeface);

	}

	/**
	 * Overridden without calling super, so the back key cannot close the menu without a choice.
	 */
	@Override
	public void onBackPressed ()
	{
		// do nothing...
	}

	@Override
	public void onClick (View view)
	{
		int id = view.getId ();
		Intent intent = new Intent ();
		switch (id)
		{
			case R.id.ib_talktime:
				intent.putExtra ("MENU_CLICKED", 1);
				break;
			case R.id.ib_three_g:
				intent.putExtra ("MENU_CLICKED", 2);
				break;
			case R.id.ib_two_g:
				intent.putExtra ("MENU_CLICKED", 3);
				break;
			case R.id.ib_bonus_card:
				intent.putExtra ("MENU_CLICKED", 4);
				break;
			case R.id.ib_frc:
				intent.putExtra ("MENU_CLICKED", 5);
				break;
			case R.id.ib_close:
				intent.putExtra ("MENU_CLICKED", 6);
				break;
			// An unexpected id leaves the Intent with no MENU_CLICKED extra, yet the activity
			// still returns RESULT_OK and finishes.
			default:

		}
		// Codes map ib_talktime to 1, ib_three_g to 2, ib_two_g to 3, ib_bonus_card to 4, ib_frc
		// to 5 and ib_close to 6. Even close reports RESULT_OK, not RESULT_CANCELED.
		setResult (Activity.RESULT_OK, intent);
		finish ();
	}

}
