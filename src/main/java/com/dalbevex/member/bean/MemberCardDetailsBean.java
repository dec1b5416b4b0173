/*
 * Models a reply that may carry one fan card, a coupon list and an exchange-voucher list; each of
 * the three is null when the reply omits it. The card reuses MemberCardBean.FancardsBean, so both
 * replies share one card shape. Coupons and vouchers each carry a relation id for the user and
 * point at a shop, through a nested object or through a plain id.
 */
package com.dalbevex.member.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A fan card with its coupons; also the user's coupons and exchange vouchers.
 */
public class MemberCardDetailsBean extends BaseBean {

    private MemberCardBean.FancardsBean card;
    private ArrayList<CouponsBean> coupons;
    private ArrayList<ExchangesBean> exchanges;

    public MemberCardBean.FancardsBean getCard() {
        return card;
    }

    public ArrayList<CouponsBean> getCoupons() {
        return coupons;
    }

    public ArrayList<ExchangesBean> getExchanges() {
        return exchanges;
    }

    /**
     * useType 1: subtractMoney off above fullMoney; otherwise subtractMoney is a discount rate like "0.8".
     */
    public static class CouponsBean extends BaseBean {

        private int userCouponRelId;
        private ShopBean shop;
        private int useType;
        /**
         * Both amounts stay strings and must be parsed before computing. Worked: useType 1 with
         * fullMoney "100" and subtractMoney "20" takes 20 off an order above 100; with any other
         * useType, "0.8" on 100 gives 80.
         */
        private String subtractMoney;
        private String fullMoney;
        private String startTime;
        private String endTime;
        private String name;

        public int getUserCouponRelId() {
            return userCouponRelId;
        }

        public ShopBean getShop() {
            return shop;
        }

        public int getUseType() {
            return useType;
        }

        public String getSubtractMoney() {
            return subtractMoney;
        }

        public String getFullMoney() {
            return fullMoney;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getName() {
            return name;
        }

        /**
         * Implements Serializable while holding only the shop id, so this part can be written out
         * on its own.
         */
        public static class ShopBean implements Serializable {

            private int id;

            public int getId() {
                return id;
            }
        }
    }

    public static class ExchangesBean extends BaseBean {

        private int userExchangeRelId;
        private int shopId;
        private String entityName;
        private String endTime;
        private GoodsBean goods;

        public int getUserExchangeRelId() {
            return userExchangeRelId;
        }

        public int getShopId() {
            return shopId;
        }

        public String getEntityName() {
            return entityName;
        }

        public String getEndTime() {
            return endTime;
        }

        public GoodsBean getGoods() {
            return goods;
        }
    }
}
