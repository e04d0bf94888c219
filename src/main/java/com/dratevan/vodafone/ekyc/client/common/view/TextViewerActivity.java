/*
 * Shows the contents of a file whose path arrives in the FILEPATH extra, read by a FileReadTask
 * that is given this activity. showText sets the title and text, and showLoadError shows a short
 * failure toast. Without a path, an OK dialog reports that the file was not found.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public final class TextViewerActivity extends Activity{
    private ScrollView scrollView;
    private TextView textView;
    private String filePath ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_textviewer);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        textView = (TextView) findViewById(R.id.text_view);

        Intent itx = getIntent();
        if (itx != null) {
            filePath = itx.getStringExtra("FILEPATH");
            // A missing extra skips the read entirely and shows the not-found dialog instead.
            if (filePath != null) {
                new FileReadTask(TextViewerActivity.this).execute(filePath);
            } else {
                showErrorDialog("File Not Found");
            }
        }else{
            showErrorDialog("File Not Found");
        }
    }



    /**
     * Package-private: the title goes on the activity window and the text into the scrolling
     * TextView.
     */
    final void showText(String title, String text) {
        setTitle(title);
        textView.setText(text);
    }

    final void showLoadError(String error) {
        Toast.makeText(this,
                String.format(getString(R.string.cant_open)),
                Toast.LENGTH_SHORT).show();
    }

    private void showErrorDialog(final String messageAsset)
    {
        try
        {

            // A single OK button; the close callback receives this activity.
            DialogButton[] dialogButton = {DialogButton.OK};
            TextViewerCloseCallback callBack = new TextViewerCloseCallback(this);
            CustomAlertDialog mdialog = new CustomAlertDialog(this, "", messageAsset, callBack, dialogButton);
            mdialog.show();
        }
        catch (Exception exception)
        {
            // Dialog failures are logged and reported to analytics rather than thrown.
            AppLogger.errorWithThrowable(exception);
            AnalyticsTracker.getInstance(getApplicationContext()).logException(exception);
            AppLogger.errorWithThrowable(exception);
        }
    }
}
