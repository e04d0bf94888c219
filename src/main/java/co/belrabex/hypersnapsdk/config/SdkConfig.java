/*
 * Holds document-capture settings in a Serializable bean of mostly plain accessors. Metadata is
 * stored as a JSON string and parsed into a new JSONObject on every getMetadata call. Sound and
 * threshold are coupled: setPlaySound(true) sets the threshold to 0.2, and setThreshold always
 * turns sound on. Several fields, such as offline, maxAttempts and timeoutSeconds, have getters
 * but no setters here, so they keep their defaults of false, 10 and 10 unless changed within the
 * package.
 */
package co.belrabex.hypersnapsdk.config;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig implements Serializable {
    /**
     * metadataJson is read only through getMetadata as a parsed copy, while extraJson is handed
     * back as the raw string.
     */
    String clientId, workflowId, transactionId, metadataJson, extraJson;
    String title;
    String subText, reviewTitle, reviewDescription;
    DocumentSpec documentType = DocumentSpec.CARD;
    boolean showHelp = false;
    boolean retakeAllowed = false;
    boolean skipEnabled = false;
    boolean playSound = true;
    boolean showAnimation = true;
    boolean offline = false;
    int maxAttempts = 10;
    int timeoutSeconds = 10;
    /**
     * Public, so direct assignment bypasses setThreshold and leaves playSound unchanged.
     */
    public float threshold = 0;

    public boolean isOffline() {
        return offline;
    }

    /**
     * Null or malformed metadataJson gives an empty object; the parse error is only printed.
     */
    public JSONObject getMetadata() {
        JSONObject metadata = new JSONObject();
        if (metadataJson != null) {
            try {
                metadata = new JSONObject(metadataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return metadata;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    public void setPlaySound(boolean playSound) {
        this.playSound = playSound;
        // Enabling sound overwrites any earlier threshold: setThreshold(0.5f) followed by
        // setPlaySound(true) leaves 0.2. Disabling sound keeps the threshold.
        if (playSound) setThreshold(0.2f);
    }

    public void setThreshold(float threshold) {
        // Any threshold, even 0, switches sound on, so call setPlaySound(false) after this to keep
        // sound off.
        this.playSound = true;
        this.threshold = threshold;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRetakeAllowed() {
        return retakeAllowed;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public boolean isShowHelp() {
        return showHelp;
    }

    public void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
    }


    public DocumentSpec getDocumentType() {
        return documentType;
    }

    public void setDocumentType(DocumentSpec documentType) {
        this.documentType = documentType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setRetakeAllowed(boolean retakeAllowed) {
        this.retakeAllowed = retakeAllowed;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public String getReviewDescription() {
        return reviewDescription;
    }

    public void setReviewDescription(String reviewDescription) {
        this.reviewDescription = reviewDescription;
    }
}
