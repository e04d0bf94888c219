/*
 * Builds analytics events for the SDK's capture, liveness, OCR and face-match flows and sends them
 * through one shared Mixpanel client. Each track method fills an EventProperties object with
 * key-value pairs. Most then pass it to trackEvent, which records the event and flushes at once;
 * the two capture-launched methods call the client directly instead. Sending is gated by two
 * static flags on HyperSnapSdk: success and setup events need telemetryEnabled false and healthy
 * true, while failure and crash events need only healthy. setMixpanelClient must run before any
 * event can be sent, and no track method lets an exception reach its caller.
 */
package co.belrabex.hypersnapsdk.analytics;

import android.content.Context;

import co.belrabex.hypersnapsdk.HyperSnapSdk;
import co.belrabex.hypersnapsdk.config.DocumentSpec;
import co.belrabex.hypersnapsdk.config.SdkConfig;
import co.belrabex.hypersnapsdk.config.FaceCheckType;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.config.LivenessType;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import co.belrabex.hypersnapsdk.response.VerificationResponse;
import co.belrabex.hypersnapsdk.service.network.DataLoggingUtils;
import co.belrabex.hypersnapsdk.service.network.NetworkTimeouts;
import co.belrabex.hypersnapsdk.utils.NameUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

/**
 * All members are static, so there is no per-instance state and every caller in the process shares
 * the same client.
 */
public class AnalyticsTracker {

    /**
     * Shared by every method here and null until setMixpanelClient runs. A track call made before
     * then throws inside its try block, and that event is dropped rather than queued.
     */
    static MixpanelAPI mixpanelClient;

    /**
     * Replaces the shared client for all later calls. Events attempted before this point are not
     * retried.
     */
    public static void setMixpanelClient(MixpanelAPI client) {
        mixpanelClient = client;
    }

