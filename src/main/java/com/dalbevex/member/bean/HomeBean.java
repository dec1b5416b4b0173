/*
 * Home payload built on BaseBean: a list of broads, one shop, the wishe text and an image, each
 * read through a getter.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Home page payload of the older home screens.
 */
public class HomeBean extends BaseBean {

    private List<BroadsBean> broads;
    private ShopBean shop;
    private String wishe;
    private String img;

    public List<BroadsBean> getBroads() {
        return broads;
    }

    public ShopBean getShop() {
        return shop;
    }

    public String getWishe() {
        return wishe;
    }

    public String getImg() {
        return img;
    }

    /**
     * type, shopId and goodsId always come together in one item. An id the reply leaves out reads
     * 0.
     */
    public static class BroadsBean {

        private String img;
        private String entityName;
        private String description;
        private int type;
        private int shopId;
        private int goodsId;

        public String getImg() {
            return img;
        }

        public String getEntityName() {
            return entityName;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }

        public int getShopId() {
            return shopId;
        }

        public int getGoodsId() {
            return goodsId;
        }
    }

    /**
     * The getter for name is getNameX, as in GoodsBean.
     */
    public static class ShopBean {

        private int id;
        private String name;
        private String address;
        private String shopImg;

        public int getId() {
            return id;
        }

        public String getNameX() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getShopImg() {
            return shopImg;
        }
    }
}
