/*
 * Orders HelpEntry items by their sortOrder strings parsed as integers. For example, "2" against
 * "10" gives -8, so 2 sorts first. A non-numeric or null sortOrder throws NumberFormatException.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import java.util.Comparator;

final class PhoneDetailComparator implements Comparator<HelpEntry> {

    @Override
    public int compare(HelpEntry o1, HelpEntry o2) {
        return comparePhoneDetails(o1, o2);
    }

    public int comparePhoneDetails(HelpEntry f1, HelpEntry f2) {
        return Integer.parseInt(f1.getSortOrder()) - Integer.parseInt(f2.getSortOrder());
    }
}
