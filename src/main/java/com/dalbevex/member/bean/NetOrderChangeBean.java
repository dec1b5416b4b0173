/*
 * Keeps the four re-priced amounts of an order under order_price, all as strings, so any sum or
 * comparison needs parsing first.
 */
package com.dalbevex.member.bean;

/**
 * Re-priced order after a change of delivery, address, coupon or exchange.
 */
public class NetOrderChangeBean extends BaseBean {

    /**
     * This OrderPriceBean is unrelated to NetOrderChooseBean.OrderPriceBean despite the shared
     * name, and it is not Serializable.
     */
    private OrderPriceBean order_price;

    public OrderPriceBean getOrder_price() {
        return order_price;
    }

    public static class OrderPriceBean {

        private String amount;
        private String realAmount;
        private String discountAmount;
        private String expressMoney;

        public String getAmount() {
            return amount;
        }

        public String getRealAmount() {
            return realAmount;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getExpressMoney() {
            return expressMoney;
        }
    }
}
