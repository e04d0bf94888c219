/*
 * Caches one survey row's message text and icon. The adapter animates the icon and sets a click
 * listener on the row view.
 */
package com.dratevan.vodafone.ekyc.client.notification.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class SurveyViewHolder extends RecyclerView.ViewHolder {
    private TextView messageText;
    ImageView icon;
    View itemView;

    public SurveyViewHolder(View v) {
        super(v);
        itemView = v;
        messageText = (TextView) v.findViewById(R.id.tvNotification);
        icon = (ImageView) v.findViewById(R.id.ivNotification);
    }

}
