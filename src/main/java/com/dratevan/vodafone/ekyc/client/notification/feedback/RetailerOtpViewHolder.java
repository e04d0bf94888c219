/*
 * Holds the views of one retailer OTP row, found once when the row is inflated. The adapter can
 * then set the OTP, time and expiry text and hide the OK button without searching the layout on
 * each bind.
 */
package com.dratevan.vodafone.ekyc.client.notification.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class RetailerOtpViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    TextView otpText, timeText, expiryText;
    Button okButton;

    public RetailerOtpViewHolder(View v) {
        super(v);
        itemView = v;
        otpText = (TextView) v.findViewById(R.id.tvOTP);
        okButton = (Button) v.findViewById(R.id.buttonOk);
        timeText = (TextView) v.findViewById(R.id.tv_topTime);
        expiryText = (TextView) v.findViewById(R.id.tv_expiry);
    }

}
