/*
 * Holds the reply of the SMS code request. data.code is the only field inside data.
 */
package com.dalbevex.member.bean;

/**
 * Reply of the SMS code request.
 */
public class CodeEntity {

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

        /**
         * Kept as a string, so leading zeros survive.
         */
        private String code;

        public String getCode() {
            return code;
        }
    }
}
