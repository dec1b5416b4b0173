/*
 * Returns the sign-in count in the data part; signCount reads as 0 when the reply leaves it out,
 * which looks the same as a real count of zero.
 */
package com.dalbevex.member.bean;

/**
 * Reply of the daily sign-in.
 */
public class SigninEntity {

    private int errorCode;
    private String message;
    private DataBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int signCount;

        public int getSignCount() {
            return signCount;
        }
    }
}
