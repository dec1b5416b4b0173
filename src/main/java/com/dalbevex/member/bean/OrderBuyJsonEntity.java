/*
 * Keeps only the goodsId of each goods entry, so other keys of the body have no field here; a
 * missing id reads as 0.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * The order body built by ShoppingCartManager, read back for its goods ids.
 */
public class OrderBuyJsonEntity {

    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {

        private int goodsId;

        public int getGoodsId() {
            return goodsId;
        }
    }
}
