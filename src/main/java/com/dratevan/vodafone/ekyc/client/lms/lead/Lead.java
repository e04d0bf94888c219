/*
 * Holds one lead as a set of string fields copied from a JSON object. The constructor hands the
 * object straight to populateFrom, so every field is assigned when a Lead is built. The getters
 * and setters are plain field access. LmsLeadActivity reads the priority to split leads into
 * high-priority and other groups.
 */
package com.dratevan.vodafone.ekyc.client.lms.lead;

import org.json.me.JSONObject;

public class Lead {

    private String mobileNumber = "";
    private String address1 = "";
    private String locality = "";
    private String leadNumber = "";
    private String customerName = "";
    private String appointmentDate = "";
    private String allocationDate = "";
    private String leadStatus = "";
    /**
     * Unlike the other fields it has no empty-string default, but the constructor's call to
     * populateFrom always assigns it a string.
     */
    private String priority;
    private String productType = "";
    private String address2 = "";
    private String city = "";
    private String state = "";
    private String pincode = "";
    private String blockNo ="";

    /**
     * Building a Lead and populating it are one step, so a Lead never exists with only its
     * defaults.
     */
    public Lead(JSONObject json) {
        populateFrom(json);
    }

    public String getBlockNo() {
        return blockNo;
    }

    public void setBlockNo(String blockNo) {
        this.blockNo = blockNo;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getAllocationDate() {
        return allocationDate;
    }

    public void setAllocationDate(String allocationDate) {
        this.allocationDate = allocationDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getLeadNumber() {
        return leadNumber;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getPriority() {
        return priority;
    }

    public String getLeadStatus() {
        return leadStatus;
    }

    public void setLeadStatus(String leadStatus) {
        this.leadStatus = leadStatus;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getAddress1() {
        return address1;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getProductType() {
        return productType;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setLeadNumber(String leadNumber) {
        this.leadNumber = leadNumber;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Each key is read with optString, which gives an empty string for a missing key, so absent
     * values become "" rather than null. Calling this again on an existing Lead overwrites every
     * field, setting to "" any field whose key the new object lacks.
     */
    public void populateFrom(JSONObject input) {
        setCustomerName(input.optString("customerName"));
        setAddress1(input.optString("address1"));
        setLocality(input.optString("locality"));
        setAppointmentDate(input.optString("appointmentDate"));
        // The JSON key differs from the field name here: customerMobileNumber feeds mobileNumber.
        setMobileNumber(input.optString("customerMobileNumber"));
        // The key leadPriority feeds priority. The activity compares this text case-insensitively
        // with "High" when grouping leads.
        setPriority(input.optString("leadPriority"));
        setLeadNumber(input.optString("leadNumber"));
        setAllocationDate(input.optString("allocationDate"));
        setLeadStatus(input.optString("leadStatus"));
        setProductType(input.optString("productType"));
        setAddress2(input.optString("address2"));
        setCity(input.optString("city"));
        setPincode(input.optString("pincode"));
        setState(input.optString("state"));
        setBlockNo(input.optString("blockNo"));
    }
}
