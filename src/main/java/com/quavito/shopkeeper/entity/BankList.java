/*
 * Holds the cardholder name and the raw bank-list text. Nothing here parses cards; Bank is a
 * separate Serializable rid/name pair with getters only.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;

/**
 * 添加银行卡前的信息：name 为持卡人，cards 为银行列表的 json 文本
 */
public class BankList {
    private String name;
    private String cards;

    public String getName() {
        return name;
    }

    public String getCards() {
        return cards;
    }

    /**
     * 可选的银行
     */
    public static class Bank implements Serializable {
        private String rid;
        private String name;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }
    }
}
