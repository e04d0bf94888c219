package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import java.util.Comparator;

/**
 * One contact of the hierarchy-config list: its title (the designation shown), its value (the
 * phone number dialled) and its seqNo (the position in the list).
 */
public class HelpEntry {

    /**
     * Orders entries by numeric seqNo, ascending.
     */
    public static final Comparator<HelpEntry> seqComparator = new PhoneDetailComparator();

    private String title;
    private String value;
    private String seqNo;

    public HelpEntry(String title, String value, String seqNo) {
        this.title = title;
        this.value = value;
        this.seqNo = seqNo;
    }

    public String getDesignation() {
        return title;
    }

    public String getPhoneNumber() {
        return value;
    }

    public String getSortOrder() {
        return seqNo;
    }

    @Override
    public String toString() {
        return "HelpEntry [title=" + title + ", value=" + value + ", seqNo=" + seqNo + "]";
    }
}
