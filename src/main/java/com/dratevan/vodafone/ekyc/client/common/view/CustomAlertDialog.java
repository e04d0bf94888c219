/*
 * Shows a full-screen alert with a message and a set of buttons chosen by an array of DialogButton
 * values. The custom layout is inflated in setupViews, which runs only after super.show(). The
 * message text also sets some button labels. Each button gets its own listener class. OK and
 * confirm send onProceed to the shared SyncCallback, and close and cancel send onCancel. Each
 * listener then dismisses the dialog. The listeners read the package-private callback and context
 * fields directly, so those fields must stay visible within the package.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class CustomAlertDialog extends AlertDialog
{

    private TextView  messageView;
    private TextView  closeButton;
    private TextView  confirmButton;
    private TextView  cancelButton;
    private TextView  okButton;
    private LinearLayout buttonLayout;
    /**
     * Left null by the one-argument constructor. In that case show() displays the dialog but never
     * runs setupViews, and the listeners' dismiss check fails.
     */
    Context           context;
    private ImageView cancelIcon;
    private final String title = "Info";
    private String           heading;
    private String           message;
    private final String     emptyValue = "";

    /**
     * May be null. The listeners then only dismiss, without notifying anyone.
     */
    SyncCallback             callback;
    /**
     * Null means show only the single OK button. If it has several entries, they are applied in
     * order, so a later entry can undo an earlier one's visibility changes.
     */
    private DialogButton[] buttonTypes;

    public CustomAlertDialog(Context context)
    {
        super(context);
        // The no-title feature has to be requested before content is set, so it is done here,
        // before show() and setupViews install the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomAlertDialog(Context context, String heading, String message)
    {
        this(context);
        this.context = context;
        this.heading = heading;
        this.message = message;
    }

    public CustomAlertDialog(Context context, String heading, String message, SyncCallback callback)
    {
        this(context);
        this.context = context;
        this.heading = heading;
        this.message = message;
        this.callback = callback;
    }
    
    public CustomAlertDialog(Context context, String heading, String message, SyncCallback callback, DialogButton[] buttonTypes)
    {
        this(context);
        this.context = context;
        this.heading = heading;
        this.message = message;
        this.callback = callback;
        this.buttonTypes = buttonTypes;
    }
    
    /**
     * Inflates the layout, fills in the message and button labels, attaches one listener to each
     * button and sets visibility from buttonTypes. Any exception is logged to analytics and the
     * app log. The dialog stays on screen with whatever was set before the failure.
     */
    private void setupViews()
    {
        try
        {
            this.setContentView(R.layout.lay_custom_alert_dialog);
            
            buttonLayout = (LinearLayout) this.findViewById(R.id.ll_both_button);
            this.messageView = (TextView) this.findViewById(R.id.id_txt_alert_dialog_msg);
            this.confirmButton = (TextView) this.findViewById(R.id.id_btn_alert_dialog_ok);
            this.closeButton = (TextView) this.findViewById(R.id.id_img_alert_dialog_close);
            this.okButton = (TextView) this.findViewById(R.id.id_btn_alert_dialog_ok_one);
            this.cancelButton = (TextView) this.findViewById(R.id.id_btn_alert_dialog_cancel);
			this.cancelIcon = (ImageView) this.findViewById(R.id.btn_cancel);
			
            if (message != null && !message.equals(emptyValue))
            {
                this.messageView.setText(message);

                // Only the first matching branch applies. Two branches test for containment, one
                // for exact equality and one for equality ignoring case. For example, a message
                // that contains the OTP-verified text relabels OK as "lets go" even if it also
                // contains other matched text.
                if (message.contains(context.getResources().getString(R.string.otp_verified_successfully)))
                {
                    okButton.setText(context.getResources().getString(R.string.lets_go));
                }
                else if(message.equals(context.getResources().getString(R.string.session_timeout)))
                {
                    okButton.setText(context.getResources().getString(R.string.btn_ok));
                }
                else if (message.equalsIgnoreCase(context.getResources().getString(R.string.otp_expired)))
                {
                    okButton.setText(context.getResources().getString(R.string.btn_resend_otp));
                }
                else if (message.contains(context.getResources().getString(R.string.otg_not_supported)))
                {
                    okButton.setText(context.getResources().getString(R.string.list_of_otg_devices));
                }
				else if (message.contains(context.getResources().getString(R.string.location_accuracy)))
				{
					cancelButton.setText(context.getResources().getString(R.string.take_home));
					confirmButton.setText(context.getResources().getString(R.string.RETRY));
				}
                else
                {
                    okButton.setText(context.getResources().getString(R.string.btn_ok));
                }
            }
            else
            {
                this.messageView.setText(emptyValue);
            }
            
            // Listeners are attached to all four buttons, whether or not each ends up visible.
            this.okButton.setOnClickListener(new OkClickListener(this));

            this.closeButton.setOnClickListener(new CloseClickListener(this));

            this.confirmButton.setOnClickListener(new ConfirmClickListener(this));

            this.cancelButton.setOnClickListener(new CancelClickListener2(this));
            
            
            if(buttonTypes == null)
            {
            	this.okButton.setVisibility(View.VISIBLE);
            	this.closeButton.setVisibility(View.GONE);
            }
            else
            {
                // Example: with {OK, BOTH}, OK is first made visible and then hidden by BOTH. What
                // remains is the two-button row.
                for(int i =0; i < buttonTypes.length; i++)
                {
                	if(buttonTypes[i] == DialogButton.OK)
                	{
                		this.okButton.setVisibility(View.VISIBLE);
                	}
                	else if(buttonTypes[i] == DialogButton.CANCEL)
                	{
                		this.closeButton.setVisibility(View.VISIBLE);
                	}
					else if(buttonTypes[i] == DialogButton.RETAKE)
					{
						this.okButton.setVisibility(View.VISIBLE);
						this.okButton.setText("RETAKE");
					}
					else if(buttonTypes[i] == DialogButton.CONTINUE)
					{
						this.okButton.setVisibility(View.VISIBLE);
						this.okButton.setText("Continue");
					}
					else if(buttonTypes[i] == DialogButton.BOTH)
					{
						buttonLayout.setVisibility(View.VISIBLE);
						this.okButton.setVisibility(View.GONE);
						this.closeButton.setVisibility(View.GONE);
					}
					else if(buttonTypes[i] == DialogButton.RETAKECONTINUE)
					{
						buttonLayout.setVisibility(View.VISIBLE);
						this.okButton.setVisibility(View.GONE);
						this.closeButton.setVisibility(View.GONE);
						cancelButton.setText("Continue");
						confirmButton.setText("RETAKE");
					}

					else if(buttonTypes[i] == DialogButton.OKCANCEL)
					{
						buttonLayout.setVisibility(View.VISIBLE);
						cancelButton.setVisibility(View.GONE);
						cancelIcon.setVisibility(View.VISIBLE);
						this.okButton.setVisibility(View.GONE);
						this.closeButton.setVisibility(View.GONE);
					}
                }
            }

            // Because the dialog is not cancelable, back presses and outside touches do not close
            // it. Only the button listeners dismiss it.
            this.setCancelable(false);
            // The transparent, full-screen window lets the layout draw its own frame and backdrop.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
        }
        catch (Exception e)
        {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }
    
    /**
     * The buttons exist only after setupViews has run, so call this after show(). Called earlier,
     * the fields are still null and it throws a NullPointerException.
     */
    public void setButtonLabels(String cancelLabel, String confirmLabel)
    {
        confirmButton.setText(confirmLabel);
        cancelButton.setText(cancelLabel);
    }
 
    @Override
    public void show()
    {
        // super.show() runs first so the window exists before setupViews replaces the content and
        // looks up the views. The context is cast to Activity, so it must be an Activity.
        super.show();
        if((context != null  && !(((Activity) context).isFinishing())))
        {
            setupViews();
        }
    }
    
    
   
}
