/*
 * Holds one recharge offer as a bag of string fields plus selection, highlight, expansion,
 * featured and unlimited flags and a sort order, all set through constructors or setters. It can
 * be parcelled so an offer can travel between Android components: writeToParcel writes the fields
 * in a fixed order and the Parcel constructor reads them back in the same order.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OfferModel implements Parcelable {

	/**
	 * All text fields stay null until set. Some, such as validity, benefits, category and sms,
	 * have setters here but no getters.
	 */
	private String title, description, days, price, imageUrl, rechargeId, type, status, extra,
			validity, benefits, category, sms, data, terms, name, note,campaign,offerCode;

	private int sortOrder;

	public boolean getHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	private boolean selected = false;

	/**
	 * Not written to or read from the parcel, so it returns to false after the offer crosses a
	 * parcel.
	 */
	private boolean highlighted = false;

	public String getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(String rechargeId) {
		this.rechargeId = rechargeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public boolean getFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public boolean getExpandedState() {
		return expanded;
	}

	public void setExpandedState(boolean expanded) {
		this.expanded = expanded;
	}

	private boolean featured;

	private boolean recommended, unlimited;

	/**
	 * Also not parcelled, so a rebuilt offer is always collapsed.
	 */
	private boolean expanded = false;
	
	
	public String getOfferCode() {
		return offerCode;
	}

	public void setOfferCode(String offerCode) {
		this.offerCode = offerCode;
	}

	public String getCampaign() {
		return campaign;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	/**
	 * Sets ten fields from arguments; rechargeId and every field not passed in remain null, false
	 * or zero.
	 */
	public OfferModel(String imageUrl, String title, String desc, String days,
			String price, boolean isSelected, String type, String status,String offerCode,String campaign) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.description = desc;
		this.days = days;
		this.price = price;
		this.selected = isSelected;
		this.type = type;
		this.status = status;
		this.offerCode = offerCode;
		this.campaign=campaign;
	}

	/**
	 * Delegates to the shorter constructor and then adds rechargeId.
	 */
	public OfferModel(String imageUrl, String title, String description,
			String days, String price, String rechargeId, boolean isSelected,
			String type, String status,String offerCode,String campaign) {
		this(imageUrl, title, description, days, price, isSelected, type,
				status,offerCode,campaign);
		this.rechargeId = rechargeId;
	}

	public OfferModel() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean getUnlimited() {
		return unlimited;
	}

	public void setUnlimited(boolean unlimited) {
		this.unlimited = unlimited;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Must read values in exactly the order writeToParcel writes them, including selected twice;
	 * changing one side without the other shifts every later field.
	 */
	OfferModel(Parcel in) {
		title = in.readString();
		description = in.readString();
		days = in.readString();
		price = in.readString();
		imageUrl = in.readString();
		rechargeId = in.readString();
		// Booleans travel as ints, and only 1 reads back as true.
		selected = in.readInt() == 1 ? true : false;
		type = in.readString();
		status = in.readString();
		validity = in.readString();
		extra = in.readString();
		benefits = in.readString();
		category = in.readString();
		sms = in.readString();
		data = in.readString();
		selected = in.readInt() == 1 ? true : false;
		terms = in.readString();
		featured = in.readInt() == 1 ? true : false;
		recommended = in.readInt() == 1 ? true : false;
		name = in.readString();
		note = in.readString();
		unlimited = in.readInt() == 1 ? true : false;
		offerCode=in.readString();
		campaign= in.readString();
		// Read last because writeToParcel writes the sort order last.
		sortOrder = in.readInt();
	}

	/**
	 * The platform uses this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Creator<OfferModel> CREATOR = new OfferModelCreator();

	@Override
	public int describeContents() {
		// Returns 0 because no special objects such as file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(days);
		dest.writeString(price);
		dest.writeString(imageUrl);
		dest.writeString(rechargeId);
		// Writes true as 1 and false as 0, matching the ==1 checks in the Parcel constructor.
		dest.writeInt(selected ? 1 : 0);
		dest.writeString(type);
		dest.writeString(status);
		dest.writeString(validity);
		dest.writeString(extra);
		dest.writeString(benefits);
		dest.writeString(category);
		dest.writeString(sms);
		dest.writeString(data);
		dest.writeInt(selected ? 1 : 0);
		dest.writeString(terms);
		dest.writeInt(featured ? 1 : 0);
		dest.writeInt(recommended ? 1 : 0);
		dest.writeString(name);
		dest.writeString(note);
		dest.writeInt(unlimited ? 1 : 0);
		dest.writeString(offerCode);
		dest.writeString(campaign);
		dest.writeInt(sortOrder);
	}

	@Override
	public String toString() {
		// Includes only a subset of the fields, so two offers that differ elsewhere can print the
		// same.
		return "OfferModel{" + "imageUrl='" + imageUrl + '\'' + ", title='"
				+ title + '\'' + ", desc='" + description + '\'' + ", days='"
				+ days + '\'' + ", price='" + price + '\'' + ", rechargeId='"
				+ rechargeId + '\'' + ", type='" + type + '\'' + ", status='"
				+ status + '\'' + ", isSelected=" + selected + '}';
	}

}
