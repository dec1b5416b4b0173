/*
 * Models a search reply in which each entry pairs one shop with its matching goods. The shop and
 * goods types are nested here and are separate from the GoodsBean and shop types in other files,
 * so they cannot be passed where those are expected. Every list is null when the reply leaves it
 * out.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Search result: matching goods grouped by shop.
 */
public class SearchBeanNew {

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

        private List<ShopGoodsBean> shopGoods;

        public List<ShopGoodsBean> getShopGoods() {
            return shopGoods;
        }

        public static class ShopGoodsBean {

            private ShopBean shop;
            /**
             * Each shop brings its own goods list, so a flat list of all results comes from
             * walking shopGoods and then goods; e.g. 2 shops with 3 and 1 goods give 4 results.
             */
            private List<GoodsBean> goods;

            public ShopBean getShop() {
                return shop;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class ShopBean {

                private int id;
                private String name;
                private String shopImg;
                private String address;
                private String gps;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getShopImg() {
                    return shopImg;
                }

                public String getAddress() {
                    return address;
                }

                public String getGps() {
                    return gps;
                }
            }

            public static class GoodsBean {

                private int id;
                private String img;
                private String name;
                /**
                 * The price is a string, so goods can be compared or summed only after parsing it;
                 * e.g. "12.50" parses to 12.5.
                 */
                private String shopPrice;

                public int getId() {
                    return id;
                }

                public String getImg() {
                    return img;
                }

                public String getName() {
                    return name;
                }

                public String getShopPrice() {
                    return shopPrice;
                }
            }
        }
    }
}
