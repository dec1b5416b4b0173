/*
 * Models the list of the user's delivery addresses, each with an id, the consignee's name and
 * phone, province, city, street address and a default flag. The list is null when the reply
 * carries none.
 */
package com.dalbevex.member.bean;

import java.util.ArrayList;

/**
 * Address list of the user.
 */
public class NetAddressBean extends BaseBean {

    private ArrayList<AddressBean> address;

    public ArrayList<AddressBean> getAddress() {
        return address;
    }

    /**
     * acquiescent marks the default address.
     */
    public static class AddressBean extends BaseBean {

        private int id;
        private String consigneeName;
        private String consigneePhone;
        private String province;
        private String city;
        private String address;
        /**
         * Reads false when absent, so a list with no entry marked is possible; code looking for
         * the default must handle that case.
         */
        private boolean acquiescent;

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

        public boolean isAcquiescent() {
            return acquiescent;
        }
    }
}
