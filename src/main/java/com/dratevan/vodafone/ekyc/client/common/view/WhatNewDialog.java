/*
 * Builds and shows a "what's new" alert from a layout. show() displays the dialog only while its
 * Activity is not finishing. setupViews then adds one bullet row for each dash-separated part of
 * changes and wires the Get Started and close controls, and applyFont sets the button typeface.
 * The two listeners read the package-visible context and callback fields: they call onProceed or
 * onCancel, then dismiss the dialog.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.ArrayList;

public class WhatNewDialog extends AlertDialog {

    private String title = "";
    private String changes = "";
    private String subtitle = "";
    private String placeholder = "";

    TextView updateTitleView, messageView;

    ImageView bulletImageView, closeImageView;
    private LinearLayout changesContainer;

    private Button getStartedButton;

    Context context;

    /**
     * Gets onProceed from Get Started and onCancel from the close icon; it may be null, and both
     * listeners check for that.
     */
    SyncCallback callback;

    private AnalyticsTracker errorHandler;

    public WhatNewDialog(Context context, String subtitle, String title,
                         String changes, SyncCallback callback) {
        super(context);
        this.context = context;
        this.subtitle = subtitle;
        this.title = title;
        this.changes = changes;
        this.callback = callback;

        errorHandler = AnalyticsTracker.getInstance(this.context);
    }

    @Override
    public void show() {
        try {
            // The context is cast to Activity. super.show is skipped while that Activity is
            // finishing, and any exception it throws is only logged.
            if (!((Activity) this.context).isFinishing()) {
                super.show();
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }

        // The content is set only after super.show, so it replaces the AlertDialog's own layout,
        // which is installed during the first show.
        if (this.context != null && !((Activity) this.context).isFinishing()) {
            setupViews();
            applyFont();
        }
    }

    private void setupViews() {
        setContentView(R.layout.lay_whats_new_feature_added_dialog);

        getStartedButton = (Button) findViewById(R.id.btn_GetStarted);
        closeImageView = (ImageView) findViewById(R.id.id_img_alert_dialog_close);

        updateTitleView = (TextView) findViewById(R.id.id_txt_udpate);

        changesContainer = (LinearLayout) findViewById(R.id.id_dynamic_text_for_new_changes);

        try {
            // Null, empty or literal "null" text becomes empty, and split turns that into a single
            // empty part, which gives one hidden row.
            if (changes == null || changes.isEmpty() || changes.equals("null")) {
                changes = "";
            }

            // each "-" separated part becomes one bullet line
            String[] data = changes.split("-");

            ArrayList<String> updateList = new ArrayList<>();

            // "Faster sync-New form" gives two rows. A leading dash, as in "-A-B", yields an empty
            // first part, while trailing empty parts are dropped by split.
            if (data.length != 0) {
                for (int i = 0; i < data.length; i++) {
                    RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.whatnew_child_fordialog, null);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

                    // The margins are raw pixels: 10 above and 10 below each row.
                    params.setMargins(0, 10, 0, 10);

                    updateList.add(data[i]);

                    // This inner loop runs once, on the part that was just added at index size -
                    // 1.
                    for (int j = updateList.size() - 1; j < updateList.size(); j++) {
                        messageView = (TextView) layout.findViewById(R.id.id_txt_version_update_message);

                        bulletImageView = (ImageView) layout.findViewById(R.id.bulletImageView);

                        String message = updateList.get(j).toString();

                        // An empty or "null" part hides its bullet and message and puts title on
                        // the update heading, but the row is still added to the container.
                        if (!message.equals("null") && message != null && !message.isEmpty()) {
                            messageView.setText(message);

                        } else {
                            updateTitleView.setText(title);
                            bulletImageView.setVisibility(View.GONE);
                            messageView.setVisibility(View.GONE);
                        }

                    }
                    changesContainer.addView(layout, params);
                }
            }

            // The listeners are attached after the rows, so an exception while building rows
            // leaves both controls without handlers.
            getStartedButton.setOnClickListener(new WhatNewGetStartedListener(this));
            closeImageView.setOnClickListener(new WhatNewCloseDialogListener(this));

        } catch (Exception ex) {
            errorHandler.logException(ex);
            AppLogger.errorWithThrowable(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }

    private void applyFont() {
        // The asset loaded is Roboto-Regular, whatever the variable name says; it is read from
        // assets on each show.
        Typeface robotoMedium = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");
        getStartedButton.setTypeface(robotoMedium);

    }


}
