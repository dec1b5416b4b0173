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

        public static class AddressBean {

            private int id;
            private String consigneeName;
            private String consigneePhone;
            private String province;
            private String city;
            private String address;

            public int getId() {
                return id;
            }

            public String getConsigneeName() {
                return consigneeName;
            }

            public String getConsigneePhone() {
                return consigneePhone;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
