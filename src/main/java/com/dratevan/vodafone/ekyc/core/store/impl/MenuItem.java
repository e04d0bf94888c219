/*
 * Mutable holder for one menu entry: text fields, an icon resource id, an Intent to launch, and
 * separate order and priority numbers, all readable and writable through getters and setters.
 * Nothing here sorts or compares items by order or priority.
 */
package com.dratevan.vodafone.ekyc.core.store.impl;

import android.content.Intent;

public class MenuItem {

    private String label;
    private String title;
    private String subtitle;
    private String description;
    private int iconResId;
    private int order;
    private Intent intent;
    private int priority;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * Returns the stored Intent itself, so changes made by the caller show up in this item.
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * Arguments run priority, label, title, subtitle, description, intent, iconResId, order;
     * priority and order are both ints at opposite ends, so swapping them still compiles.
     */
    public MenuItem(int priority, String label, String title, String subtitle, String description, Intent intent, int iconResId, int order) {
        this.priority = priority;
        this.label = label;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.intent = intent;
        this.iconResId = iconResId;
        this.order = order;
    }

    /**
     * Leaves every String and the Intent null and all ints 0 until setters fill them.
     */
    public MenuItem() {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {

        return priority;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {

        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getOrder() {
        return order;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
