/*
 * Orders Lead objects in two passes. The first pass compares allocation days parsed as dd-MM-yyyy.
 * When that pass gives no answer, the second compares appointment date-times parsed as dd-MMM-yyyy
 * hh:mm:ss with English month names. In both passes a lead with no date, or a null lead, sorts
 * after a dated one. Parse failures are logged and never thrown out of the sort.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class AppointmentDateComparator implements Comparator {

    final LmsLeadActivity leadActivity;

    AppointmentDateComparator(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // The raw Comparator hands over Objects, so anything that is not a Lead throws
        // ClassCastException here, while null passes the cast and is handled as an undated lead.
        Lead leftLead = (Lead) lhs;
        Lead rightLead = (Lead) rhs;
        return compareAppointmentDate(leftLead, rightLead);
    }

    // Orders by allocation date; ties or parse failures fall back to the appointment date-time.
    public int compareAppointmentDate(Lead lhs, Lead rhs) {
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
            // parse builds a fresh Date each time, so this reference test is true only when both
            // dates are null. That case returns 0 at once, so the appointment pass runs only for
            // equal allocation days or after an exception.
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
            // Example: two leads allocated on the same day with appointments at 10:00:00 and
            // 09:30:00 give a positive compareTo, which places the left lead after the right.
            DateFormat appointmentDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss", Locale.ENGLISH);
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
            } else if (leftLeadDate != null) {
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
