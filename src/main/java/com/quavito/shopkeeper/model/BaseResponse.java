/*
 * The server's common reply. success and errCode report the outcome, while data stays a string and
 * is either parsed again as JSON or used as a plain value. Only errMsg can be changed after
 * parsing, so callers can replace the message before showing it.
 */
package com.quavito.shopkeeper.model;

/**
 * 服务器返回的总结构。data 是字符串：其中是 json 文本，或是简单的值（如 "Y"、新的 id）
 */
public class BaseResponse {
    private boolean success;
    private int errCode;
    private String errMsg;
    private String data;
    private String cookie;
    private long id;

    public boolean isSuccess() {
        return success;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getData() {
        return data;
    }

    public String getCookie() {
        return cookie;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        // Prints every field, including cookie and the full data text.
        return "BaseResponse{success=" + success + ", errCode=" + errCode + ", errMsg=" + errMsg
                + ", data=" + data + ", cookie=" + cookie + ", id=" + id + "}";
    }
}
