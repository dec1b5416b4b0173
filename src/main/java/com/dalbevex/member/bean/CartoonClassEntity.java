/*
 * Data holder for the series list reply: errorCode, message and data with the list of series.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Cartoon series list.
 */
public class CartoonClassEntity {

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
         * Null when the reply omits it.
         */
        private List<AttrsBean> attrs;

        public List<AttrsBean> getAttrs() {
            return attrs;
        }

        /**
         * One series: id, title, image and newest, each returned as stored with no conversion.
         * Ints read 0 when missing.
         */
        public static class AttrsBean {

            private int id;
            private String title;
            private String image;
            private int newest;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public int getNewest() {
                return newest;
            }
        }
    }
}
