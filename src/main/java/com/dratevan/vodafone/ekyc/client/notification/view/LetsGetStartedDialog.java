/*
 * Shows a non-cancelable intro dialog that invites the user to start a survey. Get Started
 * dismisses it and opens the survey through NotificationHelper.startSurvey; Skip dismisses it and
 * reports onCancel to the SyncCallback, if one is set. The message is held until onCreate and
 * shown only if it is non-empty.
 */
package com.dratevan.vodafone.ekyc.client.notification.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.notification.feedback.NotificationHelper;

public class LetsGetStartedDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private Button getStartedButton;
    private TextView messageView, skipView;
    private String message = "";
    private ImageView pulseImage;
    private SyncCallback listener;

    public LetsGetStartedDialog(Activity context) {
        super(context);
        setCancelable(false);
        activity = context;
    }

    /**
     * A null message is stored as "", so onCreate falls back to the layout's default text.
     */
    public LetsGetStartedDialog(Activity context, String message) {
        this(context);
        if (message != null) {
            setMessage(message);
        } else {
            setMessage("");
        }
    }

    public void setListener(SyncCallback callback) {
        this.listener = callback;
    }

    /**
     * Only read in onCreate, so calling this after the dialog is first shown has no visible
     * effect.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissing before the switch closes the dialog for any clicked view, including ids that
        // match no case.
        dismiss();
        switch (id) {
            case R.id.bGetStarted:
                if (listener != null) {

                }
                // The survey is started whether or not a listener is set.
                NotificationHelper.startSurvey(activity);
                break;

            case R.id.tvSkip:
                if (listener != null) {
                    // Skip is the only path that notifies the listener; with no listener set, it
                    // just closes the dialog.
                    listener.onCancel();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Width and height wrap the content, unlike the full-width confirmation dialog; the
        // transparent decor below lets the layout draw its own shape.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.layout_pulse_lets_get_started);

        WindowManager.LayoutParams lParams = getWindow().getAttributes();
        lParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lParams);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        bindViews();
        bindListeners();

        if (message != null && !message.equals("")) {
            messageView.setText(message);
        }

    }


    private void bindListeners() {
        getStartedButton.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    private void bindViews() {
        getStartedButton = (Button) findViewById(R.id.bGetStarted);
        messageView = (TextView) findViewById(R.id.tvMessage);
        skipView = (TextView) findViewById(R.id.tvSkip);
        pulseImage = (ImageView) findViewById(R.id.ivPulse);
        // Starts the looping fade on the pulse image right after the views are found, so the image
        // must exist in the layout.
        Animator anim = AnimatorInflater.loadAnimator(activity, R.animator.fade_in_out);
        anim.setTarget(pulseImage);
        anim.start();
    }
}
