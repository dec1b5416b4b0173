/*
 * Models the notices reply: an error code, a message and a data part with the unread counts and a
 * list of notices. Each notice carries its kind codes, the ids it may point at and its display
 * texts. All state is read-only except a notice's checked flag, which callers can set after the
 * object is filled.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Notices of the user; count holds the unread counts of system and welfare notices.
 */
public class InfoEntity {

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
         * The counts come as a list of Integer, so an entry can be null and unboxing it into an
         * int would throw; the list itself is null if the reply left it out.
         */
        private List<Integer> count;
        private List<NoticesBean> notices;

        public List<Integer> getCount() {
            return count;
        }

        public List<NoticesBean> getNotices() {
            return notices;
        }

        /**
         * type 0 system, 1 welfare. systemType 0 site, 1 shop, 2 goods, 3 event; wealType 0 member, 1 coupon.
         */
        public static class NoticesBean {

            private int id;
            /**
             * This is the only field in the file with a setter, so a caller can change a notice's
             * checked state locally; the change stays in this object.
             */
            private boolean checked;
            private int type;
            private int systemType;
            private int wealType;
            private int shopId;
            private int goodsId;
            private int activeId;
            private String lastModified;
            private String entityName;
            private String description;

            public int getId() {
                return id;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public int getType() {
                return type;
            }

            public int getSystemType() {
                return systemType;
            }

            public int getWealType() {
                return wealType;
            }

            public int getShopId() {
                return shopId;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public int getActiveId() {
                return activeId;
            }

            public String getLastModified() {
                return lastModified;
            }

            public String getEntityName() {
                return entityName;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
