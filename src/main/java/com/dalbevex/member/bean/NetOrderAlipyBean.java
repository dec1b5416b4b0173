/*
 * Reply payload holding one Alipay order in the alipy_order field, read and written through its
 * getter and setter pair.
 */
package com.dalbevex.member.bean;

import java.io.Serializable;

public class NetOrderAlipyBean extends BaseBean {

    private AlipyOrderBean alipy_order;

    public AlipyOrderBean getAlipy_order() {
        return alipy_order;
    }

    public void setAlipy_order(AlipyOrderBean alipy_order) {
        this.alipy_order = alipy_order;
    }

    /**
     * Details of one Alipay payment order: order id, order number, the order signature string and
     * the order amount. All four are kept as strings, so the amount is not parsed or checked here.
     */
    public static class AlipyOrderBean  implements Serializable {

        private String orderId;
        private String orderNum;
        private String alipayOrderSign;
        private String orderMoney;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getAlipayOrderSign() {
            return alipayOrderSign;
        }

        public void setAlipayOrderSign(String alipayOrderSign) {
            this.alipayOrderSign = alipayOrderSign;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }
    }
}
