/*
 * One class serves two reply shapes. Fields a given reply does not carry stay null, or 0 for
 * number.
 */
package com.dalbevex.member.bean;

/**
 * Goods detail payload ({goods}); also one goods line of an order (name, goodsMoney, number, goods).
 */
public class GoodsDetailsBean extends BaseBean {

    private GoodsBean goods;
    private String name;
    private String goodsMoney;
    /**
     * Reads 0 when the payload is the goods detail shape.
     */
    private int number;

    public GoodsBean getGoods() {
        return goods;
    }

    public String getName() {
        return name;
    }

    public String getGoodsMoney() {
        return goodsMoney;
    }

    public int getNumber() {
        return number;
    }
}
