/*
 * Reads a text file on a background thread for TextViewerActivity while a progress dialog is
 * shown. onPreExecute shows the dialog, and doInBackground returns the path and its contents as a
 * two-element array. onPostExecute hands the pair to the activity's showText, or to showLoadError
 * when the contents are null, and then dismisses the dialog. The path is the first execute
 * argument; any others are ignored.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class FileReadTask extends AsyncTask<String, Void, String[]> {
    final TextViewerActivity activity;

    FileReadTask(final TextViewerActivity activity) {
        super();
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
    }

    private ProgressDialog progressDialog;

    @Override
    protected String[] doInBackground(final String... params) {
        // At least one argument is required; executing with none throws here.
        final String filePath = params[0];
        final String content = readFileContents(filePath);
        return new String[] { filePath, content };
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog.setTitle(R.string.app_name);
        this.progressDialog.setMessage(this.activity.getString(R.string.opening));
        this.progressDialog.show();
    }

    @Override
    protected void onPostExecute(final String[] result) {
        final String filePath = result[0];
        final String content = result[1];
        if (content != null) {
            this.activity.showText(filePath, content);
        } else {
            this.activity.showLoadError(filePath);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Returns null for a null path, a missing file or any IOException, and that null is what
     * selects showLoadError. An empty file yields an empty string, not null. Each line gets a
     * single '\n', so "a\r\nb" reads as "a\nb\n": line endings are normalized and a trailing
     * newline is always added.
     */
    private String readFileContents(final String filePath) {
        String content = null;
        if (filePath != null) {
            final File file = new File(filePath);
            if (file.exists()) {
                StringBuilder text = new StringBuilder();
                FileReader fileReader = null;
                BufferedReader reader = null;
                try {
                    fileReader = new FileReader(file);
                    reader = new BufferedReader(fileReader);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        text.append(line).append('\n');
                    }
                    content = text.toString();
                    text = null;
                } catch (final IOException e) {
                    AppLogger.errorWithThrowable(e);
                } finally {
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    }
                }
            }
        }
        return content;
    }
}
