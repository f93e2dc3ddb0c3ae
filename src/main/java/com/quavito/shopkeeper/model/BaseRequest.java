/*
 * The outgoing request envelope, with setters only: the Bean params, the uri, a request time as a
 * long, a version and an id. Its fields are read only when it is serialized.
 */
package com.quavito.shopkeeper.model;

/**
 * 请求的总参数：序列化为 json 后作为 json 参数发给服务器
 */
public class BaseRequest {
    private Bean params;
    private String uri;
    private long reqTime;
    private String version;
    private String id;

    public void setParams(Bean params) {
        this.params = params;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setId(String id) {
        this.id = id;
    }
}
