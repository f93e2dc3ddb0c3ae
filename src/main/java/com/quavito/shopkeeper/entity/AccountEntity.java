/*
 * Holds a snapshot of an account's balances and status in private String fields with plain getters
 * and setters; nothing is computed, parsed or checked here. Every amount is text, so callers must
 * parse values before doing arithmetic, and any field left unset reads back as null.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

public class AccountEntity implements Serializable {
	/**
	 * Stored exactly as given; no relation to the other balances is enforced.
	 */
	private String accountSum;
	private String bcards;
	private String earnedProfitAmt;
	private String payAdvanceDAmt;
	private String secuBalance;

	private String supposeProfitAmt;
	private String transBalance;

	/**
	 * Kept as text like the amounts; the setter accepts any value without checking it against a
	 * fixed set.
	 */
	private String txPwdStatus;

	public String getAccountSum() {
		return accountSum;
	}

	public void setAccountSum(String accountSum) {
		this.accountSum = accountSum;
	}

	public String getBcards() {
		return bcards;
	}

	public void setBcards(String bcards) {
		this.bcards = bcards;
	}

	public String getEarnedProfitAmt() {
		return earnedProfitAmt;
	}

	public void setEarnedProfitAmt(String earnedProfitAmt) {
		this.earnedProfitAmt = earnedProfitAmt;
	}

	public String getPayAdvanceDAmt() {
		return payAdvanceDAmt;
	}

	public void setPayAdvanceDAmt(String payAdvanceDAmt) {
		this.payAdvanceDAmt = payAdvanceDAmt;
	}

	public String getSecuBalance() {
		return secuBalance;
	}

	public void setSecuBalance(String secuBalance) {
		this.secuBalance = secuBalance;
	}

	public String getSupposeProfitAmt() {
		return supposeProfitAmt;
	}

	public void setSupposeProfitAmt(String supposeProfitAmt) {
		this.supposeProfitAmt = supposeProfitAmt;
	}

	public String getTransBalance() {
		return transBalance;
	}

	public void setTransBalance(String transBalance) {
		this.transBalance = transBalance;
	}

	public String getTxPwdStatus() {
		return txPwdStatus;
	}

	public void setTxPwdStatus(String txPwdStatus) {
		this.txPwdStatus = txPwdStatus;
	}
}
