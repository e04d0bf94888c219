/*
 * Serializable holder of session values, namely session id, token, OTP, device id, IMEI and app
 * version, as strings with plain accessors and no validation.
 */
package com.dratevan.vodafone.ekyc.core.retailer.model;

import java.io.Serializable;

public class SessionDetails implements Serializable {

    /**
     * Private fields, unlike the other model classes in this package, so access goes only through
     * the accessors. No serialVersionUID is declared, so changing these fields changes the derived
     * one.
     */
    private String sessionId;
    private String token;
    private String otp;
    private String deviceId;
    private String imei;
    /**
     * Every value, including the OTP and token, is kept as a plain string and is written out when
     * this object is serialized.
     */
    private String appVersion;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtp() {
        return otp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

}
