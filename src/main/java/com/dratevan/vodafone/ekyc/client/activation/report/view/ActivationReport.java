/*
 * Carries one activation report row as plain strings plus a JSON array of postpaid history, with
 * get and set pairs that only read or replace a field and do no checking or conversion.
 * ActivationReportAdapter reads a subset of these values each time it binds a list row. The
 * postpaid history array passes from here through the adapter into PostpaidHistoryClickListener
 * when the row's history button is wired. Every field starts as null except extra4, which starts
 * as an empty string, so a getter returns null until its setter has run.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import org.json.me.JSONArray;

/**
 * Instances are mutable and are read afresh on every bind, so a value changed by a setter after
 * the list is shown only appears once the adapter redraws that row.
 */
public class ActivationReport
{
    /**
     * customerName, customerAddress and the address parts below have accessors only;
     * ActivationReportAdapter does not read them, so changing them does not alter the activation
     * list row.
     */
    private String customerName;
    private String customerAddress;
    private String simNumber;
    private String imeiNo;
    private String deviceModel;
    private String deviceSerial;
    private String addressLine;
    private String city;
    private String pincode;
    private String country;
    private String landmark;
    private String secondaryRemark;
    private String tertiaryRemark;
    private String state;
    private String extra1;
    private String extra2;
    private String extra3;
    /**
     * This field, the four after it and the three after the blank line are package-private, so
     * classes in this package can read or write them directly; the accessors below give the same
     * access and add nothing.
     */
    String activationId;
    String secondaryNumber;
    String requestDate;
    String primaryStatus;
    String rejectionRemark;

    String secStatus;
    String secRejectionRemark;
    String otherDetail;

    /**
     * mobileNo is written straight into the row's number view; its text colour there depends on
     * outstation, not on this value.
     */
    private String mobileNo;
    /**
     * Besides being displayed, frcPlan works as a marker: the exact, case-sensitive value
     * "FROM_MNP" makes the adapter hide the plan row instead of showing the plan. The adapter
     * calls equals on this value, so it has to be non-null before the report is bound.
     */
    private String frcPlan;
    private String status;
    /**
     * The adapter trims this value and compares it with "Postpaid" ignoring case, so " postpaid "
     * also turns on the postpaid history button; the trim call needs the value to be non-null.
     */
    private String connectionType;
    private String agentName;
    private String cifSubmissionDate;
    private String activationDateTime;
    private String remark;
    private String alternateContactNo;
    /**
     * scannerId and scannerName are bound to separate views, so each can be set without the other.
     */
    private String scannerId;
    private String scannerName;
    private String sequenceNo;
    private String ownerName;
    private String networkType;
    /**
     * Read as a flag: "Y" or "y" marks the row outstation, which shows the outstation label and
     * paints the mobile number green; null, empty or any other value leaves the row domestic with
     * a black number.
     */
    private String outstation;
    /**
     * Shown in its own block only when it has at least one non-whitespace character; null, "" or "
     * " hide the block.
     */
    private String activationDetail;
	/**
	 * Uses the org.json.me JSONArray, not the org.json type SimexReportTask parses with. A null
	 * value is allowed and makes the history button show a message instead of opening a screen.
	 */
	private JSONArray postpaidHistory;
    private String simType;
    /**
     * The only field with an initial value, so getExtra4 returns "" rather than null on a fresh
     * instance, while getExtra1 to getExtra3 return null until set.
     */
    private String extra4 ="";

    public JSONArray getPostpaidHistory() {
		return postpaidHistory;
	}

	/**
	 * Stores the array reference as given. The adapter hands that same reference to the click
	 * listener, which serialises it only when the button is pressed, so entries added to this
	 * array after binding still reach the history screen; a different array set here needs a
	 * rebind to be used.
	 */
	public void setPostpaidHistory(JSONArray postpaidHistory) {
		this.postpaidHistory = postpaidHistory;
	}

	public String getActivationId()
    {
        return activationId;
    }

    public void setActivationId(String activationId)
    {
        this.activationId = activationId;
    }

    public String getSecondaryNumber()
    {
        return secondaryNumber;
    }

    public void setSecondaryNumber(String secondaryNumber)
    {
        this.secondaryNumber = secondaryNumber;
    }

    public String getRequestDate()
    {
        return requestDate;
    }

    public void setRequestDate(String requestDate)
    {
        this.requestDate = requestDate;
    }

    public String getPrimaryStatus()
    {
        return primaryStatus;
    }

    public void setPrimaryStatus(String primaryStatus)
    {
        this.primaryStatus = primaryStatus;
    }

    public String getRejectionRemark()
    {
        return rejectionRemark;
    }

    public void setRejectionRemark(String rejectionRemark)
    {
        this.rejectionRemark = rejectionRemark;
    }

    public String getSimType()
    {
        return simType;
    }

    public void setSimType(String simType)
    {
        this.simType = simType;
    }

    public String getSequenceNo()
    {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo)
    {
        this.sequenceNo = sequenceNo;
    }

