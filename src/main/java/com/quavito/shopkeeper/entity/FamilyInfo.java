/*
 * Holds family-related data: a list of ChildEntity items, a list of photo strings, six String
 * fields and one MarriInfo object. Each accessor stores or returns the exact object given, so
 * lists passed in stay shared with the caller, and no value is validated.
 */
package com.quavito.shopkeeper.entity;

import java.util.ArrayList;

public class FamilyInfo {
	/**
	 * Null until set; the setter keeps the passed list itself rather than a copy, so later edits
	 * the caller makes to that list show up here.
	 */
	private ArrayList<ChildEntity> generations;
	private ArrayList<String> photos;
	private String familyAddress;
	private String isHasSupportElder;
	private String isLocal;
	private String id;
	private String liveAddress;
	/**
	 * Kept as text even though it is a count, and it is not tied to the size of generations, so
	 * the two can differ, for example "3" beside a list of two items.
	 */
	private String generationCount;//家庭成员代数
	/**
	 * The field and its accessors are named marriageInfoObj while the type is MarriInfo, so a JSON
	 * key of marriageInfoObj maps to it.
	 */
	private MarriInfo marriageInfoObj;

	public ArrayList<ChildEntity> getGenerations() {
		return generations;
	}

	public void setGenerations(ArrayList<ChildEntity> generations) {
		this.generations = generations;
	}



	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public String getFamilyAddress() {
		return familyAddress;
	}

	public void setFamilyAddress(String familyAddress) {
		this.familyAddress = familyAddress;
	}

	public String getIsHasSupportElder() {
		return isHasSupportElder;
	}

	public void setIsHasSupportElder(String isHasSupportElder) {
		this.isHasSupportElder = isHasSupportElder;
	}

	public String getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}

	public String getLiveAddress() {
		return liveAddress;
	}

	public void setLiveAddress(String liveAddress) {
		this.liveAddress = liveAddress;
	}

	public String getGenerationCount() {
		return generationCount;
	}

	public void setGenerationCount(String generationCount) {
		this.generationCount = generationCount;
	}

	public MarriInfo getMarriageInfoObj() {
		return marriageInfoObj;
	}

	public void setMarriageInfoObj(MarriInfo marriageInfoObj) {
		this.marriageInfoObj = marriageInfoObj;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
