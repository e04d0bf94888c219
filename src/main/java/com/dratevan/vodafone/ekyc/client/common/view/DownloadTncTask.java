/*
 * Downloads a customer terms-and-conditions file from a given URL into the app's private
 * CustomerTNC folder, then opens it in TextViewerActivity. runInBackground does the download
 * through the owning fragment's networkClient. handleResponse then either opens the file or shows
 * the server-down message through the fragment. Both steps rebuild the folder path the same way,
 * so the two must stay in step.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;

import java.io.File;

class DownloadTncTask extends BaseProgressTask {

    final SakhiDialogFragment owner;
    private String tncUrl = "";
    private Activity activity;
    private Response response;

    public DownloadTncTask(final SakhiDialogFragment parent, final Activity activity,
            final String tncUrl) {
        super(activity, true);
        this.owner = parent;
        this.activity = activity;
        this.tncUrl = tncUrl;
    }


    @Override
    protected Response runInBackground(final Void... params) {
        // set request url
        final String requestUrl = this.tncUrl;
        AppLogger.debug(SakhiDialogFragment.TAG, "downloadTNCForCustomer customerTncUrl : "
                + this.tncUrl);

        final String filePath = this.activity.getFilesDir().getAbsolutePath()
                + File.separator;
        // Creates the CustomerTNC folder under the app files directory on first use.
        final File tncFolder = new File(filePath, "/CustomerTNC");
        if (!tncFolder.exists()) {
            tncFolder.mkdir();
        }

        final String downloadLocation = tncFolder.getAbsolutePath();
        final RequestData requestData = new RequestData();

        // The download goes into that folder under the fixed name customerTNC.txt, with an empty
        // RequestData.
        this.response = this.owner.networkClient.downloadFile(requestUrl, requestData,
                downloadLocation, "customerTNC.txt");
        return this.response;
    }


    @Override
    @SuppressWarnings("boxing")
    protected void handleResponse(final Response response) {
        super.handleResponse(response);
        if (response != null) {
            // Requires both the success flag and a status text of SUCCESS in any case. A null
            // response shows nothing at all.
            if (response.isSuccess()
                    && response.getStatus().equalsIgnoreCase("SUCCESS")) {
                openDownloadedTnc();
            } else {
                this.owner.showMessageDialog(this.owner.getContext().getString(R.string.server_down), false);
            }
        }
    }

    private void openDownloadedTnc() {
        final String filePath = this.activity.getFilesDir().getAbsolutePath()
                + File.separator;
        // Opens the first entry the folder lists rather than looking up customerTNC.txt by name.
        // An empty folder makes files[0] throw; the catch logs that and reports it to
        // sessionHolder without showing a toast.
        final File[] files = (new File(filePath, "/CustomerTNC")).listFiles();
        try {
            if (files != null) {
                File file = files[0].getAbsoluteFile();
                if (file != null && file.exists()) {
                    final String path = file.getAbsoluteFile().toString();
                    openViewer(path);
                } else {
                    Toast.makeText(this.activity, "File Not Found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.activity, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } catch (final Exception e) {
            AppLogger.errorWithThrowable(e);
            this.owner.sessionHolder.logException(e);
        }
    }

    private void openViewer(final String filePath) {
        // A null or empty path shows a toast. Otherwise the viewer is started from the owner
        // fragment, with the path in the FILEPATH extra.
        if (filePath == null || filePath.length() == 0 || filePath.isEmpty()) {
            Toast.makeText(this.activity, "File Not Found", Toast.LENGTH_SHORT).show();
        } else {
            final Intent intent = new Intent(this.activity, TextViewerActivity.class);
            intent.putExtra("FILEPATH", filePath);
            this.owner.startActivity(intent);
        }
    }


}
