/*
 * Collects a shop name, a retailer name and two camera photos, then either submits them or skips
 * to a data sync. Each photo is captured by ImageActivity, reduced in size when loaded, shown on
 * screen and kept as a Base64 PNG string. retailerPhotoCount records whether the pending capture
 * belongs to the retailer or the shop. On submit, validateFields must pass before
 * buildRetailerRequest fills retailerJson for SubmitRetailerDetailsTask. On skip, a stored marker
 * is written and a sync starts with this activity as its observer. onProgress and onFailure then
 * move to the next screen or show upgrade and error dialogs.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.imageprocesssing.ImageActivity;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.retailer.impl.RetailerFormData;
import com.dratevan.vodafone.ekyc.core.service.AgentSetters;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ActivityRetailerDetails extends ActivityBase implements View.OnClickListener, View.OnFocusChangeListener, SyncObserver {

    private Context appContext;

    private RelativeLayout shopPhotoLayout;

    private RelativeLayout retailerPhotoLayout;

    private EditText shopNameInput;

    EditText retailerNameInput;

    private ImageView shopPhotoView;

    private ImageView retailerPhotoView;

    private TextView skipText;

    private Button submitButton;

    private File imageFile;

    /**
     * Base64 PNG of the last retailer photo; empty until a capture succeeds, which validateFields
     * checks.
     */
    private String retailerImageBase64 = "";

    /**
     * Base64 PNG of the last shop photo; also required by validateFields.
     */
    private String shopImageBase64 = "";

    // a positive count means the pending capture is the retailer photo
    private int retailerPhotoCount = 0;

    /**
     * Request body built by buildRetailerRequest just before it is passed to
     * SubmitRetailerDetailsTask.
     */
    JSONObject retailerJson;

    /**
     * Static, so one value is shared by all instances and read through getRetailerImage without an
     * instance.
     */
    static Bitmap cachedBitmap = null;

    static String cachedString = "";

    private boolean photoPending = false;

    /**
     * Decoded bitmap of the most recent retailer photo.
     */
    Bitmap retailerBitmap = null;

    /**
     * Set only when the user skips; the sync callbacks check it for null before removing the
     * listener.
     */
    SyncManager syncManager;

    ApiRequests loginFacade;

    private KycService activationFacade;

    private AgentSetters retailerDetails;

    private AnalyticsTracker errorReporter;

    private Handler handler;

    /**
     * Returns the static cachedString shared across instances.
     */
    public static String getRetailerName() {
        return ActivityRetailerDetails.cachedString;

    }

    public static Bitmap getRetailerImage() {
        return ActivityRetailerDetails.cachedBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_retailer_details, containerLayout);
        // appContext must be set before setupFacades, which passes it to AnalyticsTracker.
        appContext = this.getApplicationContext();
        setupFacades();
        bindViews(contentView);
    }

    private void setupFacades() {
        if (loginFacade == null) {
            loginFacade = (ApiRequests) ServiceLocator.getInstance(this).getService("SER_LOGIN_FACDE");
        }

        if (activationFacade == null) {
            activationFacade = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
        }

        errorReporter = AnalyticsTracker.getInstance(appContext);
        handler = new Handler();

    }

    private void bindViews(View view) {

        setTitle(getResources().getString(R.string.my_retailer_details));

        drawer.setDrawerEnabled(true);

        shopNameInput = (EditText) view.findViewById(R.id.edt_rtd_shop_name);
        retailerNameInput = (EditText) view.findViewById(R.id.edt_rtd_retailer_name);
        skipText = (TextView) view.findViewById(R.id.txt_rtd_skip);
        submitButton = (Button) view.findViewById(R.id.btn_rtd_submit);
        retailerPhotoView = (ImageView) view.findViewById(R.id.im_retailer_photo);
        shopPhotoView = (ImageView) view.findViewById(R.id.im_shop_photo);
        retailerPhotoLayout = (RelativeLayout) view.findViewById(R.id.rl_retailer_photo);
        shopPhotoLayout = (RelativeLayout) view.findViewById(R.id.rl_shop_photo);
        submitButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
        shopPhotoLayout.setOnClickListener(this);
        retailerPhotoLayout.setOnClickListener(this);

    }

    /**
     * Checks the fields in a fixed order: shop name, retailer name, retailer photo, shop photo. It
     * stops at the first empty one with a toast and returns false. Only emptiness is tested, so
     * text made only of spaces passes.
     */
    private Boolean validateFields() {

        if (shopNameInput.getText().toString().isEmpty()) {
            Toast.makeText(ActivityRetailerDetails.this, "PLease enter Shop name", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (retailerNameInput.getText().toString().isEmpty()) {
            Toast.makeText(ActivityRetailerDetails.this, "Please enter Retailer Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (retailerImageBase64.isEmpty()) {
            Toast.makeText(ActivityRetailerDetails.this, "Please enter Retailer Image", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (shopImageBase64.isEmpty()) {
            Toast.makeText(ActivityRetailerDetails.this, "Please select Shop Image", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_shop_photo:
                openCamera("shop_image");
                break;
            case R.id.rl_retailer_photo:
                openCamera("retailer_pic");
                break;
            case R.id.btn_rtd_submit:
                // The request is built only after validation passes, so the task always gets a
                // freshly built retailerJson.
                if (validateFields()) {
                    buildRetailerRequest();
                    new SubmitRetailerDetailsTask(this, this, retailerJson).execute();
                }
                break;
            case R.id.txt_rtd_skip:
                // Stores the skip marker under the sync_activity_new key; onProgress compares that
                // value with the submit string to choose the next screen.
                SecurePreferenceHelper.saveSecureString(this,
                                getResources().getString(R.string.sync_activity_new),
                                getResources().getString(R.string.retailer_details_skip));
                // Resets SyncManager and then takes a fresh instance, so this sync starts with a
                // new manager whose options are set here.
                SyncManager.reset();
                syncManager = SyncManager.getInstance(this);
                syncManager.setShowToast(false);
                syncManager.setVerbose(true);
                // The listener is registered before startSync so progress and failure callbacks
                // reach this activity.
                syncManager.addListener(this);
                syncManager.startSync();
                break;

        }

    }

    /**
     * Copies the form into RetailerFormData using the setters as they stand. The shop name goes
     * through setAgentMobileNo and the retailer name through setAgentAdharNo. The retailer image
     * goes through setAgentName and the shop image through setAgentCode. The stored circle code
     * goes through setUid and the retailer code through setRights. getRequest then produces the
     * JSON that is sent.
     */
    private void buildRetailerRequest() {

        retailerDetails = new RetailerFormData();

        String retailerCode = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
        String circleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
        AppLogger.debug("strRetailerCode :" + retailerCode);
        AppLogger.debug("strCircleCode :" + circleCode);

        retailerDetails.setAgentMobileNo(shopNameInput.getText().toString());

        retailerDetails.setAgentAdharNo(retailerNameInput.getText().toString());

        retailerDetails.setAgentName(retailerImageBase64);

        retailerDetails.setAgentCode(shopImageBase64);

        retailerDetails.setUid(circleCode);

        retailerDetails.setRights(retailerCode);

        retailerJson = retailerDetails.getRequest();
        AppLogger.debug("RetailerDetails.toJSON()" + retailerJson);

    }

    private void openCamera(String photoType) {

        // Photos are written under an app-private Cam folder, created on first use.
        File myDir = new File(getFilesDir(), "Cam");
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {

            }
        }

        // Only a retailer capture raises the count; onActivityResult treats any positive count as
        // a retailer photo and a zero count as a shop photo.
        if (photoType.equals("retailer_pic")) {
            retailerPhotoCount++;
        }
        // A millisecond timestamp in the name gives each capture its own file.
        imageFile = new File(myDir, "CamApp" + System.currentTimeMillis() + ".jpg");
        String fileName = imageFile.toString();
        ImageConfigurator.getInstance().configure(ImageSource.CAMERA, Quality.LOW, false, false, false, true);
        Intent capturePic = new Intent(this, ImageActivity.class);
        capturePic.putExtra("IMAGE_PATH", fileName);
        // Request code 0 is the only case onActivityResult handles.
        startActivityForResult(capturePic, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        try {
                            String imagePath = data.getStringExtra("IMAGE_PATH");
                            AppLogger.debug("pic_from : " + data.getStringExtra("pic"));
                            if (imagePath != null) {
                                AppLogger.debug("ImageName :", imagePath.substring(imagePath.lastIndexOf("/") + 1));
                                AppLogger.debug("ImagePath :", imagePath);
                                File file = new File(imagePath);

                                Uri uri = Uri.fromFile(file);
                                BitmapFactory.Options o = new BitmapFactory.Options();
                                // With inJustDecodeBounds set, this first decode reads only the
                                // width and height into o and builds no bitmap.
                                o.inJustDecodeBounds = true;
                                InputStream is = getContentResolver().openInputStream(uri);
                                BitmapFactory.decodeStream(is, null, o);

                                final int REQUIRED_SIZE = 500;

                                int width_tmp = o.outWidth, height_tmp = o.outHeight;
                                int scale = 1;
                                // Doubles the sample size while both halved sizes stay at least
                                // 500. For a 3000x2000 photo: at scale 1 the halves are 1500 and
                                // 1000, so scale becomes 2. At scale 2 they are 750 and 500, so
                                // scale becomes 4. At scale 4 they are 375 and 250, so the loop
                                // stops and the photo decodes at about 750x500. A photo under 1000
                                // on either side stays at scale 1.
                                while (true) {
                                    if ((width_tmp / scale / 2) < REQUIRED_SIZE || (height_tmp / scale / 2) < REQUIRED_SIZE) {
                                        break;
                                    }
                                    scale *= 2;
                                }
                                BitmapFactory.Options o2 = new BitmapFactory.Options();
                                o2.inSampleSize = scale;
                                is = getContentResolver().openInputStream(uri);
                                Bitmap photoBitmap = BitmapFactory.decodeStream(is, null, o2);

                                AppLogger.debug("bitmap :" + photoBitmap);

                                // A positive count marks this capture as the retailer photo;
                                // resetting it to 0 sends the next capture to the shop slot unless
                                // openCamera raises it again.
                                if (retailerPhotoCount > 0) {
                                    retailerPhotoCount = 0;
                                    retailerBitmap = photoBitmap;
                                    retailerPhotoView.setImageBitmap(photoBitmap);
                                    retailerImageBase64 = encodeBitmapToBase64(photoBitmap);
                                    AppLogger.debug("profileImageInString :" + retailerImageBase64);
                                }
                                else {
                                    shopPhotoView.setImageBitmap(photoBitmap);
                                    shopImageBase64 = encodeBitmapToBase64(photoBitmap);
                                    AppLogger.debug("shopImageInString :" + shopImageBase64);
                                }
                                // Deletes the file whose path was handed to the camera screen once
                                // the bitmap is in memory and encoded.
                                boolean isfiledeleted = imageFile.delete();
                                AppLogger.debug("isfiledeleted :: " + isfiledeleted);

                            }
                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);

                        }

                    }
                }
                else {
                    // A cancelled or failed capture clears the retailer marker, so a later shop
                    // capture is not put in the retailer slot.
                    retailerPhotoCount = 0;
                }
                break;

        }
    }

    public String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks in the output string.
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        view.requestFocus();

    }

    @Override
    public void showExitDialog(String message, Boolean shouldGetBack) {

        try {
            DialogButton buttons[] = new DialogButton[]{DialogButton.OK};
            // The dialog message is also passed to RetailerSyncListener along with a single OK
            // button.
            RetailerSyncListener listener = new RetailerSyncListener(this, message);
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", message, listener, buttons);
            customAlertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Removes this observer from the sync, then reads the first object of failureData as a JSON
     * array and takes its description. For a new-version message, an upgrade value of major shows
     * the titled upgrade dialog and minor shows the plain one. Any other value shows nothing.
     * Other messages show an error dialog on the UI thread. An empty or non-JSON payload raises
     * JSONException, which is only logged.
     */
    @Override
    public void onFailure(String message, Object failureData) {
        AppLogger.info("Sync Exit reason :" + message);
        if (syncManager != null) {
            syncManager.removeListener(this);
        }
        if (failureData != null) {
            AppLogger.info("Sync Exit data :" + failureData);
            try {
                JSONArray jArray = new JSONArray(failureData.toString());

                String serverMsg = jArray.getJSONObject(0).getString("description");
                if (message.contains("There is a new version available.")) {
                    String upgrade = jArray.getJSONObject(0).getString("upgrade");
                    if (upgrade.equals("major")) {
                        UpgradeManager.showDialogWithTitle(this,
                                        failureData.toString(),
                                        message,
                                        serverMsg);
                    }
                    if (upgrade.equals("minor")) {
                        new UpgradeManager().showUpgradeDialog(this,
                                        failureData.toString(),
                                        message);
                    }
                }
                else {
                    // runOnUiThread makes the dialog work run on the main thread, whatever thread
                    // delivers this callback.
                    runOnUiThread(new ExitSyncErrorRunnable(this, message));
                }

            } catch (JSONException e) {
                errorReporter.logException(e);
                AppLogger.errorWithThrowable(e);
                AppLogger.errorWithThrowable(e);
            }
        }
        else {
            // Without failure data, a different runnable reports the plain message.
            runOnUiThread(new ExitSyncErrorRunnableAlt(this, message));
        }
    }

    @Override
    public void onProgress(String message1, String message2, float progress) {

        // Acts only when progress is exactly 100; any smaller value is ignored.
        if (Float.compare(progress, 100) == 0) {

            if (syncManager != null) {
                syncManager.removeListener(this);
            }
            runOnUiThread(new EmptyRunnable(this));
            String startServiceCall = SecurePreferenceHelper.getSecureString(appContext,
                            appContext.getResources().getString(R.string.sync_activity_new));
            // When the stored sync_activity_new value equals "submit", the manage-agents screen opens.
            // The newer screen is used when "ManageAgentRightsCircles" is present. Otherwise the
            // home screen opens.
            if (startServiceCall.equalsIgnoreCase(appContext.getResources().getString(R.string.submit))) {
                // Both branches start NewActivityManageAgents.
                if (activationFacade.hasValue("ManageAgentRightsCircles")) {
                    Intent intent = new Intent(this, NewActivityManageAgents.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(this, NewActivityManageAgents.class);
                    startActivity(intent);
                }
            }
            else {

                Intent intent = new Intent(this, HomeScreenActivityNew.class);
                startActivity(intent);
            }

        }

    }

    /**
     * Uses BOTH buttons when the message matches the exit-app string, ignoring case, and OK
     * otherwise. message1 is handed to SyncExitListener for the button handling. Failures while
     * building or showing the dialog are reported and logged.
     */
    void showSyncExitDialog(String message, boolean shouldGetBack, String message1) {

        try {

            DialogButton buttons[] = new DialogButton[2];
            if (message.equalsIgnoreCase(getResources().getString(R.string.want_to_exit_app))) {
                buttons[0] = DialogButton.BOTH;
            }
            else {
                buttons[0] = DialogButton.OK;
            }

            SyncExitListener listener = new SyncExitListener(this, message1);
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", message, listener, buttons);
            customAlertDialog.show();
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }

}
