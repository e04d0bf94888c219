/*
 * Plain holder for one subscriber entry: a label, a kind, a code and a summary, each a String that
 * starts null and is set and read through its own accessor with no checks.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.model;

public class SubscriberInfo {

    private String label;

    private String kind;

    private String code;

    private String summary;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
