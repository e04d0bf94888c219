/*
 * Holds one choice as a key with its display text, both plain strings set and read through
 * accessors.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.model;

public class Option {

    private String key;

    private String text;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
