/*
 * Offers two routes. Base verification marks the shared session's flow type as baseVerification
 * and starts MainUCEActivity; foreign-nationality verification starts ActivityForeignCustMain. The
 * constructor flags decide which options are made visible. Views are built in show after the base
 * show, and a click on either option starts its activity and then dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;

public class BaseVerificationDialog extends AlertDialog implements View.OnClickListener {

    private Context context;
    private boolean showBase = false;
    private boolean showForeign = false;
    private String dialogTag = "SimexAlertDialog";
    private LinearLayout baseLayout;
    private LinearLayout foreignLayout;
    private CustomerData sessionData;

    public BaseVerificationDialog(Context context, boolean showBase , boolean showForeign) {
        super(context);
        this.context = context;
        this.showBase=showBase;
        this.showForeign=showForeign;
        sessionData= AppState.primaryTask;
    }

    private void initViews () {
        setContentView(R.layout.dailog_baseverification);
        baseLayout = (LinearLayout) findViewById(R.id.ll_baseVerification);
        foreignLayout = (LinearLayout)findViewById(R.id.ll_baseVerification_foreign);
        // Options are only ever made visible, never hidden, so when a flag is false that option
        // keeps the visibility set in the layout.
        if (showBase)
            baseLayout.setVisibility(View.VISIBLE);
        if (showForeign)
            foreignLayout.setVisibility(View.VISIBLE);
        baseLayout.setOnClickListener(this);
        foreignLayout.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Views are built only after super.show and only while the activity is not finishing.
        // context is cast to Activity here, so the dialog expects an Activity context.
        if ((context == null) || (((Activity) context).isFinishing()))
            return;
        this.initViews ();
    }
    @Override
    public void onClick(View v) {
        // If starting an activity throws, the exception is logged and dismiss is skipped, so the
        // dialog stays open.
        try {
            switch (v.getId()) {
                case R.id.ll_baseVerification:
                    openBaseVerification();
                    dismiss();
                    break;
                case R.id.ll_baseVerification_foreign:
                    openForeignNationality();
                    dismiss();
                    break;
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    private void openForeignNationality(){
        Intent foreigndetailsIntent=new Intent(context, ActivityForeignCustMain.class);
        context.startActivity(foreigndetailsIntent);
    }
    private void openBaseVerification(){
        // Session data is updated before MainUCEActivity starts, because its onCreate reads
        // AppState.primaryTask.
        sessionData.setFlowType("baseVerification");
        Intent simexIntent=new Intent(context, MainUCEActivity.class);
        context.startActivity(simexIntent);
    }
}
