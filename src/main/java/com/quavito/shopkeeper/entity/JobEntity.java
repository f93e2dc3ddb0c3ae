/*
 * Holds job-related data: nine String fields, including an id, and a list of photo strings, each
 * with a plain getter and setter. Values are stored exactly as given, null included. The photo
 * list is kept and returned as the same object, so a change made through either reference shows on
 * both sides.
 */
package com.quavito.shopkeeper.entity;

import java.util.ArrayList;

public class JobEntity {
	/**
	 * A String flag, not a boolean. Setting it does not clear or check companyName or the other
	 * company fields, which keep whatever they held.
	 */
	private String isHasJob;
	private String companyName;
	private String currentPosition;
	/**
	 * Text rather than a number, so a head count such as 50 is stored as "50" and is never parsed
	 * here.
	 */
	private String companyPopulation;
	private String companyPlace;
	private String companyPhoneNumber;
	/**
	 * joinDate and paymentDate are free text, and no date format is parsed or enforced, so
	 * ordering or comparing them is left to the caller.
	 */
	private String joinDate;
	private String paymentDate;
	private String id;
	/**
	 * Null until set; the setter keeps the passed list itself, so later additions made by the
	 * caller appear here too.
	 */
	private ArrayList<String> jobProvePhoto;
	

	public void setJobProvePhoto(ArrayList<String> jobProvePhoto) {
		this.jobProvePhoto = jobProvePhoto;
	}

	public ArrayList<String> getJobProvePhoto() {
		return jobProvePhoto;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsHasJob() {
		return isHasJob;
	}

	public void setIsHasJob(String isHasJob) {
		this.isHasJob = isHasJob;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}

	public String getCompanyPopulation() {
		return companyPopulation;
	}

	public void setCompanyPopulation(String companyPopulation) {
		this.companyPopulation = companyPopulation;
	}

	public String getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(String currentPosition) {
		this.currentPosition = currentPosition;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getCompanyPhoneNumber() {
		return companyPhoneNumber;
	}

	public void setCompanyPhoneNumber(String companyPhoneNumber) {
		this.companyPhoneNumber = companyPhoneNumber;
	}

	public String getCompanyPlace() {
		return companyPlace;
	}

	public void setCompanyPlace(String companyPlace) {
		this.companyPlace = companyPlace;
	}

}
