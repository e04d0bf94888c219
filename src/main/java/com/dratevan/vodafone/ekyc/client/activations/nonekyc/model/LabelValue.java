/*
 * Pairs a display label with its value; both fields are package-visible and start null until set.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.model;

public class LabelValue {

    String label;

    String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String aLabel) {
        label = aLabel;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String aValue) {
        value = aValue;
    }

}
