/*
 * A transaction list: a balance string and a list of TransInfo entries. TransInfo is Serializable,
 * but TransEntity itself is not, so only single entries can go into an Intent.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易记录列表
 */
public class TransEntity {
    private String transBalance;
    private ArrayList<TransInfo> transEntrys;

    public String getTransBalance() {
        return transBalance;
    }

    /**
     * Returns the live list, or null if it was never filled.
     */
    public ArrayList<TransInfo> getTransEntrys() {
        return transEntrys;
    }

    /**
     * 一条交易：amountStatus 为带正负号的金额文本
     */
    public static class TransInfo implements Serializable {
        /**
         * Each field is a string; createdTime and amountStatus are kept unparsed.
         */
        private String id;
        private String createdTime;
        private String transType;
        private String amountStatus;
        private String remark;

        public String getId() {
            return id;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getTransType() {
            return transType;
        }

        public String getAmountStatus() {
            return amountStatus;
        }

        public String getRemark() {
            return remark;
        }
    }
}
