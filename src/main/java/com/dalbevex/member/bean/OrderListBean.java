/*
 * Models the user's order list. Each order holds its number, its status and payment codes, its
 * money amounts as strings, the delivery details, the shop, the consignee address and the goods
 * lines. The nested ShopBean and AddressBean give each order its own types for those parts, and
 * the address fields come from NetAddressBean.AddressBean.
 */
package com.dalbevex.member.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Orders of the user.
 */
public class OrderListBean extends BaseBean {

    private ArrayList<OrdersBean> orders;

    public ArrayList<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * status: 0 unpaid, 1 completed, 2 cancelled, 3 awaiting pickup, 4 shipping, 5 shipped.
     * payFrom: 1 Alipay, 2 WeChat. modeStatus 2 is express delivery.
     */
    public static class OrdersBean extends BaseBean {

        private int id;
        private String num;
        /**
         * A plain int, so nothing here limits it to 0 through 5; e.g. 3 is awaiting pickup and 4
         * is shipping.
         */
        private int status;
        /**
         * orderMoney, goodsMoney and discountAmount stay strings, so totals must be parsed before
         * any arithmetic.
         */
        private String orderMoney;
        private String goodsMoney;
        private String discountAmount;
        private int payFrom;
        private String thirdpartyPayment;
        private String creation;
        /**
         * When modeStatus is 2, the express name, number and money describe the delivery; for
         * other modes they may be null.
         */
        private int modeStatus;
        private String expressName;
        private String expressNum;
        private String expressMoney;
        private ShopBean shop;
        private AddressBean address;
        private ArrayList<GoodsDetailsBean> details;

        public int getId() {
            return id;
        }

        public String getNum() {
            return num;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getGoodsMoney() {
            return goodsMoney;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public int getPayFrom() {
            return payFrom;
        }

        public String getThirdpartyPayment() {
            return thirdpartyPayment;
        }

        public String getCreation() {
            return creation;
        }

        public int getModeStatus() {
            return modeStatus;
        }

        public String getExpressName() {
            return expressName;
        }

        public String getExpressNum() {
            return expressNum;
        }

        public String getExpressMoney() {
            return expressMoney;
        }

        public ShopBean getShop() {
            return shop;
        }

        public AddressBean getAddress() {
            return address;
        }

        public ArrayList<GoodsDetailsBean> getDetails() {
            return details;
        }

        /**
         * Keeps only the shop's name and address; Serializable, so it can be written out on its
         * own.
         */
        public static class ShopBean implements Serializable {

            private String name;
            private String address;

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }
        }

        /** The order's consignee: the fields of an address-list entry. */
        public static class AddressBean extends NetAddressBean.AddressBean {
        }
    }
}
