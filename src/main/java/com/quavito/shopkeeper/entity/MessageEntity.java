/*
 * A read-only message record. createdTime is text and must be parsed as a long before it can
 * become a Date; for example, "1000" means one second after the epoch. status is compared as a
 * string.
 */
package com.quavito.shopkeeper.entity;

/**
 * 消息：createdTime 为毫秒数文本，status 为 Y 表示已读
 */
public class MessageEntity {
    private String messageId;
    private String messageTitle;
    private String messageContent;
    private String createdTime;
    private String status;
    private String reason;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
