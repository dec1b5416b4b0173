/*
 * Data holder of the coupons reply. Under data sit two separate lists, coupons and exchanges,
 * whose items hold only an amount and the ids they point to.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Usable coupons and exchange vouchers of the user.
 */
public class CouponsEntity {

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

        /**
         * Either list may be null when the reply omits it.
         */
        private List<CouponsBean> coupons;
        private List<ExchangesBean> exchanges;

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public List<ExchangesBean> getExchanges() {
            return exchanges;
        }

        /**
         * shop is null for coupons valid in every shop.
         */
        public static class CouponsBean {

            private ShopBean shop;
            /**
             * fullMoney is a string, so amounts must be parsed before any comparison.
             */
            private String fullMoney;

            public ShopBean getShop() {
                return shop;
            }

            public String getFullMoney() {
                return fullMoney;
            }

            /**
             * Carries only the id of the shop the coupon is tied to.
             */
            public static class ShopBean {

                private int id;

                public int getId() {
                    return id;
                }
            }
        }

        /**
         * An exchange voucher points to one goods item by id.
         */
        public static class ExchangesBean {

            private GoodsBean goods;

            public GoodsBean getGoods() {
                return goods;
            }

            /**
             * Not the bean package's GoodsBean: this nested class shadows it and holds only the
             * id.
             */
            public static class GoodsBean {

                private int id;

                public int getId() {
                    return id;
                }
            }
        }
    }
}
