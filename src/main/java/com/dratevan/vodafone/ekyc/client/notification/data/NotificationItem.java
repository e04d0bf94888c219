package com.dratevan.vodafone.ekyc.client.notification.data;

/**
 * One row of the notifications tab. The payload is the survey message or the raw market-visit OTP
 * JSON, and the category ("Survey" or "Retailer OTP") picks the row layout.
 */
public class NotificationItem {

    private String payload;
    private boolean actionable;
    private String category;

    /**
     * An actionable survey row opens the closed-loop confirmation; otherwise a tap starts the
     * survey.
     */
    public NotificationItem(String payload, boolean actionable, String category) {
        this.payload = payload;
        this.actionable = actionable;
        this.category = category;
    }

    public String getPayload() {
        return payload;
    }

    public boolean isActionable() {
        return actionable;
    }

    public String getCategory() {
        return category;
    }
}
