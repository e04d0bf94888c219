/*
 * Holds the six text fields of one report row: addReport fills them from a reply object, and
 * ReportsAdapter reads them to fill a list row.
 */
package com.dratevan.vodafone.ekyc.client.GST_Reports.view;

public class ReportItem {

    /**
     * Each field stays null unless addReport finds a value for it; submissionDate holds the
     * formatted date text, not the raw timestamp.
     */
    private String agentName;
    private String status;
    private String submissionDate;
    private String registrationType;
    private String customerType;
    private String registrationNumber;

    public String getAgentName() {
        return agentName;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    /**
     * Setters store the given value as is; addReport calls them only with non-null values.
     */
    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    /**
     * Builds a one-line description of all six fields for logging; null fields print as null.
     */
    @Override
    public String toString() {
        return "GstReportsObject{" +
                "agentName='" + agentName + '\'' +
                ", status='" + status + '\'' +
                ", submissionDate='" + submissionDate + '\'' +
                ", gstRegistrnType='" + registrationType + '\'' +
                ", gstCustomerType='" + customerType + '\'' +
                ", gstRegistrationNumber='" + registrationNumber + '\'' +
                '}';
    }
}
