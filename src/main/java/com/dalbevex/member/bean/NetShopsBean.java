/*
 * Reply payload wrapping a single shop, typed as the ShopsBean nested in MapListItemBean.
 */
package com.dalbevex.member.bean;

public class NetShopsBean extends BaseBean {

    private MapListItemBean.ShopsBean shop;

    public MapListItemBean.ShopsBean getShop() {
        return shop;
    }

    public void setShop(MapListItemBean.ShopsBean shop) {
        this.shop = shop;
    }
}
