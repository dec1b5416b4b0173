/*
 * Data holder of the gift pack reply: errorCode, message and data with the list of gifts.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Gifts of the monthly gift pack.
 */
public class GiftBean {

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
        private List<GiftsBean> gifts;

        public List<GiftsBean> getGifts() {
            return gifts;
        }

        /**
         * Each gift has only an image url and a name, returned as stored.
         */
        public static class GiftsBean {

            private String img;
            private String name;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }
        }
    }
}
