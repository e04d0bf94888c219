/*
 * Plain mutable holder for one offer's name, code, validity, amount and description, with a getter
 * and setter per field and no checks.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

public class OfferDetails {
String offerName;
String offerCode;
String validity;
/**
 * Amount and validity are kept as raw strings; any parsing is left to callers.
 */
String amount;
String description;
public String getOfferName() {
	return offerName;
}

public void setOfferName(String offerName) {
	this.offerName = offerName;
}

public String getOfferCode() {
	return offerCode;
}

public void setOfferCode(String offerCode) {
	this.offerCode = offerCode;
}

public String getValidity() {
	return validity;
}

public void setValidity(String validity) {
	this.validity = validity;
}

public String getAmount() {
	return amount;
}

public void setAmount(String amount) {
	this.amount = amount;
}

public String getDescription() {
	return description;
}

public void setDescription(String description) {
	this.description = description;
}

}
