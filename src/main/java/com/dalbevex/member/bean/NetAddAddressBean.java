/*
 * Reply payload wrapping one address, typed as the AddressBean nested in NetAddressBean.
 */
package com.dalbevex.member.bean;

public class NetAddAddressBean extends BaseBean {
    private NetAddressBean.AddressBean address;

    public NetAddressBean.AddressBean getAddress() {
        return address;
    }

    public void setAddress(NetAddressBean.AddressBean address) {
        this.address = address;
    }
}
