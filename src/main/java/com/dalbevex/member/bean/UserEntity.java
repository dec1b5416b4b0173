/*
 * Models the user reply: an error code, a message and a data part with the user profile and the
 * order badge counts. The nested UserBean extends the package's UserBean, so one object carries
 * both the token and every profile field and can be used wherever the plain UserBean is expected.
 * Each field has only a getter, so the profile cannot be edited in place.
 */
package com.dalbevex.member.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of user login/info/update calls; UserManager stores data.user as the logged-in user.
 */
public class UserEntity {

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

    /**
     * orderCount holds the badge counts: unpaid, to ship, completed.
     */
    public static class DataBean {

        private UserBean user;
        /**
         * A list rather than three fields, so the meaning of each count rests on its position;
         * e.g. [2, 0, 5] reads as 2 unpaid, 0 to ship and 5 completed. The entries are Integer, so
         * a null entry throws when unboxed.
         */
        private List<Integer> orderCount;

        public UserBean getUser() {
            return user;
        }

        public List<Integer> getOrderCount() {
            return orderCount;
        }

        /**
         * This class has the same simple name as the top-level UserBean, so the superclass is
         * written with its full package name.
         */
        public static class UserBean extends com.dalbevex.member.bean.UserBean {

            private String account;
            private String realPhone;
            private String phone;
            private String headImage;
            private int id;
            private VipBean vip;
            private int sex;
            private String name;
            /**
             * reminded, signed and newpm are booleans that read false when absent.
             */
            private boolean reminded;
            private boolean signed;
            private boolean newpm;
            private int pluto;
            private String email;
            private String birthday;
            private int score;
            private int nextDefine;

            public String getAccount() {
                return account;
            }

            public String getRealPhone() {
                return realPhone;
            }

            public String getPhone() {
                return phone;
            }

            public String getHeadImage() {
                return headImage;
            }

            public int getId() {
                return id;
            }

            public VipBean getVip() {
                return vip;
            }

            public int getSex() {
                return sex;
            }

            public String getName() {
                return name;
            }

            public boolean isReminded() {
                return reminded;
            }

            public boolean isSigned() {
                return signed;
            }

            public boolean isNewpm() {
                return newpm;
            }

            public int getPluto() {
                return pluto;
            }

            public String getEmail() {
                return email;
            }

            public String getBirthday() {
                return birthday;
            }

            public int getScore() {
                return score;
            }

            public int getNextDefine() {
                return nextDefine;
            }

            /**
             * Serializable, so the level part can be written out on its own; level is an int,
             * while name and title are strings.
             */
            public static class VipBean implements Serializable {

                private String name;
                private int level;
                private String title;

                public String getName() {
                    return name;
                }

                public int getLevel() {
                    return level;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
