/*
 * Lists agents in a RecyclerView and runs the capture, preview and upload of each agent's photo.
 * Tapping a row card fetches the stored photo and reveals the capture controls. Tapping the photo
 * launches the face-capture camera, whose result comes back through handleCameraResult, is checked
 * for face quality and kept as Base64 in a static field that Submit later sends. Activity,
 * recycler view, service, pending row and photo are all static, so the constructor and
 * onAttachedToRecyclerView must run before any listener, task or camera result uses them, and only
 * the newest adapter's values are live.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service2.ServiceRequester;

import org.json.me.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class AgentListAdapter extends RecyclerView.Adapter<AgentViewHolder> {
    /**
     * Set in onAttachedToRecyclerView and used for every row lookup by position, so it is null
     * until the adapter is attached.
     */
    static RecyclerView recyclerView;
    /**
     * Host activity, replaced by each new adapter; used for dialogs, the camera launch, secure
     * preferences and as the request context.
     */
    static Activity activity;
    /**
     * Passed to startActivityForResult by launchCamera and matched in handleCameraResult; results
     * with any other code are ignored.
     */
    static int requestCode = 10002;
    /**
     * Base64 JPEG of the last accepted capture from any row, read by createUpdateAgentRequest;
     * emptied when the single-face check rejects a shot.
     */
    private static String photoBase64;
    static ServiceRequester service;
    /**
     * Row whose photo view was tapped last; handleCameraResult puts the captured image into this
     * row.
     */
    static int pendingPhotoPosition;
    private static FaceDetectorHelper faceChecker;
    /**
     * JPEG quality returned by the camera activity, 75 when the extra is absent.
     */
    private static int compressionLevel;
    List<MnpDetails> agents;
    private static MnpDetails currentAgent;
    /**
     * Row last opened by its card, written by UploadClickListener.
     */
    int currentPosition;
    /**
     * Agent code whose photo is fetched on bind without a tap; null or empty turns this off.
     */
    private String autoFetchAgentId = "";
    /**
     * Set once the auto-fetch starts so later binds do not repeat it; FetchAgentPhotoTask also
     * reads it on a failed fetch.
     */
    boolean photoFetched = false;

    /**
     * Although written through this, activity and service are static, so a second adapter replaces
     * them for every listener and task.
     */
    public AgentListAdapter(Activity context, ServiceRequester service, List<MnpDetails> agents, String agentId) {
        this.agents = agents;
        this.activity = context;
        this.service = service;
        this.autoFetchAgentId = agentId;
    }

    /**
     * Row whose controls are open; updateRowState collapses it when a different row opens.
     */
    int previousPosition = 0;

    @Override
    public AgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_profile_agent_list, parent, false);
        return new AgentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AgentViewHolder holder, final int position) {
        try {
            currentAgent = agents.get(position);
            holder.nameView.setText(currentAgent.getAgentName().toString());
            holder.numberView.setText(currentAgent.getAgentCode().toString());
            // Each bind attaches new listeners holding this position, replacing the ones a
            // recycled holder carried.
            holder.rowCard.setOnClickListener(new UploadClickListener(this, holder, position));

            holder.submitButton.setOnClickListener(new SubmitPhotoClickListener(this, position));

            holder.photoView.setOnClickListener(new CapturePhotoClickListener(this, position));
            // Fetch the photo of the preselected agent once
            if (autoFetchAgentId != null && !autoFetchAgentId.equalsIgnoreCase("")) {
                // Scans the whole list on every bind until a code matches case-insensitively; the
                // task gets the matching index i together with the holder being bound right now.
                for (int i = 0; i < agents.size(); i++) {
                    if (!photoFetched) {
                        if (agents.get(i).getAgentCode().equalsIgnoreCase(autoFetchAgentId)) {
                            new FetchAgentPhotoTask(this, activity, agents.get(i).getAgentCode(), agents.get(i).getAgentCode(), holder, i).execute();
                            photoFetched = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while binding, such as a null name or code, is logged and leaves the row
            // partly bound.
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * When a different row opens, this re-enables the old row's card and hides its submit, cancel,
     * photo and label, then records the new row. With -1 it only records the new row, and with the
     * same row it does nothing. If the old row is off screen, the lookup gives null, the exception
     * is logged and previousPosition stays unchanged.
     */
    void updateRowState(int previousPosition, int rowPosition, AgentViewHolder holder) {
        try {
            if (previousPosition == -1) {
                this.previousPosition = rowPosition;
            } else if (previousPosition != rowPosition) {
                AgentViewHolder prevHolder = ((AgentViewHolder) recyclerView.findViewHolderForAdapterPosition(previousPosition));
                prevHolder.rowCard.setEnabled(true);
                prevHolder.submitButton.setVisibility(View.GONE);
                prevHolder.cancelIcon.setVisibility(View.GONE);
                prevHolder.photoView.setVisibility(View.GONE);
                prevHolder.captureLabel.setVisibility(View.GONE);
                this.previousPosition = rowPosition;
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public int getItemCount() {
        return agents.size();
    }

    /**
     * Must be forwarded from the host's onActivityResult. The captured bytes are decoded,
     * re-encoded as JPEG at the returned quality, shown in the pending row and run through two
     * face checks that decide whether the photo is kept for upload.
     */
    public static void handleCameraResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AgentListAdapter.requestCode && resultCode == Activity.RESULT_OK) {
            byte[] fr = data.getByteArrayExtra("FaceImageValue");

            compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);


            if (fr != null) {
                // If the pending row has scrolled away and has no holder, the capture is dropped.
                AgentViewHolder holder = (AgentViewHolder) recyclerView.findViewHolderForAdapterPosition(pendingPhotoPosition);
                if (holder == null) {
                    return;
                }

                Bitmap bmpFaceCap = BitmapFactory.decodeByteArray(fr, 0, fr.length);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmpFaceCap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, baos);

                byte[] imageBytes = baos.toByteArray();

                holder.photoView.setImageBitmap(bmpFaceCap);
                faceChecker = new FaceDetectorHelper(activity, false, holder.photoView);
                try {
                    // A true quality check still keeps the photo and shows Submit, with the
                    // closed-eye message in the preview.
                    if (faceChecker.checkFaceQuality(bmpFaceCap)) {
                        showPhotoDialog(activity.getResources().getString(R.string.closed_eye_message), bmpFaceCap, true, false);
                        photoBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        holder.submitButton.setVisibility(View.VISIBLE);
                    } else {
                        // A true single-face check discards the shot: the photo is emptied, Submit
                        // is hidden and the preview has no OK button, which leaves only retake.
                        if (faceChecker.checkSingleFace(bmpFaceCap)) {
                            showPhotoDialog(activity.getResources().getString(R.string.multiple_faces), bmpFaceCap, false, true);
                            photoBase64 = "";
                            holder.submitButton.setVisibility(View.GONE);
                        } else {
                            // When neither check is true, the photo is kept and the preview shows
                            // no message.
                            showPhotoDialog("", bmpFaceCap, false, false);
                            photoBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                            holder.submitButton.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        }
    }

    /**
     * Shows a non-cancelable preview with the message and photo. Retake relaunches the camera and
     * OK only dismisses. hideOk removes OK so the user must retake.
     */
    private static void showPhotoDialog(String message, Bitmap photo, boolean callSubmit, boolean hideOk) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.closed_eye_dialog);
            dialog.setCancelable(false);
            // Clears the default window background so only the layout is drawn.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            ((TextView) dialog.findViewById(R.id.tv_messgae)).setText(message);
            FontTextView btnretake = (FontTextView) dialog.findViewById(R.id.btnretake);
            FontTextView btnOk = (FontTextView) dialog.findViewById(R.id.btnOk);
            ImageView subscriberImage = (ImageView) dialog.findViewById(R.id.subscriberImage);
            if (photo != null) {
                subscriberImage.setImageBitmap(photo);
            }
            if (hideOk) {
                btnOk.setVisibility(View.GONE);
            }
            btnretake.setOnClickListener(new RetakeClickListener(dialog));
            btnOk.setOnClickListener(new DismissClickListener(dialog));
            dialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Decodes the server's Base64 photo into the row found by position, then shows the photo,
     * label and Submit.
     */
    void showAgentPhoto(String agentPhoto, AgentViewHolder holder, int position) {
        try {
            AgentViewHolder viewHolder = (AgentViewHolder) recyclerView.findViewHolderForAdapterPosition(position);

            // Bad Base64 throws and is logged; bytes that are not an image decode to null and
            // leave the photo view blank.
            byte[] agentPhotoBytes = Base64.decode(agentPhoto, Base64.DEFAULT);
            Bitmap agentPhotoBitmap = BitmapFactory.decodeByteArray(agentPhotoBytes, 0, agentPhotoBytes.length);

            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.captureLabel.setVisibility(View.VISIBLE);
            viewHolder.photoView.setImageBitmap(agentPhotoBitmap);

            viewHolder.submitButton.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Handles a failed response by loading its payload into the shared cache. If the message
     * contains the new-version text, upgrade "major" opens the titled upgrade dialog with the
     * payload's description and "minor" opens the regular one; any other value shows nothing.
     * Every other message goes to an error dialog.
     */
    static void handleUpdateResponse(String data, Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(data);
        String message = cacheStore.getString("description");
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String type = cacheStore.getString("upgrade");
            if (type.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, data, response.getMessage(), message);
            }
            if (type.equals("minor")) {
                new UpgradeManager().showUpgradeDialog(activity, data, response.getMessage());
            }
        } else
            showErrorDialog(response.getMessage().toString(), false);
    }

    /**
     * Shows an alert with an empty title and one OK button whose callback does nothing.
     */
    static void showErrorDialog(String message, boolean undoable) {
        try {
            // Only the first of the two button slots is filled
            DialogButton[] buttons = new DialogButton[2];
            buttons[0] = DialogButton.OK;
            CustomAlertDialog dialog = new CustomAlertDialog(activity, "", message, new EmptyDialogCallback(), buttons);
            dialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Starts the face-capture activity in EYEBLINK mode. If no activity resolves the intent,
     * nothing starts and no result ever arrives.
     */
    static void launchCamera(int request) {
        Intent faceProcessIntent = new Intent(activity, CamCaptureProc.class);
        faceProcessIntent.putExtra("MODE", "EYEBLINK");

        if (faceProcessIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(faceProcessIntent, request);
        }
    }

    /**
     * Builds the fetch request (action F) from the retailer values in secure preferences plus the
     * agent's mobile and id. It returns null if building throws.
     */
    JSONObject createFetchRetailerRequest(String mobNo, String agentId) {
        JSONObject requestJson = null;
        try {
            String etopNumber = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
            String circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
            String entOrgId = SecurePreferenceHelper.getSecureString(activity, "retailerCode");

            requestJson = new JSONObject();
            requestJson.put("retailerEtopNo", etopNumber);
            requestJson.put("circleCode", circleCode);
            requestJson.put("entOrgId", entOrgId);
            requestJson.put("isAgent", "Y");
            requestJson.put("agentMobileNumber", mobNo);
            requestJson.put("agentId", agentId);
            requestJson.put("action", "F");

            AppLogger.debug("Log -- request -- createFetchRetailerInfoRequest \n--" + requestJson);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return requestJson;
    }

    /**
     * Builds the update request (action U). It carries whatever photoBase64 holds when the task
     * runs, meaning the latest capture from any row.
     */
    static JSONObject createUpdateAgentRequest(String mobNo, String agentId) {
        JSONObject requestJson = null;
        try {

            String etopNumber = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
            String entOrgId = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
            String circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");

            requestJson = new JSONObject();
            requestJson.put("retailerEtopNo", etopNumber);
            requestJson.put("circleCode", circleCode);
            requestJson.put("entOrgId", entOrgId);
            requestJson.put("photo", photoBase64);
            requestJson.put("isAgent", "Y");
            requestJson.put("agentId", agentId);
            requestJson.put("agentMobileNumber", mobNo);
            requestJson.put("action", "U");


            AppLogger.debug("Log add update agent request-----------\n" + requestJson);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        return requestJson;
    }

}
