/*
 * Dialog that lets the user choose between the with-eKYC and without-eKYC SIM exchange flows and
 * starts the matching activity. The constructor only stores the feature and rights flags. show()
 * builds the views, looks up the KycService and attaches the click listeners, so clicks depend on
 * show() having run first. Each choice writes its session values to SecurePreferenceHelper,
 * launches the flow and then calls completeSimEx.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.service.SetSessionTimerService;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class SimexFaultyDialog extends AlertDialog implements View.OnClickListener {

  private Context        context;
  private ImageView      withEkycIcon, withoutEkycIcon;
  private LinearLayout   withEkycLayout, withoutEkycLayout;
  private KycService     service;
  private boolean ekycEnabled = false;
  private boolean simExEnabled = false;
  private boolean agentRights = false;
  private boolean esimEnabled = false;

  private String tag = "SimexAlertDialog";

  public SimexFaultyDialog(Context context, boolean ekycEnabled,
      boolean simexEnabled, boolean agentRights, boolean esimEnabled) {
    super(context);
    this.context = context;
    this.ekycEnabled = ekycEnabled;
    this.simExEnabled = simexEnabled;
    this.esimEnabled = esimEnabled;
    this.agentRights = agentRights;
  }

  private void initViews() {

    setContentView(R.layout.activity_simex_faulty);

    // Stores true when the dialog opens; completeSimEx stores false once a flow has been launched.
    SecurePreferenceHelper
        .saveSecureBoolean(context, "isSimExTaskCompleted", true);

    service = (KycService) ServiceLocator.getInstance(context)
        .getService("SER_ACTIVATION_FACDE");

    withEkycIcon = (ImageView) findViewById(R.id.im_witheKYC);
    withoutEkycIcon = (ImageView) findViewById(R.id.im_without_eKYC);

    withEkycLayout = (LinearLayout) findViewById(R.id.ll_withekyc);
    withoutEkycLayout = (LinearLayout) findViewById(R.id.ll_withoutekyc);
    // The chain only ever makes layouts visible, so the with-eKYC option shows when eKYC or SIM
    // exchange is enabled and otherwise keeps its layout default. Example: ekyc=false, simex=true,
    // agent=false, esim=false shows only with-eKYC.
    if ((ekycEnabled || simExEnabled) && (agentRights || esimEnabled)) {
      withEkycLayout.setVisibility(View.VISIBLE);
      withoutEkycLayout.setVisibility(View.VISIBLE);
    } else if (agentRights || esimEnabled) {
      withoutEkycLayout.setVisibility(View.VISIBLE);
    } else if (ekycEnabled || simExEnabled) {
      withEkycLayout.setVisibility(View.VISIBLE);
    }
    // The without-eKYC option is then shown only when agent rights or eSIM allow it, as above.
    withoutEkycLayout.setVisibility((agentRights || esimEnabled) ? View.VISIBLE : View.GONE);
    withoutEkycIcon.setOnClickListener(this);
    withEkycIcon.setOnClickListener(this);

  }

  @Override
  public void show() {
    // Views are set up after super.show(). The context must be an Activity, because the cast
    // throws otherwise, and a finishing activity gets no views or listeners.
    super.show();
    if (context != null && !((Activity) context).isFinishing()) {
      initViews();
    }
  }

  @Override
  public void onClick(View v) {

    try {
      // A new transaction id is stored on every click before the switch, so it changes even when
      // the agent check below stops the flow. Example: device id D1 at 1234 ms gives D1_1234.
      String deviceId = DeviceUtils.getDeviceId(context);
      String mobileTransId = deviceId + "_" + System.currentTimeMillis();
      SecurePreferenceHelper
          .saveSecureString(context, "mobileTransId", mobileTransId);
      SecurePreferenceHelper
          .saveSecureString(context, "debitRequestStatus", "");

      switch (v.getId()) {
        case R.id.im_witheKYC:
          SecurePreferenceHelper.saveSecureString(context, "withOrWithoutEkyc", "withekyc");

          // isAgent is compared ignoring case, and only after a non-blank check. "Y" shows the
          // rights message and returns without launching anything or dismissing, which leaves this
          // dialog open.
          String isAgent = SecurePreferenceHelper.getSecureString(context, "isAgent");

          if (isAgent != null && !isAgent.trim().isEmpty()) {
            if (isAgent.equalsIgnoreCase("Y")) {
              // AGENT CANNOT ACTIVATE CUSTOMERS
              showMessageDialog(context.getString(R.string.activation_rights_forAgent));
              return;
            }
          }

          Intent mainSimexIntent = new Intent(
              context, MainSimexActivity.class);
          context.startActivity(mainSimexIntent);

          completeSimEx(context);
          dismiss();
          break;
        case R.id.im_without_eKYC:
          String esimSimex = SecurePreferenceHelper.getSecureString(context, "esim_simex");
          // The eSIM branch needs the simexEsimCircles setting present and the stored esim_simex
          // value equal to "esim_simex", ignoring case. It differs from the other branch only by
          // the from=eSIM extra.
          if (service.hasValue("simexEsimCircles")
              && esimSimex != null
              && !esimSimex.isEmpty() && esimSimex.equalsIgnoreCase("esim_simex")) {
            SecurePreferenceHelper.saveSecureString(context, "withOrWithoutEkyc", "withoutekyc");
            Intent esimSimexIntent = new Intent(
                context, MainSimexNonEKYCActivity.class);
            esimSimexIntent.putExtra("from", "eSIM");
            context.startActivity(esimSimexIntent);
            completeSimEx(context);
          } else {
            SecurePreferenceHelper
                .saveSecureString(context, "withOrWithoutEkyc", "withoutekyc");
            Intent mainSimexNonEkycIntent = new Intent(
                context, MainSimexNonEKYCActivity.class);
            context.startActivity(mainSimexNonEkycIntent);
            completeSimEx(context);
          }
          dismiss();
          break;
      }

    } catch (Exception e) {
      // A failure is only logged; dismiss() is not reached, so the dialog stays open.
      AppLogger.errorWithThrowable(e);
    }
  }

  /**
   * Runs after a flow activity has been started: it clears isSimExTaskCompleted and starts
   * SetSessionTimerService.
   */
  private void completeSimEx(Context context) {
    SecurePreferenceHelper
        .saveSecureBoolean(context, "isSimExTaskCompleted", false);
    Intent intent = new Intent(context, SetSessionTimerService.class);
    context.startService(intent);
  }
  
  private void showMessageDialog(final String message) {
    try {
      // Shows a CustomAlertDialog with a single OK button and an empty title. Its
      // SimexFaultyDialogCallback has empty handlers, so the button triggers no further action
      // here.
      final DialogButton[] dialogOptions = { DialogButton.OK };
      
      final SimexFaultyDialogCallback mySyncCallback = new SimexFaultyDialogCallback(this);
      final CustomAlertDialog dialog = new CustomAlertDialog(context, "", message, mySyncCallback, dialogOptions);
      dialog.show();
    } catch (final Exception e) {
      AppLogger.errorWithThrowable(e);
      final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
      analyticsTracker.logException(e);
      AppLogger.errorWithThrowable(e);
    }
  }

}
