/*
 * Groups six String properties, each with a plain getter and setter that store the value
 * unchanged, null included. It does not implement Serializable and has no toString of its own, so
 * printing it gives Object's default form.
 */
package com.quavito.shopkeeper.entity;

public class ContainerEntity {
	private String containerName;
	private String nowAddress;
	private String relationShip;
	private String phone;
	private String kwonLoan;
	private String work;
	/**
	 * Each accessor reads or writes exactly one field directly, with no validation and no copying.
	 */
	public String getContainerName() {
		return containerName;
	}
	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}
	public String getNowAddress() {
		return nowAddress;
	}
	public void setNowAddress(String nowAddress) {
		this.nowAddress = nowAddress;
	}
	public String getRelationShip() {
		return relationShip;
	}
	public void setRelationShip(String relationShip) {
		this.relationShip = relationShip;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getKwonLoan() {
		return kwonLoan;
	}
	public void setKwonLoan(String kwonLoan) {
		this.kwonLoan = kwonLoan;
	}
	public String getWork() {
		return work;
	}
	public void setWork(String work) {
		this.work = work;
	}
	
	
	
	
}
