/*
 * Orders Lead objects in ascending order of appointment date-time, parsed as dd-MMM-yyyy hh:mm:ss
 * with English month names. A null lead, a missing or empty field, or a string that fails to parse
 * each leave that side's date null.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class DateTimeComparator implements Comparator {
    final LmsLeadActivity leadActivity;

    DateTimeComparator(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Lead leftLead = (Lead) lhs;
        Lead rightLead = (Lead) rhs;
        return compareDateTime(leftLead, rightLead);
    }

    // Oldest first; leads without a date sort last.
    public int compareDateTime(Lead lhs, Lead rhs) {
        Date rightLeadDate = null;
        Date leftLeadDate = null;
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss", Locale.ENGLISH);
        // Each side is parsed in its own try, so a bad string on one lead does not stop the other
        // from parsing; only ParseException is caught here.
        try {
            if (lhs != null)
                if (lhs.getAppointmentDate() != null && !lhs.getAppointmentDate().isEmpty())
                    leftLeadDate = formatter.parse((lhs.getAppointmentDate()));
        } catch (ParseException pe) {
            AppLogger.errorWithThrowable(pe);
        }
        try {
            if (rhs != null)
                if (rhs.getAppointmentDate() != null && !rhs.getAppointmentDate().isEmpty())
                    rightLeadDate = formatter.parse((rhs.getAppointmentDate()));
        } catch (ParseException pe) {
            AppLogger.errorWithThrowable(pe);
        }
        // parse returns new Date objects, so identity matches only when both are null, and those
        // compare equal. Example: a null left date with a dated right returns 1, moving the left
        // lead after the right.
        if (leftLeadDate == rightLeadDate) {
            return 0;
        } else if (leftLeadDate == null) {
            return 1;
        } else if (rightLeadDate == null) {
            return -1;
        } else {
            return leftLeadDate.compareTo(rightLeadDate);
        }
    }
}