    /**
     * Central send path used by most methods. The healthy flag is checked again here because
     * trackCrash reaches this point with no gate of its own. telemetryEnabled is not checked here,
     * so each caller decides that itself. Flushing after every track pushes the event out instead
     * of leaving it for the client's next batch.
     */
    public static void trackEvent(String eventName, JSONObject eventProperties) {
        try {
            if (HyperSnapSdk.healthy) {
                mixpanelClient.track(eventName, eventProperties);
                flushEvents();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Reads versionName for the host app's own package. A failed package lookup or a null context
     * throws inside the try, and no event is sent.
     */
    public static void trackAppVersion(Context context) {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("App Version Number",
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                trackEvent("App Version", eventProperties);
            } catch (Exception ne) {
                ne.printStackTrace();
            }
        }
    }

    public static void trackLaunch() {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy)
            try {
                EventProperties eventProperties = new EventProperties();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
    }

    public static void trackResume() {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy)
            try {
                EventProperties eventProperties = new EventProperties();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
    }

    public static void trackPause() {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy)
            try {
                EventProperties eventProperties = new EventProperties();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
    }

    public static void trackStop() {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy)
            try {
                EventProperties eventProperties = new EventProperties();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
    }

    /**
     * The same string is used as the event name and as the property key. The call is subject to
     * the usual telemetry and health gate.
     */
    public static void trackClientId(String clientId) {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("Client ID", clientId);
                trackEvent("Client ID", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method calls the client directly rather than trackEvent, so the event is queued but not
     * flushed. It goes out on the client's own flush or on the next trackEvent call. A null
     * livenessConfig throws inside the try, and nothing is sent.
     */
    public static void trackFaceCaptureLaunched(LivenessConfig livenessConfig) {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("Show Instructions Page", livenessConfig.isDebugMode());
                // The config label, not a separate client ID, is stored under the Client ID key.
                eventProperties.put("Client ID", livenessConfig.getLabel());
                eventProperties.put("Liveness Mode", livenessConfig.getLivenessTypeName());
                mixpanelClient.track("Face Capture Launched", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like the face-capture launch, this bypasses trackEvent, so the event is queued without a
     * flush. The track call comes last, so a null sdkConfig or documentSpec throws before it and
     * the whole event is dropped.
     */
    public static void trackDocCaptureLaunched(SdkConfig sdkConfig, DocumentSpec documentSpec) {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("Show Instructions Page", sdkConfig.isShowHelp());
                eventProperties.put("Show Review Page", sdkConfig.isRetakeAllowed());
                eventProperties.put("Show Flash Button", sdkConfig.isShowAnimation());
                eventProperties.put("Show Flash Button", sdkConfig.isShowAnimation());
                // NameUtils turns the spec into a readable document type name for the event.
                eventProperties.put("Document Type", NameUtils.getDocumentTypeName(documentSpec));
                eventProperties.put("Aspect Ratio", documentSpec.getAspectRatio());
                eventProperties.put("Title Text", sdkConfig.getTitle());
                eventProperties.put("Sub Text", sdkConfig.getSubText());
                mixpanelClient.track("Doc Capture Launched", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The event is still sent when no reference ID is available; Reference ID is simply left out.
     */
    public static void trackLivenessStart(String clientId, LivenessType livenessType, LivenessConfig livenessConfig) {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("Client ID", clientId);
                eventProperties.put("Liveness Mode", NameUtils.getLivenessModeName(livenessType));
                // Reference ID is added only when the config carries additional data that contains
                // a referenceId key.
                if (livenessConfig.getAdditionalData() != null) {
                    JSONObject additionalDetails = livenessConfig.getAdditionalData();
                    if (additionalDetails.has("referenceId"))
                        eventProperties.put("Reference ID", additionalDetails.getString("referenceId"));
                }
                trackEvent("Liveness Start", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The only gate is healthy, so failures are reported even while telemetryEnabled is true.
     */
    public static void trackFaceCaptureFailed(String clientId, LivenessType livenessType, LivenessConfig livenessConfig, StatusInfo statusInfo) {
        if (HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                // The three timeouts are joined with a comma and space, in connect, read, write
                // order. For example, values 30, 60 and 60 give "30, 60, 60".
                eventProperties.put("Timeouts", NetworkTimeouts.getConnectTimeout() + ", " + NetworkTimeouts.getReadTimeout() + ", " + NetworkTimeouts.getWriteTimeout());
                eventProperties.put("Client ID", clientId);
                eventProperties.put("Liveness Mode", NameUtils.getLivenessModeName(livenessType));
                eventProperties.put("Error Code", statusInfo.getCode());
                eventProperties.put("Error Message", statusInfo.getMessage());
                if (livenessConfig.getAdditionalData() != null) {
                    JSONObject additionalDetails = livenessConfig.getAdditionalData();
                    if (additionalDetails.has("referenceId"))
                        eventProperties.put("Reference ID", additionalDetails.getString("referenceId"));
                }
                trackEvent("Face Capture Failed", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null statusInfo throws before trackEvent, so no event is recorded.
     */
    public static void trackDocCaptureFailed(StatusInfo statusInfo) {
        if (HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("Error Code", statusInfo.getCode());
                eventProperties.put("Error Message", statusInfo.getMessage());
                trackEvent("Doc Capture Failed", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The error code is always 2, whatever message is passed in.
     */
    public static void trackFaceDetectorMissing(String message) {
        if (HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("Error Code", 2);
                eventProperties.put("Error Message", message);
                trackEvent("Face Detector Missing", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is sent when the response is null, its JSON body is null, or the body has no result
     * key. The result fields are read after the first puts but before trackEvent. If
     * liveness-score, live or to-be-reviewed is missing, a JSONException drops the whole event.
     */
    public static void trackLivenessCallSuccess(VerificationResponse verificationResponse, LivenessConfig livenessConfig, LivenessType livenessType, String clientId, long responseTime) {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            if (verificationResponse != null) {
                try {
                    if (verificationResponse.response != null && verificationResponse.response.has("result")) {
                        eventProperties.put("Client ID", clientId);
                        eventProperties.put("Liveness Mode", NameUtils.getLivenessModeName(livenessType));
                        // When the config flag is true, true is recorded without consulting the
                        // options. When it is false, DataLoggingUtils decides from the options.
                        boolean dataLogging = livenessConfig.isDataLogging();
                        // without the config flag, the liveness params decide
                        eventProperties.put("dataLogging", !dataLogging ? DataLoggingUtils.isDataLoggingEnabled(livenessConfig.getOptions()) : dataLogging);
                        eventProperties.put("Liveness Score", verificationResponse.response.getJSONObject("result").getString("liveness-score"));
                        // Live is true only when the value is exactly the lowercase string yes.
                        // Any other value, including YES, records false.
                        eventProperties.put("Live", verificationResponse.response.getJSONObject("result").getString("live").equals("yes"));
                        // The response's session ID is recorded under the RequestID key.
                        eventProperties.put("RequestID", verificationResponse.getSessionId());
                        // responseTime is passed through as given; this method does no timing of
                        // its own.
                        eventProperties.put("Time - Liveness Call", responseTime);
                        eventProperties.put("To Be Reviewed", verificationResponse.response.getJSONObject("result").getString("to-be-reviewed"));
                        if (livenessConfig.getAdditionalData() != null) {
                            JSONObject additionalDetails = livenessConfig.getAdditionalData();
                            if (additionalDetails.has("referenceId"))
                                eventProperties.put("Reference ID", additionalDetails.getString("referenceId"));
                        }
                        trackEvent("Liveness Call Success", eventProperties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the success path, a null verificationResponse still sends the event, just without
     * RequestID. livenessConfig and statusInfo must be non-null, or the event is dropped.
     */
    public static void trackLivenessCallFailed(String clientId, VerificationResponse verificationResponse, LivenessConfig livenessConfig, LivenessType livenessType, StatusInfo statusInfo) {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("Client ID", clientId);
                eventProperties.put("Liveness Mode", NameUtils.getLivenessModeName(livenessType));
                eventProperties.put("Error Code", statusInfo.getCode());
                eventProperties.put("Error Message", statusInfo.getMessage());
                // The same rule as the success event: a true config flag wins, and otherwise the
                // options decide.
                boolean dataLogging = livenessConfig.isDataLogging();
                // without the config flag, the liveness params decide
                eventProperties.put("dataLogging", !dataLogging ? DataLoggingUtils.isDataLoggingEnabled(livenessConfig.getOptions()) : dataLogging);
                if (verificationResponse != null) eventProperties.put("RequestID", verificationResponse.getSessionId());
                if (livenessConfig.getAdditionalData() != null) {
                    JSONObject additionalDetails = livenessConfig.getAdditionalData();
                    if (additionalDetails.has("referenceId"))
                        eventProperties.put("Reference ID", additionalDetails.getString("referenceId"));
                }
                trackEvent("Liveness Call Failed", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Success events for OCR use the full telemetry and health gate.
     */
    public static void trackOcrCall(boolean dataLogging, String referenceId, String requestId, long responseTime) {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("dataLogging", dataLogging);
                eventProperties.put("RequestID", requestId);
                eventProperties.put("Time - OCR Call", responseTime);
                // A null reference ID, or one that is blank after trimming, is left out. For
                // example, "  " trims to empty and gets no Reference ID property.
                if (referenceId != null && !referenceId.trim().isEmpty())
                    eventProperties.put("Reference ID", referenceId);
                trackEvent("OCR Call Success", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gated only on healthy, like the other failure events, so it is reported with telemetry on or
     * off. The timeout string is included to help relate failures to network settings.
     */
    public static void trackOcrCallFailed(boolean dataLogging, String referenceId, String errorMessage, int errorCode, String requestId) {
        if (HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("Timeouts", NetworkTimeouts.getConnectTimeout() + ", " + NetworkTimeouts.getReadTimeout() + ", " + NetworkTimeouts.getWriteTimeout());
                eventProperties.put("dataLogging", dataLogging);
                eventProperties.put("Error Message", errorMessage);
                eventProperties.put("Error Code", errorCode);
                eventProperties.put("RequestID", requestId);
                if (referenceId != null && !referenceId.trim().isEmpty()) eventProperties.put("Reference ID", referenceId);
                trackEvent("OCR Call Failure", eventProperties);
            } catch (Exception ne) {
                ne.printStackTrace();
            }
        }
    }

    /**
     * The mode label comes from faceMatchModeName. For a check type it does not map, the value
     * passed for Face Match Mode is null.
     */
    public static void trackFaceMatchCall(boolean dataLogging, String referenceId, String requestId, FaceCheckType faceCheckType, long responseTime) {
        if (!HyperSnapSdk.telemetryEnabled && HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("dataLogging", dataLogging);
                eventProperties.put("RequestID", requestId);
                eventProperties.put("Face Match Mode", faceMatchModeName(faceCheckType));
                eventProperties.put("Time - Face Match Call", responseTime);
                if (referenceId != null && !referenceId.trim().isEmpty())
                    eventProperties.put("Reference ID", referenceId);
                trackEvent("Face Match Call Success", eventProperties);
            } catch (Exception ne) {
                ne.printStackTrace();
            }
        }
    }

    /**
     * This method mirrors the face-match success event, adding timeouts and error details. Its
     * gate is only healthy.
     */
    public static void trackFaceMatchCallFailed(boolean dataLogging, String referenceId, String errorMessage, int errorCode, String requestId, FaceCheckType faceCheckType) {
        if (HyperSnapSdk.healthy) {
            EventProperties eventProperties = new EventProperties();
            try {
                eventProperties.put("Timeouts", NetworkTimeouts.getConnectTimeout() + ", " + NetworkTimeouts.getReadTimeout() + ", " + NetworkTimeouts.getWriteTimeout());
                eventProperties.put("dataLogging", dataLogging);
                eventProperties.put("Error Message", errorMessage);
                eventProperties.put("Error Code", errorCode);
                eventProperties.put("RequestID", requestId);
                eventProperties.put("Face Match Mode", faceMatchModeName(faceCheckType));
                if (referenceId != null && !referenceId.trim().isEmpty()) eventProperties.put("Reference ID", referenceId);
                trackEvent("Face Match Call Failure", eventProperties);
            } catch (Exception ne) {
                ne.printStackTrace();
            }
        }
    }

    /**
     * Maps the three known check types to display labels; for example, FACE_ID gives "ID - FACE".
     * Any other value, including null, returns null.
     */
    public static String faceMatchModeName(FaceCheckType faceCheckType) {
        if (faceCheckType == FaceCheckType.FACE_FACE)
            return "FACE - FACE";
        else if (faceCheckType == FaceCheckType.FACE_ID)
            return "ID - FACE";
        else if (faceCheckType == FaceCheckType.FACE_IDFACESTRING)
            return "ID_BASE_64 - FACE";
        return null;
    }

    /**
     * There is no gate at this level, so crashes are attempted whether or not telemetry is on.
     * trackEvent still drops the event unless the SDK is healthy.
     */
    public static void trackCrash(String crashActivityName, String errorMessage, int errorCode) {
        EventProperties eventProperties = new EventProperties();
        try {
            eventProperties.put("Error Message", errorMessage);
            eventProperties.put("Crash Activity", crashActivityName);
            eventProperties.put("Error Code", errorCode);
            trackEvent("SDK Crash", eventProperties);
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    /**
     * This method has no try block of its own. A direct call before setMixpanelClient throws to
     * the caller, while the same failure inside trackEvent is caught there.
     */
    public static void flushEvents() {
        mixpanelClient.flush();
    }
}
