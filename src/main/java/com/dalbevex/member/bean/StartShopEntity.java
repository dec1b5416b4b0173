/*
 * Models a reply with the shops of one category. Each shop has an id, a name, an image, a
 * description, a list of attribute names and a list of cards that hold only an id. Callers must
 * check shops for null before iterating.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Star shops of a category; shops may be null.
 */
public class StartShopEntity {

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

        private List<ShopsBean> shops;

        public List<ShopsBean> getShops() {
            return shops;
        }

        public static class ShopsBean {

            private int id;
            private String name;
            private String shopImg;
            private String describe;
            /**
             * The attribute names are plain strings with no ids.
             */
            private List<String> attrNames;
            /**
             * Each card is reduced to its id, so a shop with two cards gives just two ids here,
             * with no name, image or price.
             */
            private List<CardsBean> cards;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getShopImg() {
                return shopImg;
            }

            public String getDescribe() {
                return describe;
            }

            public List<String> getAttrNames() {
                return attrNames;
            }

            public List<CardsBean> getCards() {
                return cards;
            }

            public static class CardsBean {

                private int id;

                public int getId() {
                    return id;
                }
            }
        }
    }
}
