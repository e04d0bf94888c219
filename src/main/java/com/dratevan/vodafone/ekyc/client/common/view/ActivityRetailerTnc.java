/*
 * Terms screen that can be left only by ticking the checkbox and pressing OK, which stores the
 * acceptance time under loginDate in secure preferences and then finishes. Back presses are
 * swallowed, and each tap on the terms link starts a new RetailerTncTask.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.RetailerTncTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityRetailerTnc extends Activity implements View.OnClickListener
{
	CheckBox termsCheckBox;
	TextView termsText, termsLink;
	Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_retailer_tnc);
		initViews();
	}

	/**
	 * Left empty so the back key cannot dismiss the screen before the terms are accepted.
	 */
	@Override
	public void onBackPressed()
	{

	}

	private void initViews()
	{
		termsCheckBox = (CheckBox) findViewById(R.id.cb_retailer_tnc_check);
		termsLink = (TextView) findViewById(R.id.tv_retailer_tnc_txt);
		okButton = (Button) findViewById(R.id.btn_retailerTnc_ok);
		termsText = (TextView) findViewById(R.id.tv_retailer_tnc); 
		termsText.setPaintFlags(termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		termsLink.setOnClickListener(this);
		okButton.setOnClickListener(this);

		applyFont();
	}

	private void applyFont()
	{
		// Typeface.createFromAsset throws if this font file is missing from assets, which would
		// fail onCreate.
		Typeface font = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");
		okButton.setTypeface(font);

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.tv_retailer_tnc_txt:
			new RetailerTncTask(ActivityRetailerTnc.this).execute();
			break;
		case R.id.btn_retailerTnc_ok:
			// Without the tick nothing is saved and the screen stays open.
			if(termsCheckBox.isChecked())
			{
				Calendar c = Calendar.getInstance();
				// Uses 24-hour local time in the device's default time zone, to the second.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String formattedDate = sdf.format(c.getTime());
				SecurePreferenceHelper.saveSecureString(ActivityRetailerTnc.this, "loginDate", formattedDate);
				finish();
			}
			else
			{
				Toast.makeText(ActivityRetailerTnc.this, "Please Accept Terms & Condition", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}

	}
}
