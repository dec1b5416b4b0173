package com.dalbevex.member.bean;

/**
 * Reply of select_coupon; no field is read.
 */
public class NetOrderCouponBean extends BaseBean {


}
