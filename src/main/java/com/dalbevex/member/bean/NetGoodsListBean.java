/*
 * Holds one list of GoodsBean, which is null when the reply leaves it out.
 */
package com.dalbevex.member.bean;

import java.util.ArrayList;

/**
 * Goods list of a shop.
 */
public class NetGoodsListBean extends BaseBean {

    private ArrayList<GoodsBean> goods;

    public ArrayList<GoodsBean> getGoods() {
        return goods;
    }
}
