/*
 * Shows a dialog asking the user to confirm whether a resolved issue was handled to their
 * satisfaction, and hands the answer to a SurveyFeedbackTask. Each button click builds a new task
 * with the current FeedbackCallback: the positive button submits true, and the negative and submit
 * buttons both submit false. The dialog starts non-cancelable. Its cancelable flag is mirrored
 * into a field so that onCreate can switch to a close-only layout, with the options hidden and a
 * failure header image.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.notification.feedback.FeedbackCallback;
import com.dratevan.vodafone.ekyc.client.notification.feedback.SurveyFeedbackTask;

public class ClosedLoopConfirmationDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private TextView messageView, positiveButton, negativeButton, submitButton;
    private String message = "";
    private EditText feedbackInput;
    private LinearLayout optionsLayout;
    private FeedbackCallback listener;
    /**
     * Mirrors the value last passed to setCancelable; onCreate reads it once, so it must be set
     * before the dialog is first shown.
     */
    private boolean cancelable;
    private ImageView closeButton, pulseImage, headerImage;

    public ClosedLoopConfirmationDialog(Activity context) {
        super(context);
        this.activity = context;
        setCancelable(false);
    }

    public ClosedLoopConfirmationDialog(Activity context, String message) {
        this(context);
        this.message = message;
        this.message = "The issue raised by you through PULSE, have been resolved. Please confirm if you're satisfied with the action taken.";
    }

    /**
     * Must be set before a click, because each click copies the listener into a fresh task; a null
     * listener is passed through as is.
     */
    public void setListener(FeedbackCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        this.cancelable = flag;
    }

    /**
     * Only usable after onCreate has bound the views; before that feedbackInput is null and this
     * throws.
     */
    public String getFeedback() {
        return feedbackInput.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // The dialog itself is passed to the task, which may read getFeedback from it during
        // submit.
        SurveyFeedbackTask task = new SurveyFeedbackTask(activity, true, this);
        task.setListener(listener);
        switch (view.getId()) {
            case R.id.bPositive:
                task.submit(true);
                break;

            case R.id.bNegative:
            case R.id.bSubmit:
                task.submit(false);
                break;

            // Only the close icon dismisses here; submitting leaves any dismissal to the task or
            // its listener.
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Width is forced to MATCH_PARENT both before and after inflating the layout, and the
        // decor background is made transparent so only the layout's own background is drawn.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.closed_loop_confirmation_dialog_layout);

        WindowManager.LayoutParams lParams = getWindow().getAttributes();
        lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lParams);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        bindViews();
        // Listeners must be attached after bindViews, since they use the fields it fills.
        bindClickListeners();

        // In cancelable mode, the yes/no options are replaced by a close icon and the header
        // switches to the failure image.
        if (cancelable) {
            closeButton.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
            headerImage.setImageResource(R.drawable.survey_failure);
        }

        // An empty or null message keeps whatever text the layout defines for tvMessage.
        if (message != null && !message.equals("")) {
            messageView.setText(message);
        }

    }

    private void bindClickListeners() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void bindViews() {
        messageView = (TextView) findViewById(R.id.tvMessage);
        positiveButton = (TextView) findViewById(R.id.bPositive);
        negativeButton = (TextView) findViewById(R.id.bNegative);
        feedbackInput = (EditText) findViewById(R.id.etFeedback);
        submitButton = (Button) findViewById(R.id.bSubmit);
        optionsLayout = (LinearLayout) findViewById(R.id.llOptions);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        pulseImage = (ImageView) findViewById(R.id.ivPulse);
        headerImage = (ImageView) findViewById(R.id.ivHeaderThumb);

        // Starts the fade animation on the pulse image as soon as the views are bound; it runs
        // with no stop call in this class.
        Animator anim = AnimatorInflater.loadAnimator(activity, R.animator.fade_in_out);
        anim.setTarget(pulseImage);
        anim.start();
    }
}
