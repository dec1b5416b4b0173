/*
 * Read-only model of a reply with an error code, a message and a data block. The data block holds
 * the user's VIP name, level and score, plus a list of coupons. There are no setters, so only a
 * reflective parser such as Gson can fill the fields. Any key missing from the reply leaves its
 * field at the default, which is 0 or null.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Level-up reward of the user.
 */
public class VipRemindEntity {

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

        private UserBean user;
        /**
         * When the reply lacks this key the field is null rather than an empty list, so callers
         * must check it before iterating.
         */
        private List<CouponsBean> coupons;

        public UserBean getUser() {
            return user;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public static class UserBean {

            private VipBean vip;
            private int score;

            public VipBean getVip() {
                return vip;
            }

            public int getScore() {
                return score;
            }

            public static class VipBean {

                private String name;
                private int level;

                public String getName() {
                    return name;
                }

                public int getLevel() {
                    return level;
                }
            }
        }

        public static class CouponsBean {

            /**
             * Amounts and times are kept as the reply's raw strings, and no number or date parsing
             * happens anywhere in this class.
             */
            private String subtractMoney;
            private String fullMoney;
            private String startTime;
            private String endTime;
            private String name;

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
        }
    }
}
