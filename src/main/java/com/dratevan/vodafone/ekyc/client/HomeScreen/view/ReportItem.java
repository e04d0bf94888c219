package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

/**
 * One row of the Reports tab: the report name, which MenuFragment.openMenuItem matches, and the
 * drawable shown beside it.
 */
public class ReportItem {

    private String name;
    private int imageResId;

    public ReportItem(String name, int imageResId) {
        this.name = name;
        this.imageResId = imageResId;
    }

    public String getName() {
        return name;
    }

    public int getImageResId() {
        return imageResId;
    }
}
