/*
 * Keeps the order amount and the cart id, both strings, under order_price.
 */
package com.dalbevex.member.bean;

import java.io.Serializable;

/**
 * Reply of choose_over: the priced cart handed to the confirm screens.
 */
public class NetOrderChooseBean extends BaseBean {

    private OrderPriceBean order_price;

    public OrderPriceBean getOrder_price() {
        return order_price;
    }

    /**
     * Serializable, so the price part can be written out on its own; it keeps only amount and
     * cartId.
     */
    public static class OrderPriceBean implements Serializable {

        private String amount;
        private String cartId;

        public String getAmount() {
            return amount;
        }

        public String getCartId() {
            return cartId;
        }
    }
}
