/*
 * Four public String fields with no accessors, printed by toString; the class is not Serializable.
 */
package com.quavito.shopkeeper.entity;

public class AwardDetailEntity {
	public String investAmt, status, awardAmt, date;


	@Override
	public String toString() {
		return "AwardDetailEntity{" +
				"investAmt='" + investAmt + '\'' +
				", status='" + status + '\'' +
				", awardAmt='" + awardAmt + '\'' +
				", date='" + date + '\'' +
				'}';
	}
}
