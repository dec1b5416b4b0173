/*
 * Models a reply with the list of member levels and the user's own standing. Each level in vipList
 * has a name and an equity text; the user part adds pluto and score counts and the user's current
 * VipBean, which repeats name and equity and adds a numeric level. The two level types are
 * separate classes, so a VipBean is never an element of vipList.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Member levels and the user's level.
 */
public class MembersEntity {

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

        private List<VipListBean> vipList;
        private UserBean user;

        public List<VipListBean> getVipList() {
            return vipList;
        }

        public UserBean getUser() {
            return user;
        }

        public static class VipListBean {

            private String name;
            private String equity;

            public String getName() {
                return name;
            }

            public String getEquity() {
                return equity;
            }
        }

        public static class UserBean {

            private int pluto;
            private int score;
            private VipBean vip;

            public int getPluto() {
                return pluto;
            }

            public int getScore() {
                return score;
            }

            public VipBean getVip() {
                return vip;
            }

            /**
             * Shares name and equity with VipListBean but adds level; the two types are unrelated,
             * so finding the user's entry in vipList means comparing field values.
             */
            public static class VipBean {

                private int level;
                private String name;
                private String equity;

                public int getLevel() {
                    return level;
                }

                public String getName() {
                    return name;
                }

                public String getEquity() {
                    return equity;
                }
            }
        }
    }
}
