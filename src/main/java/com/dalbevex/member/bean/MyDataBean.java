/*
 * Only the error code and the message are kept; they read as 0 and null when absent.
 */
package com.dalbevex.member.bean;

/**
 * Reply whose data is not read: only errorCode and message.
 */
public class MyDataBean {

    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
