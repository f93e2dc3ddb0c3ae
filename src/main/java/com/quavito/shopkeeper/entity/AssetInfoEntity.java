/*
 * Records which assets are held (house, car, wealth-management products, funds or stocks, futures
 * and insurance), each as a String flag with String details beside it, plus a list of photos.
 * Every member is a private field with a pass-through accessor, so the object only carries data
 * between other code. Unlike several neighbouring entities, it does not implement Serializable.
 */
package com.quavito.shopkeeper.entity;

import java.util.ArrayList;

public class AssetInfoEntity {
		
	private String id;
	/**
	 * The isHas* flags are plain Strings, so how yes or no is written is left to callers; the
	 * matching type and worth fields are not cleared when a flag says no.
	 */
	private String isHasHouse;
	private String houseType;
	private String houseWorth;
	
	private String isHasCar;
	private String carType;
	private String carNumber;
	
	private String isHasMoneyManage;
	private String moneyManageWorth;
	
	private String isHasFundsOrStock;
	private String fundsOrStockWorth;
	
	private String isHasFutureGood;
	private String futureGoodWorth;
	
	private String isHasInsurance;
	private String insuranceWorth;
	
	/**
	 * Null until setPhotos is called.
	 */
	private ArrayList<PhotoEntity> photos;

	
	/**
	 * Returns the stored list itself rather than a copy, so changes a caller makes show up in this
	 * entity.
	 */
	public ArrayList<PhotoEntity> getPhotos() {
		return photos;
	}
	/**
	 * Keeps the caller's list reference, so later edits to that list change this entity too.
	 */
	public void setPhotos(ArrayList<PhotoEntity> photos) {
		this.photos = photos;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIsHasHouse() {
		return isHasHouse;
	}
	public void setIsHasHouse(String isHasHouse) {
		this.isHasHouse = isHasHouse;
	}
	public String getHouseType() {
		return houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public String getHouseWorth() {
		return houseWorth;
	}
	public void setHouseWorth(String houseWorth) {
		this.houseWorth = houseWorth;
	}

	public String getIsHasCar() {
		return isHasCar;
	}
	public void setIsHasCar(String isHasCar) {
		this.isHasCar = isHasCar;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getCarNumber() {
		return carNumber;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public String getIsHasMoneyManage() {
		return isHasMoneyManage;
	}
	public void setIsHasMoneyManage(String isHasMoneyManage) {
		this.isHasMoneyManage = isHasMoneyManage;
	}
	public String getMoneyManageWorth() {
		return moneyManageWorth;
	}
	public void setMoneyManageWorth(String moneyManageWorth) {
		this.moneyManageWorth = moneyManageWorth;
	}
	public String getIsHasFundsOrStock() {
		return isHasFundsOrStock;
	}
	public void setIsHasFundsOrStock(String isHasFundsOrStock) {
		this.isHasFundsOrStock = isHasFundsOrStock;
	}
	public String getFundsOrStockWorth() {
		return fundsOrStockWorth;
	}
	public void setFundsOrStockWorth(String fundsOrStockWorth) {
		this.fundsOrStockWorth = fundsOrStockWorth;
	}
	public String getIsHasFutureGood() {
		return isHasFutureGood;
	}
	public void setIsHasFutureGood(String isHasFutureGood) {
		this.isHasFutureGood = isHasFutureGood;
	}
	public String getFutureGoodWorth() {
		return futureGoodWorth;
	}
	public void setFutureGoodWorth(String futureGoodWorth) {
		this.futureGoodWorth = futureGoodWorth;
	}
	public String getIsHasInsurance() {
		return isHasInsurance;
	}
	public void setIsHasInsurance(String isHasInsurance) {
		this.isHasInsurance = isHasInsurance;
	}
	public String getInsuranceWorth() {
		return insuranceWorth;
	}
	public void setInsuranceWorth(String insuranceWorth) {
		this.insuranceWorth = insuranceWorth;
	}
	

	
}
