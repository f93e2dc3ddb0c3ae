/*
 * Holds one contact person's details as nine String properties, each read and written through its
 * own getter and setter with no check or conversion, so any value, null included, is stored as
 * given. It implements Serializable, and toString prints every field.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

public class ContacterInfo implements Serializable{
	/**
	 * Kept as a String; nothing in this class parses it, so a non-numeric or empty value is kept
	 * as is.
	 */
	private String relationshipOrder;
	private String contactName;
	private String mobile;
	private String relationship;
	/**
	 * The is... fields are Strings, not booleans, so null, empty text and any other text are all
	 * accepted and stay distinct.
	 */
	private String isLocal;
	private String isKnow;
	private String liveAddress;
	private String isHasJob;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsKnow() {
		return isKnow;
	}

	public void setIsKnow(String isKnow) {
		this.isKnow = isKnow;
	}

	public String getLiveAddress() {
		return liveAddress;
	}

	public void setLiveAddress(String liveAddress) {
		this.liveAddress = liveAddress;
	}

	public String getIsHasJob() {
		return isHasJob;
	}

	public void setIsHasJob(String isHasJob) {
		this.isHasJob = isHasJob;
	}

	public String getRelationshipOrder() {
		return relationshipOrder;
	}
	public void setRelationshipOrder(String relationshipOrder) {
		this.relationshipOrder = relationshipOrder;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	public String getIsLocal() {
		return isLocal;
	}
	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}
	/**
	 * Joins all nine fields in declaration order, and a null field prints as 'null' inside the
	 * quotes; for example, contactName "A" with everything else unset gives
	 * ContacterInfo{relationshipOrder='null', contactName='A', mobile='null', ...}.
	 */
	@Override
	public String toString() {
		return "ContacterInfo{" +
				"relationshipOrder='" + relationshipOrder + '\'' +
				", contactName='" + contactName + '\'' +
				", mobile='" + mobile + '\'' +
				", relationship='" + relationship + '\'' +
				", isLocal='" + isLocal + '\'' +
				", isKnow='" + isKnow + '\'' +
				", liveAddress='" + liveAddress + '\'' +
				", isHasJob='" + isHasJob + '\'' +
				", name='" + name + '\'' +
				'}';
	}
}
