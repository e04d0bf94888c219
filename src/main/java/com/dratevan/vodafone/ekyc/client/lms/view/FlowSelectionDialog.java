/*
 * Shows a two-option dialog for choosing between the postpaid and pre-to-post flows, with each
 * radio button wired to its own listener. The layout is set only after super.show(), and only
 * while the owning activity is not finishing.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.RadioButton;

import com.dratevan.vodafone.ekyc.client.R;

public class FlowSelectionDialog extends AlertDialog {
    Context context;

    private RadioButton postpaidRadio, preToPostRadio;

    public FlowSelectionDialog(Context context) {
        super(context);
        this.context = context;
        // Window features must be requested before any content is set, so this happens in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {

        super.show();

        // The cast means the dialog must be built with an Activity context.
        if (context != null && !((Activity) context).isFinishing()) {
            setupViews();
        }
    }

    private void setupViews() {
        this.setTitle("LMS");
        this.setContentView(R.layout.layout_lms_flow_selection);
        this.setCanceledOnTouchOutside(false);

        postpaidRadio = (RadioButton) this.findViewById(R.id.id_rbutton_postpaid);
        preToPostRadio = (RadioButton) this.findViewById(R.id.id_rbutton_pre_to_post);

        postpaidRadio.setOnClickListener(new DialogConfirmListener(this));
        preToPostRadio.setOnClickListener(new PreToPostClickListener(this));

    }
}
