/*
 * Plain holder for captured customer details and document data: name, date of birth, address, POI
 * and POA numbers, and image URIs, all as strings. Customer name, POA number and POI back URI have
 * setters but no getters here, so they cannot be read back through this class.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.service;

public class CaptureData {

	private String customerName;

	private String dateOfBirth;

	private String address;



	private String poiNumber;
	private String poaNumber;
	public String getPoiFrontUri() {
		return poiFrontUri;
	}

	public void setPoiFrontUri(String poiFrontUri) {
		this.poiFrontUri = poiFrontUri;
	}

	public void setPoiBackUri(String poiBackUri) {
		this.poiBackUri = poiBackUri;
	}

	private String poiFrontUri;
	private String poiBackUri;
	private String poaFrontUri;

	public String getPoaFrontUri() {
		return poaFrontUri;
	}

	public void setPoaFrontUri(String poaFrontUri) {
		this.poaFrontUri = poaFrontUri;
	}

	public String getPoiNumber() {
		return poiNumber;
	}

	public void setPoiNumber(String poiNumber) {
		this.poiNumber = poiNumber;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setPoaNumber(String poaNumber) {
		this.poaNumber = poaNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
