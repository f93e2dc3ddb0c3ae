/*
 * A read-only holder for the code, access token and two random values returned by the
 * authorization and token calls. With no setters, the fields are set only by reflection, so their
 * names, including access_token, must match the incoming keys.
 */
package com.quavito.shopkeeper.entity;

/**
 * oAuth 授权与令牌接口直接返回的内容（不在 BaseResponse 中）
 */
public class AuthorEntity {
    private String code;
    private String access_token;
    private String decryptRandom;
    private String encryptRandom;

    public String getCode() {
        return code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getDecryptRandom() {
        return decryptRandom;
    }

    public String getEncryptRandom() {
        return encryptRandom;
    }
}
