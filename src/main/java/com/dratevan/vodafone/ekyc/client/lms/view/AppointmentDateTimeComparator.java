/*
 * Sorts Lead objects by allocation day (dd-MM-yyyy) and breaks ties by appointment date-time
 * (dd-MMM-yyyy hh:mm:ss, English month names). A lead lacking the field being compared, or a null
 * lead, is placed after leads that have it. Any exception while parsing is logged, and the method
 * then moves on to the next pass or returns 0.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class AppointmentDateTimeComparator implements Comparator {
    final LmsLeadActivity leadActivity;

    AppointmentDateTimeComparator(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Elements that are not Lead fail this cast; a null element stays null and counts as
        // having no dates.
        Lead leftLead = (Lead) lhs;
        Lead rightLead = (Lead) rhs;
        return compareAppointmentDateThenTime(leftLead, rightLead);
    }

    // Orders by allocation date; ties or parse failures fall back to the appointment date-time.
    public int compareAppointmentDateThenTime(Lead lhs, Lead rhs) {
        Date rightLeadDate = null;
        Date leftLeadDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            if (lhs != null) {
                if (lhs.getAllocationDate() != null && !lhs.getAllocationDate().isEmpty()) {
                    leftLeadDate = formatter.parse((lhs.getAllocationDate()));
                }
            }
            if (rhs != null) {
                if (rhs.getAllocationDate() != null && !rhs.getAllocationDate().isEmpty()) {
                    rightLeadDate = formatter.parse((rhs.getAllocationDate()));
                }
            }
            // Both sides being null is the only way this reference check can match, since every
            // parse yields a new Date; it returns 0 without trying appointment times.
            if (leftLeadDate == rightLeadDate) {
                return 0;
            } else if (leftLeadDate == null) {
                return 1;
            } else if (rightLeadDate == null) {
                return -1;
            } else {
                int result = leftLeadDate.compareTo(rightLeadDate);
                if (result != 0)
                    return result;
            }
        } catch (Exception pe) {
            AppLogger.errorWithThrowable(pe);
        }
        try {
            DateFormat appointmentDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss", Locale.ENGLISH);
            // Reached when allocation days are equal or the first pass threw. The dates are reset
            // so that a value parsed earlier cannot leak into this pass.
            leftLeadDate = null;
            rightLeadDate = null;
            if (lhs != null) {
                if (lhs.getAppointmentDate() != null && !lhs.getAppointmentDate().isEmpty()) {
                    leftLeadDate = appointmentDateFormat.parse((lhs.getAppointmentDate()));
                }
            }
            if (rhs != null) {
                if (rhs.getAppointmentDate() != null && !rhs.getAppointmentDate().isEmpty()) {
                    rightLeadDate = appointmentDateFormat.parse((rhs.getAppointmentDate()));
                }
            }
            if (leftLeadDate == rightLeadDate) {
                return 0;
            } else if (leftLeadDate == null) {
                return 1;
            } else if (rightLeadDate == null) {
                return -1;
            } else {
                // Example: equal allocation days with appointments at 08:15:00 and 11:45:00 give a
                // negative result, so the left lead comes first.
                int result = leftLeadDate.compareTo(rightLeadDate);
                if (result != 0) {
                    return result;
                }
            }
        } catch (Exception pe) {
            AppLogger.errorWithThrowable(pe);
        }
        return 0;
    }
}
