/*
 * Shows a non-cancelable failure message with a pulsing image, closed only through the close icon.
 * By default the icon dismisses the dialog. If closeListener is set before onCreate, that listener
 * takes over the close icon instead.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class SurveyFailureDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private TextView messageView, skipView;
    private ImageView closeButton, pulseImage;
    /**
     * When set, it fully replaces the default dismiss, so it must close the dialog itself.
     */
    private View.OnClickListener closeListener;
    private String message = "";

    public SurveyFailureDialog(Activity context) {
        super(context);
        setCancelable(false);
        activity = context;
    }

    public SurveyFailureDialog(Activity context, String message) {
        this(context);
        setMessage(message);
    }

    /**
     * Only read in onCreate; an empty or null value leaves the layout's default text in place.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // The close icon is the only view wired to this handler, and only when closeListener is
        // null.
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window wraps its content, and the transparent decor below lets the layout's own
        // background show.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.survey_failure_dialog_layout);

        WindowManager.LayoutParams lParams = getWindow().getAttributes();
        lParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lParams);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        bindViews();
        // The listener is chosen once here, so changing closeListener after the dialog is created
        // has no effect.
        bindListeners();

        if (message != null && !message.equals("")) {
            messageView.setText(message);
        }

    }


    private void bindListeners() {
        if (closeListener == null) {
            closeButton.setOnClickListener(this);
        } else {
            closeButton.setOnClickListener(closeListener);
        }
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.ivClose);
        messageView = (TextView) findViewById(R.id.tvMessage);
        skipView = (TextView) findViewById(R.id.tvSkip);
        pulseImage = (ImageView) findViewById(R.id.ivPulse);
        // Starts the fade animation on the pulse image as soon as the views are found.
        Animator anim = AnimatorInflater.loadAnimator(activity, R.animator.fade_in_out);
        anim.setTarget(pulseImage);
        anim.start();
    }
}
