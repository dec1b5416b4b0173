/*
 * Plain data holder of an address list reply: errorCode and message, plus data with the list of
 * addresses. It is read through getters only.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Address list reply read through OkGoUtils.
 */
public class AddressEntity {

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

        private List<AddressBean> address;

        public List<AddressBean> getAddress() {
            return address;
        }

        /**
         * Adds nothing, so each entry has exactly the fields of NetAddressBean.AddressBean.
         */
        public static class AddressBean extends NetAddressBean.AddressBean {
        }
    }
}
