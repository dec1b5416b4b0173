/*
 * Models a reply whose data part holds two flags, isPluto and received. Both read as false when
 * the reply leaves them out, since nothing in the class sets them.
 */
package com.dalbevex.member.bean;

/**
 * Gift-pack state: isPluto is set by is_pluto, received by received.
 */
public class IsMwx {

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

        private boolean isPluto;
        private boolean received;

        public boolean isIsPluto() {
            return isPluto;
        }

        public boolean isReceived() {
            return received;
        }
    }
}
