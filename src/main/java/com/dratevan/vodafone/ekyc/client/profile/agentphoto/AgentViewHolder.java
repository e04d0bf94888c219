/*
 * Holds one agent row's views, looked up once by id when the row is inflated, so the adapter,
 * listeners and tasks can show or hide them. Name and number stay visible, while photo, label,
 * submit and cancel toggle as the row opens and closes.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class AgentViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    ImageView photoView;
    TextView numberView;
    Button submitButton;
    CardView rowCard;
    ImageView cancelIcon;
    TextView captureLabel;


    private ImageView editPhotoView;

    public AgentViewHolder(View view) {
        super(view);
        photoView = (ImageView) view.findViewById(R.id.iv_subscriber_photograph);
        photoView.setEnabled(true);
        editPhotoView = (ImageView) view.findViewById(R.id.iv_edit_sub_pic);
        nameView = (TextView) view.findViewById(R.id.tv_agentName);
        numberView = (TextView) view.findViewById(R.id.tv_agentNumber);
        rowCard = (CardView) view.findViewById(R.id.cv_agent_row);
        submitButton = (Button) view.findViewById(R.id.btn_submit_image);
        cancelIcon = (ImageView) view.findViewById(R.id.iv_cancle);
        captureLabel = (TextView) view.findViewById(R.id.tv_capturePhoto);
    }
}
