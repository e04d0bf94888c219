/*
 * Holds liveness capture settings as a Serializable bean. Options, additional data and metadata
 * are stored as JSON strings and parsed into a new JSONObject on each get, so changing a returned
 * object changes nothing here, and absent or bad JSON reads as empty. Some setters touch more than
 * one field: setShowGuide(true) overwrites all four margins. getLivenessUrl falls back to a path
 * under ApiConfig.baseUrl when no usable URL is set.
 */
package co.belrabex.hypersnapsdk.config;

import co.belrabex.hypersnapsdk.network.api.ApiConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessConfig implements Serializable {
    /**
     * Static slot written by setInstance; none of this class's getters read it.
     */
    static LivenessConfig instance;
    /**
     * Package-private with no setter here, so it stays TEXTURELIVENESS unless changed within the
     * package.
     */
    LivenessType livenessType = LivenessType.TEXTURELIVENESS;
    /**
     * Keeping JSON as strings lets these fields serialize with the object, since JSONObject does
     * not implement Serializable.
     */
    String appId, label = "",optionsJson,livenessUrl,additionalJson;
    /**
     * Public, so it can be assigned directly without setMetaData; getMetaData parses whatever
     * string is here.
     */
    public String metaJson;
    boolean debugMode = false, autoCapture = false, showProgress = false, recordVideo = false, dataLogging = false;
    /**
     * All margins start at zero until setMargins or setShowGuide(true) sets them.
     */
    float topMargin = 0, bottomMargin = 0, leftMargin = 0, rightMargin = 0;
    boolean showGuide = false, showHint = false, showPreview = false;

    /**
     * Returns an empty object when optionsJson is null or malformed; a parse error is only
     * printed, not thrown.
     */
    public JSONObject getOptions() {
        JSONObject options = new JSONObject();
        if(optionsJson!=null){
            try {
                options = new JSONObject(optionsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    /**
     * Stores a snapshot of the liveness API parameters that getOptions parses again.
     */
    public void setOptions(JSONObject options) {
        // A null options throws NullPointerException here.
        this.optionsJson = options.toString();
    }

    public boolean isDataLogging() {
        return dataLogging;
    }

    public String getLivenessUrl() {
        // Uses livenessUrl only when it is non-null and not blank after trimming; a value of two
        // spaces, for example, falls back to ApiConfig.baseUrl followed by "photo/liveness".
        return livenessUrl!=null && (livenessUrl==null || !livenessUrl.trim().isEmpty()) ? livenessUrl : ApiConfig.baseUrl + "photo/liveness";
    }

    public void setLivenessUrl(String livenessUrl) {
        this.livenessUrl = livenessUrl;
    }

    public static void setInstance(LivenessConfig instance) {
        LivenessConfig.instance = instance;
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    public String getLabel() {
        return label;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    /**
     * Same rule as getOptions: a fresh parse on each call, empty for null or malformed JSON.
     */
    public JSONObject getAdditionalData() {
        JSONObject data = new JSONObject();
        if(additionalJson!=null){
            try {
                data = new JSONObject(additionalJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public void setRecordVideo(boolean recordVideo) {
        this.recordVideo = recordVideo;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public LivenessType getLivenessType() {
        return livenessType;
    }

    /**
     * A null livenessType falls through both checks and yields an empty string.
     */
    public String getLivenessTypeName() {
        return
                livenessType == LivenessType.NONE
                        ? "NONE"
                        : livenessType == LivenessType.TEXTURELIVENESS
                        ? "TEXTURELIVENESS"
                        : "";
    }

    public String getAppId() {
        return appId;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setAutoCapture(boolean autoCapture) {
        this.autoCapture = autoCapture;
    }

    public boolean isAutoCapture() {
        return autoCapture;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
        // Enabling the guide replaces any earlier margins with top 0.2, bottom 0.2, left 0.3,
        // right 0.1; disabling it leaves margins unchanged, so call setMargins afterwards to
        // override them.
        if(showGuide)
            setMargins(0.2f, 0.2f, 0.3f, 0.1f);
    }

    public boolean isShowHint() {
        return showHint;
    }

    /**
     * Argument order is top, bottom, left, right; values are stored without any range check.
     */
    public void setMargins(float t, float b, float l, float r) {
        this.topMargin = t;
        this.bottomMargin = b;
        this.leftMargin = l;
        this.rightMargin = r;
    }

    public void setAdditionalData(JSONObject data){
        this.additionalJson = data.toString();
    }
    public void setMetaData(JSONObject data){
        this.metaJson = data.toString();
    }
    public JSONObject getMetaData(){
        JSONObject metaData = new JSONObject();
        if(metaJson!=null){
            try {
                metaData = new JSONObject(metaJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return metaData;
    }
}
