/*
 * Shows a small dialog with a retailer OTP taken from a JSON response. The dialog has an OK button
 * that closes it. In onCreate the response's "message" value is split at ':' into a label and the
 * code. The code is shown in red after the creation time, which formatTime reduces to a 12-hour
 * clock time. A red fixed expiry notice is shown under it. Any failure while reading or formatting
 * the response is logged, and the text views keep their layout text.
 */
package com.dratevan.vodafone.ekyc.client.otp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.me.JSONObject;

public class OtpDialog extends Dialog implements View.OnClickListener
{
    private Context              context;
    private TextView             otpText;
    private TextView             expiryText;
    private JSONObject                  responseData;

    public OtpDialog(Context context, JSONObject jsonObject)
    {
        super(context);
        this.context = context;
        this.responseData = jsonObject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Called before setContentView, which the no-title feature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.layout_retailer_otp);

        // Only the width is reset here. The height keeps the WRAP_CONTENT set by setLayout above.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(lp);

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        otpText = (TextView) findViewById(R.id.tvOTP);

        expiryText = (TextView) findViewById(R.id.tv_expiry);
        findViewById(R.id.buttonOk).setOnClickListener(this);

        try
        {
            // Example: a message of "Your OTP: 4821 " splits into "Your OTP" and " 4821", and the
            // second part is trimmed to "4821". A message with no ':' yields a single element, so
            // index 1 throws. The catch below handles it and leaves the text unset.
            String[] tempMessage = responseData.get("message").toString().split(":");
            String createdOn = responseData.getString("createdOn");

            createdOn = formatTime(createdOn);

            // The line is made of the time, three spaces, the label, and the code wrapped in a red
            // font tag, for example "02:05 PM   Your OTP: 4821" with 4821 in red. Html.fromHtml
            // turns the tag into a colour span.
            String otpText = createdOn + "   " + tempMessage[0] + ": <font color='red'>" + tempMessage[1].trim() + "</font>";

            this.otpText.setText(Html.fromHtml(otpText), TextView.BufferType.SPANNABLE);
            String otpExpiry = "<font color='red'>" + "Expires in 10 minutes." + "</font>";
            expiryText.setText(Html.fromHtml(otpExpiry), TextView.BufferType.SPANNABLE);
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the OK button is registered with this listener, so any other id falls through to
        // the default case and does nothing.
        switch (view.getId())
        {
        case R.id.buttonOk:
        {
            dismiss();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Parses an "MM-dd-yyyy HH:mm:ss" timestamp and reformats it as "hh:mm a". For example, a time
     * part of 14:05:00 becomes "02:05 PM". The replace calls turn lowercase or dotted AM/PM
     * markers, which some locales produce, into "AM" or "PM". If parsing fails, it returns an
     * empty string and the OTP line starts with no time.
     */
    private String formatTime(String responsetime)
    {
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

        Date date;
        try
        {
            date = sdf.parse(responsetime);
            System.out.println("Date: " + date);
            final SimpleDateFormat formatter2 = new SimpleDateFormat("hh:mm a");
            String formattedTime = formatter2.format(date);
            formattedTime = formattedTime.replace("a.m.", "AM");
            formattedTime = formattedTime.replace("p.m.", "PM");
            formattedTime = formattedTime.replace("am", "AM");
            formattedTime = formattedTime.replace("pm", "PM");
            return formattedTime;
        }
        catch (ParseException e)
        {
            AppLogger.errorWithThrowable(e);
            return "";
        }
    }

}
