/*
 * A Serializable bank card record with settable rid, bank name and card number, all kept as
 * strings.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * 银行卡：rid 是数字文本
 */
public class BankCard implements Serializable {
    private String rid;
    private String bank;
    private String cardNum;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
