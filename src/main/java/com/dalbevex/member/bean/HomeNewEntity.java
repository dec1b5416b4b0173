/*
 * Data holder for the home page reply. Under data sit three independent lists: banner items,
 * recommended shops and recommended goods.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Home page content.
 */
public class HomeNewEntity {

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
         * Each list may be null when the reply omits it.
         */
        private List<BroadsBean> broads;
        /**
         * The two recommend lists use underscores in their field and getter names.
         */
        private List<ShopRecommendBean> shop_recommend;
        private List<GoodsRecommendBean> goods_recommend;

        public List<BroadsBean> getBroads() {
            return broads;
        }

        public List<ShopRecommendBean> getShop_recommend() {
            return shop_recommend;
        }

        public List<GoodsRecommendBean> getGoods_recommend() {
            return goods_recommend;
        }

        /**
         * type 0 opens the shop, 2 the event, anything else the goods.
         */
        public static class BroadsBean {

            private String img;
            private int type;
            private int shopId;
            private int activeId;
            /**
             * By the rule above, type 0 reads shopId, type 2 reads activeId, and types 1 or 5 read
             * goodsId. Ids the reply leaves out read 0.
             */
            private int goodsId;

            public String getImg() {
                return img;
            }

            public int getType() {
                return type;
            }

            public int getShopId() {
                return shopId;
            }

            public int getActiveId() {
                return activeId;
            }

            public int getGoodsId() {
                return goodsId;
            }
        }

        /**
         * A shop recommendation holds only the shop id and an image.
         */
        public static class ShopRecommendBean {

            private int shopId;
            private String backImg;

            public int getShopId() {
                return shopId;
            }

            public String getBackImg() {
                return backImg;
            }
        }

        public static class GoodsRecommendBean {

            private int id;
            private int shopId;
            private String img;
            private String name;
            /**
             * The price is a string, as in GoodsBean.
             */
            private String shopPrice;

            public int getId() {
                return id;
            }

            /**
             * The getter for shopId is getShopId0, not getShopId.
             */
            public int getShopId0() {
                return shopId;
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
