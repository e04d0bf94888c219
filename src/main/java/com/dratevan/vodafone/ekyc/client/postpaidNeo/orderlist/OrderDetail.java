/*
 * Holds one order's customer, plan, address and status values as plain strings, with a getter and
 * setter pair for most fields. Most package-visible fields start as empty strings, while orderId,
 * customerName and circleCode start as null until a setter stores a value. type, remark and
 * address have setters only, so they can be read only through their package-visible fields.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist;

public class OrderDetail {

    private String orderId;
    private String customerName;

    /**
     * Because of these empty-string defaults, the getters for these fields return "" rather than
     * null until a setter stores another value, and that value may itself be null.
     */
    String msisdn = "";
    String type = "";
    String category = "";
    String segment = "";
    String plan = "";
    String startDate = "";
    String endDate = "";
    String remark = "";
    String address = "";
    String secondaryContact = "";
    String pincode = "";
    String city = "";
    String state = "";
    String landmark = "";
    String status = "";
    private String circleCode;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSegment() {
        return segment;
    }

    public String getPlan() {
        return plan;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSecondaryContact() {
        return secondaryContact;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPincode() {
        return pincode;
    }

    public String getCity() {
        return city;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }


    public String getState() {
        return state;
    }

    public void setSecondaryContact(String secondaryContact) {
        this.secondaryContact = secondaryContact;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getStatus() {
        return status;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public String getCircleCode() {
        return circleCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCircleCode(String circleCode) {
        this.circleCode = circleCode;
    }
}
