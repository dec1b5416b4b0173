/*
 * Request body that is only ever written: callers fill it through the setters, and a JSON
 * serializer reads the private fields, so there are no getters.
 */
package com.dalbevex.member.bean.request;

/**
 * JSON body of address/add; addrId 0 adds a new address.
 */
public class NetAddressReq {

    /**
     * The default is 0, so a request whose setAddrId is never called adds a new address.
     */
    private int addrId;
    private String consigneeName;
    private String consigneePhone;
    private String province;
    private String city;
    private String address;
    private boolean acquiescent;

    public void setAddrId(int addrId) {
        this.addrId = addrId;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAcquiescent(boolean acquiescent) {
        this.acquiescent = acquiescent;
    }
}