    public String getScannerId()
    {
        return scannerId;
    }

    public void setScannerId(String scannerId)
    {
        this.scannerId = scannerId;
    }

    public String getScannerName()
    {
        return scannerName;
    }

    public void setScannerName(String scannerName)
    {
        this.scannerName = scannerName;
    }

    /**
     * Bound into the alternate contact value view as is, so a null leaves that view empty.
     */
    public String getAlternateContactNo()
    {
        return alternateContactNo;
    }

    public String getSecondaryRemark()
    {
        return secondaryRemark;
    }

    public void setSecondaryRemark(String secondaryRemark)
    {
        this.secondaryRemark = secondaryRemark;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    public String getCustomerAddress()
    {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress)
    {
        this.customerAddress = customerAddress;
    }

    public String getSimNumber()
    {
        return simNumber;
    }

    public void setSimNumber(String simNumber)
    {
        this.simNumber = simNumber;
    }

    public String getImeiNo()
    {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo)
    {
        this.imeiNo = imeiNo;
    }

    public String getDeviceModel()
    {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel)
    {
        this.deviceModel = deviceModel;
    }

    public String getDeviceSerial()
    {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial)
    {
        this.deviceSerial = deviceSerial;
    }

    public void setAlternateContactNo(String alternateContactNo)
    {
        this.alternateContactNo = alternateContactNo;
    }

    public String getMobileNo()
    {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }

    public String getFrcPlan()
    {
        return frcPlan;
    }

    public void setFrcPlan(String frcPlan)
    {
        this.frcPlan = frcPlan;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * The status text is shown unchanged in the row's status field, whatever its case or content.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getConnectionType()
    {
        return connectionType;
    }

    public void setConnectionType(String connectionType)
    {
        this.connectionType = connectionType;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getAgentName()
    {
        return agentName;
    }

    public void setAgentName(String agentName)
    {
        this.agentName = agentName;
    }

    public String getCifSubmissionDate()
    {
        return cifSubmissionDate;
    }

    /**
     * Dates in this class are plain strings; nothing here parses or orders them, so the adapter
     * shows cifSubmissionDate and activationDateTime exactly as stored.
     */
    public void setCifSubmissionDate(String cifSubmissionDate)
    {
        this.cifSubmissionDate = cifSubmissionDate;
    }

    public String getActivationDateTime()
    {
        return activationDateTime;
    }

    public void setActivationDateTime(String activationDateTime)
    {
        this.activationDateTime = activationDateTime;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public String getNetworkType()
    {
        return networkType;
    }

    public void setNetworkType(String networkType)
    {
        this.networkType = networkType;
    }

    public String getActivationDetail()
    {
        return activationDetail;
    }

    public void setActivationDetail(String activationDetail)
    {
        this.activationDetail = activationDetail;
    }

    public String getOutstation()
    {
        return outstation;
    }

    /**
     * When frcPlan is "FROM_MNP" and outstation is "Y", the adapter's outstation check runs second
     * and wins: the label ends visible and the number green.
     */
    public void setOutstation(String outstation)
    {
        this.outstation = outstation;
    }

    public String getAddressLine()
    {
        return addressLine;
    }

    public void setAddressLine(String addressLine)
    {
        this.addressLine = addressLine;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getPincode()
    {
        return pincode;
    }

    public void setPincode(String pincode)
    {
        this.pincode = pincode;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getLandmark()
    {
        return landmark;
    }

    public void setLandmark(String landmark)
    {
        this.landmark = landmark;
    }

    public String getSecStatus()
    {
        return secStatus;
    }

    /**
     * RedTogetherReportAdapter reads secStatus from RedTogetherReportObject, not from this class,
     * so setting it here does not affect that list.
     */
    public void setSecStatus(String secStatus)
    {
        this.secStatus = secStatus;
    }

    public String getSecRejectionRemark()
    {
        return secRejectionRemark;
    }

    public void setSecRejectionRemark(String secRejectionRemark)
    {
        this.secRejectionRemark = secRejectionRemark;
    }

    public String getTertiaryRemark()
    {
        return tertiaryRemark;
    }

    public void setTertiaryRemark(String tertiaryRemark)
    {
        this.tertiaryRemark = tertiaryRemark;
    }

    public String getOtherDetail()
    {
        return otherDetail;
    }

    public void setOtherDetail(String otherDetail)
    {
        this.otherDetail = otherDetail;
    }

    public String getExtra1()
    {
        return extra1;
    }

    public void setExtra1(String extra1)
    {
        this.extra1 = extra1;
    }

    public String getExtra2()
    {
        return extra2;
    }

    public void setExtra2(String extra2)
    {
        this.extra2 = extra2;
    }

    public String getExtra3()
    {
        return extra3;
    }

    public void setExtra3(String extra3)
    {
        this.extra3 = extra3;
    }

    public String getExtra4()
    {
        return extra4;
    }

    public void setExtra4(String extra4)
    {
        this.extra4 = extra4;
    }

    /*
     * Values of the SIM exchange, base verification and mobile number update reports.
     */
    private String cifNumber;
    private String communicationId;
    /**
     * Amounts are held as strings like the rest, so no arithmetic or rounding happens here; a
     * value such as "10.50" comes back exactly as set.
     */
    private String creditAmount;
    private String creditDateTime;
    private String creditEtopTransId;
    private String creditTransStatus;
    private String debitAmount;
    private String debitDateTime;
    private String debitEtopTransId;
    private String srNumber;
    private String roaming;
    private String handsetType;
    /**
     * payout, payoutAmount, payoutDateTime and netPayout are independent strings; netPayout is
     * stored, not computed from the other values.
     */
    private String payout;
    private String payoutAmount;
    private String payoutDateTime;
    private String netPayout;
    private String requestType;
    private String baseStatus;
    private String simexStatus;
    /**
     * The general baseVerified value and the 2G, 3G, 4G and others variants after it are separate
     * fields; setting one leaves the rest unchanged.
     */
    private String baseVerified;
    private String baseVerified2G;
    private String baseVerified3G;
    private String baseVerified4G;
    private String baseVerifiedOthers;
    private String customerNumber;
    private String operatorName;
    private String subscriptionDate;
    private String outstationMessage;

    public String getCifNumber() {
        return cifNumber;
    }

    public void setCifNumber(String cifNumber) {
        this.cifNumber = cifNumber;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getCreditDateTime() {
        return creditDateTime;
    }

    public void setCreditDateTime(String creditDateTime) {
        this.creditDateTime = creditDateTime;
    }

    public String getCreditEtopTransId() {
        return creditEtopTransId;
    }

    public void setCreditEtopTransId(String creditEtopTransId) {
        this.creditEtopTransId = creditEtopTransId;
    }

    public String getCreditTransStatus() {
        return creditTransStatus;
    }

    public void setCreditTransStatus(String creditTransStatus) {
        this.creditTransStatus = creditTransStatus;
    }

    public String getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public String getDebitDateTime() {
        return debitDateTime;
    }

    public void setDebitDateTime(String debitDateTime) {
        this.debitDateTime = debitDateTime;
    }

    public String getDebitEtopTransId() {
        return debitEtopTransId;
    }

    public void setDebitEtopTransId(String debitEtopTransId) {
        this.debitEtopTransId = debitEtopTransId;
    }

    public String getSrNumber() {
        return srNumber;
    }

    public void setSrNumber(String srNumber) {
        this.srNumber = srNumber;
    }

    public String getRoaming() {
        return roaming;
    }

    public void setRoaming(String roaming) {
        this.roaming = roaming;
    }

    public String getHandsetType() {
        return handsetType;
    }

    public void setHandsetType(String handsetType) {
        this.handsetType = handsetType;
    }

    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    public String getPayoutAmount() {
        return payoutAmount;
    }

    public void setPayoutAmount(String payoutAmount) {
        this.payoutAmount = payoutAmount;
    }

    public String getPayoutDateTime() {
        return payoutDateTime;
    }

    public void setPayoutDateTime(String payoutDateTime) {
        this.payoutDateTime = payoutDateTime;
    }

    public String getNetPayout() {
        return netPayout;
    }

    public void setNetPayout(String netPayout) {
        this.netPayout = netPayout;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getBaseStatus() {
        return baseStatus;
    }

    public void setBaseStatus(String baseStatus) {
        this.baseStatus = baseStatus;
    }

    public String getSimexStatus() {
        return simexStatus;
    }

    public void setSimexStatus(String simexStatus) {
        this.simexStatus = simexStatus;
    }

    public String getBaseVerified() {
        return baseVerified;
    }

    public void setBaseVerified(String baseVerified) {
        this.baseVerified = baseVerified;
    }

    public String getBaseVerified2G() {
        return baseVerified2G;
    }

    public void setBaseVerified2G(String baseVerified2G) {
        this.baseVerified2G = baseVerified2G;
    }

    public String getBaseVerified3G() {
        return baseVerified3G;
    }

    public void setBaseVerified3G(String baseVerified3G) {
        this.baseVerified3G = baseVerified3G;
    }

    public String getBaseVerified4G() {
        return baseVerified4G;
    }

    public void setBaseVerified4G(String baseVerified4G) {
        this.baseVerified4G = baseVerified4G;
    }

    public String getBaseVerifiedOthers() {
        return baseVerifiedOthers;
    }

    public void setBaseVerifiedOthers(String baseVerifiedOthers) {
        this.baseVerifiedOthers = baseVerifiedOthers;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getSubscriptionDate() {
        return subscriptionDate;
    }

    public void setSubscriptionDate(String subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }

    /**
     * Returns outstationMessage as held; it is separate from the outstation flag the adapter
     * checks.
     */
    public String getOutstationMessage() {
        return outstationMessage;
    }
}
