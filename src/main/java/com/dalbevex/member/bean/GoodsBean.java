/*
 * Goods model that mixes server fields with client-side cart state. purchaseNum, curSku and
 * curSkusBean are public and mutable, while the server fields are private and read through
 * getters.
 */
package com.dalbevex.member.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods item. img is a comma-separated list of image urls; prices are strings.
 */
public class GoodsBean extends BaseBean {

    // Client-side cart state, not sent by the server.
    public int purchaseNum;
    /**
     * curSku and curSkusBean are set independently, and nothing here keeps them in step, so update
     * both together.
     */
    public int curSku;
    public SkusBean curSkusBean;

    /**
     * id reads 0 and the booleans false when the reply does not fill them.
     */
    private int id;
    private String img;
    /**
     * imgGroup is a separate list field and is not derived from img here.
     */
    private List<String> imgGroup;
    private String name;
    private String description;
    private String shopPrice;
    private String detailImg;
    /**
     * hasSku and skus are separate fields, and nothing here checks that they agree.
     */
    private boolean hasSku;
    private boolean exchengeable;
    /**
     * Typed as Object, so each element is whatever the parser produced.
     */
    private List<Object> attrs;
    private List<SkusBean> skus;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public List<String> getImgGroup() {
        return imgGroup;
    }

    /**
     * The getter for name is getNameX; this class has no getName.
     */
    public String getNameX() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public boolean isHasSku() {
        return hasSku;
    }

    public boolean isExchengeable() {
        return exchengeable;
    }

    public List<Object> getAttrs() {
        return attrs;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    /**
     * One sku: its own id, a price string and its values. It is Serializable, as is ValsBean, so a
     * sku can be put into an Intent or Bundle.
     */
    public static class SkusBean implements Serializable {

        private int id;
        private String price;
        private List<ValsBean> vals;

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public List<ValsBean> getVals() {
            return vals;
        }

        public static class ValsBean implements Serializable {

            private String val;

            public String getVal() {
                return val;
            }
        }
    }
}
