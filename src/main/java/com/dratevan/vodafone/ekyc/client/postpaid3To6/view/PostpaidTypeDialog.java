/*
 * Untitled alert dialog that offers an enterprise or consumer postpaid choice. Its layout and
 * button listeners are installed in show(), after the base class has shown the dialog. Each
 * listener reads this dialog's package fields: context, activationService and fromScreen. The
 * openPostpaidMain flag given at construction goes to both listeners and decides which activity
 * they open.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.RadioButton;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.api.KycService;

public class PostpaidTypeDialog extends AlertDialog {

    private RadioButton enterpriseButton;
    private RadioButton consumerButton;
    Context context;
    KycService activationService;
    private boolean openPostpaidMain;
    /**
     * Empty by default; ConsumerOptionListener handles the value AddOn specially.
     */
    String fromScreen = "";


    public PostpaidTypeDialog(Context context, boolean openPostpaidMain) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.openPostpaidMain = openPostpaidMain;

    }

    @Override
    public void show() {
        super.show();

        // Views and listeners are bound only while the context Activity is not finishing. The
        // context must be an Activity, because it is cast without a check.
        if (context != null && !((Activity) context).isFinishing()) {
            setupViews();
        }

    }

    private void setupViews() {
        setContentView(R.layout.layout_postpaid_dialog);
        setCanceledOnTouchOutside(false);
        enterpriseButton = (RadioButton) findViewById(R.id.id_rbutton_enterprise);
        consumerButton = (RadioButton) findViewById(R.id.id_rbutton_consumer);
        // The service is fetched here rather than in the constructor, so listeners can read it
        // only after show().
        activationService = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        boolean openPostpaid = openPostpaidMain;
        enterpriseButton.setOnClickListener(new EnterpriseOptionListener(this, openPostpaid));
        consumerButton.setOnClickListener(new ConsumerOptionListener(this, openPostpaid));
    }
}
