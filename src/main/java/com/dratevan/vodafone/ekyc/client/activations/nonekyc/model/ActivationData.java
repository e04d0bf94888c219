/*
 * Mutable holder for one activation value and its history: current, previous and last values, a
 * last-update text and a remark, all plain strings with no validation.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.model;

public class ActivationData {
    /**
     * Package-private, unlike the other fields, so classes in this package can read and write it
     * directly.
     */
    String currentValue;

    private String previousValue;

    private String lastValue;

    private String lastUpdate;

    private String remark;

    public void setPreviousValue(String previousValue) {
        this.previousValue = previousValue;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

}
