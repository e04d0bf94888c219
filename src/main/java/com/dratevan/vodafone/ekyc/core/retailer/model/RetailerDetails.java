/*
 * Plain holder of a retailer's code, name, MSISDN, type and circle as strings, each with a plain
 * getter and setter and no validation.
 */
package com.dratevan.vodafone.ekyc.core.retailer.model;

/**
 * Does not implement Serializable, unlike the other model classes in this package, so it cannot go
 * in a Java-serialized object graph as it stands.
 */
public class RetailerDetails {


    /**
     * Package-private, so same-package code can bypass the setters.
     */
    String code;
    String name;
    String msisdn;
    String type;
    String circle;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }



    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getMsisdn() {
        return msisdn;
    }


    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getCircle() {
        return circle;
    }

}
