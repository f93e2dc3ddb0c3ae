/*
 * Holds three public String fields, set either directly or through the three-argument constructor;
 * the no-argument constructor leaves all three null.
 */
package com.quavito.shopkeeper.entity;

public class CustomerMainInfoEntity {
	// 例如[XXXX 合作门店总排名xxx【或 XX省xx市xx区总排名xxx】]
	public String nationRank;
	public String countyRank;
	public String mycredits;

	public CustomerMainInfoEntity() {

	}
	public CustomerMainInfoEntity(String nationRank, String countyRank,
			String mycredits) {
		super();
		this.nationRank = nationRank;
		this.countyRank = countyRank;
		this.mycredits = mycredits;
	}
	
	
}
