package com.dratevan.vodafone.ekyc.client.activations.view;

/**
 * One tariff plan as the plan list shows it: its name and, for local calls, the plan's feature,
 * TT and STD, a description and a validity in days.
 */
public class ActivationItem {
    private String planName = "";
    private String localDescription = "";
    private String localDays = "";
    private String featureName = "";
    private String featureDescription = "";
    private String featureDays = "";
    private String ttDescription = "";
    private String ttDays = "";
    private String stdDescription = "";
    private String stdDays = "";

    public String getPlanName() {
        return planName;
    }

    public String getLocalDescription() {
        return localDescription;
    }

    public String getLocalDays() {
        return localDays;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureDescription() {
        return featureDescription;
    }

    public String getFeatureDays() {
        return featureDays;
    }

    public String getTtDescription() {
        return ttDescription;
    }

    public String getTtDays() {
        return ttDays;
    }

    public String getStdDescription() {
        return stdDescription;
    }

    public String getStdDays() {
        return stdDays;
    }
}
