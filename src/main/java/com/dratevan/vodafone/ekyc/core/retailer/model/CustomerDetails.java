/*
 * Serializable holder of customer account, contact and personal fields, all kept as strings with
 * one plain getter and setter each and no validation or formatting.
 */
package com.dratevan.vodafone.ekyc.core.retailer.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or changing
 * fields changes it, and objects serialized earlier can then no longer be read back.
 */
public class CustomerDetails implements Serializable {

    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without the setters.
     */
    String accountNumber;
    String customerName;
    String address;
    String city;
    String state;
    /**
     * Pincode and mobile are strings, so leading zeros survive, but nothing checks their length or
     * that they are digits.
     */
    String pincode;
    String email;
    String mobile;
    /**
     * Date of birth is stored as given, with no date format enforced.
     */
    String dateOfBirth;
    String gender;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

}
