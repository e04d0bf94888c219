/*
 * Plain mutable holder for a plan's id, name, type and price, each stored as a string with its own
 * getter and setter.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

public class RechargeOption {
String planId;
String planName;
String planType;
/**
 * The price stays a string; nothing here checks or converts it.
 */
String planPrice;
public String getPlanId() {
	return planId;
}
public void setPlanId(String planId) {
	this.planId = planId;
}
public String getPlanName() {
	return planName;
}
public void setPlanName(String planName) {
	this.planName = planName;
}
public String getPlanType() {
	return planType;
}
public void setPlanType(String planType) {
	this.planType = planType;
}
public String getPlanPrice() {
	return planPrice;
}
public void setPlanPrice(String planPrice) {
	this.planPrice = planPrice;
}

}
