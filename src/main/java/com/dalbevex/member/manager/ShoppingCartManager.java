/*
 * Keeps an in-memory shopping cart as a flat list of goods, with one entry per unit added, and
 * turns it into grouped order lines and order-request JSON. Callers get the single instance
 * through getInstance and then add or remove units. getVisList folds entries that share a goods id
 * and sku into one line with a count, and both JSON builders use those lines. The price total
 * reads the raw list. Only getInstance is synchronized; the list methods are not.
 */
package com.dalbevex.member.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dalbevex.member.App;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.GoodsBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShoppingCartManager {


    /**
     * Holds one GoodsBean per unit, so adding the same product twice leaves two entries; counts
     * are never stored and are derived later by getVisList.
     */
    ArrayList<GoodsBean> curGoodsList = new ArrayList<>();
    /**
     * Emptied together with curGoodsList by clearShoppingCart.
     */
    ArrayList<GoodsBean> tempShopGoodsList = new ArrayList<>();
    ArrayList<GoodsBean> tempDetailsGoodsList = new ArrayList<>();

    private static ShoppingCartManager instance;
    private static SharedPreferences mSharedPreferences;

    /**
     * Creates the instance lazily on the first call and opens the private "fans_sp_key"
     * preferences at the same time; being synchronized, two threads racing on that first call
     * still end up with one instance.
     */
    public static synchronized ShoppingCartManager getInstance() {
        if (null == instance) {
            instance = new ShoppingCartManager();
            mSharedPreferences = App.getInstance().getSharedPreferences("fans_sp_key", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * add goods to curGoodsList
     */
    public void addGoods(GoodsBean goodsBean) {
        curGoodsList.add(goodsBean);
    }

    public void lessGoods(GoodsBean goodsBean) {
        // ArrayList.remove(Object) drops only the first entry equal to the argument, so one call
        // takes away one unit; if nothing matches, the list is unchanged.
        curGoodsList.remove(goodsBean);
    }

    /**
     * 清空购物车
     */
    public void clearShoppingCart() {
        curGoodsList.clear();
        tempShopGoodsList.clear();
        tempDetailsGoodsList.clear();
    }

    /**
     * get goods from curGoodsList, grouped by goods id and sku
     */
    public ArrayList<GoodsForOrderBean> getVisList() {
        ArrayList<GoodsForOrderBean> mList = new ArrayList<>();
        GoodsForOrderBean bean;
        Map<String, GoodsForOrderBean> map = new HashMap<>();


        for (int i = 0; i < curGoodsList.size(); i++) {
            GoodsBean goods = curGoodsList.get(i);


            // The key joins goods id and current sku, e.g. id 12 with sku 3 gives "12_3", so the
            // same goods in different skus becomes separate lines.
            if (!map.containsKey(goods.getId() + "_" + goods.curSku)) {
                bean = new GoodsForOrderBean();
                // Only the first unit is kept in the line's own list; later duplicates just raise
                // num. Example: units [12/3, 12/3, 12/5] give line "12_3" with num 2 and line
                // "12_5" with num 1.
                bean.curGoodsList.add(goods);
                bean.icon = goods.getImg();
                bean.num = 1;
                bean.setGoodsId(goods.getId());
                bean.setSkuId(goods.curSku);
                map.put(goods.getId() + "_" + goods.curSku, bean);
            } else {
                bean = map.get(goods.getId() + "_" + goods.curSku);
                bean.num++;
            }
        }

        // HashMap key order is unspecified, so the returned lines do not follow the order in which
        // goods were added.
        Set<String> keys = map.keySet();
        for (String key : keys) {
            bean = map.get(key);
            mList.add(bean);
        }

        return mList;
    }

    /**
     * Returns the cart's own list for any shopId, the same object getGoods returns, so changes
     * made by callers alter the cart itself.
     */
    public ArrayList<GoodsBean> getShopGoods(int shopId) {
        return curGoodsList;
    }

    public ArrayList<GoodsBean> getGoods() {
        return curGoodsList;
    }

    public String getGoodsPrice() {
        BigDecimal price = BigDecimal.ZERO;
        for (GoodsBean bean : curGoodsList) {
            // Goods with skus use the chosen sku's price only when one is selected, otherwise the
            // shop price; each entry is one unit, so two units at 3.5 add 7.0.
            if (bean.isHasSku() && null != bean.curSkusBean) {
                price = price.add(new BigDecimal(bean.curSkusBean.getPrice()));
            } else {
                price = price.add(new BigDecimal(bean.getShopPrice()));
            }
        }
        // Going through double gives text such as "7.0", and an empty cart gives "0.0".
        return price.doubleValue() + "";
    }


    /**
     * Builds order JSON for one goods only: lines with another goods id are skipped, but every sku
     * of the requested goods is kept; modeStatus and itemCount stay 0.
     */
    public String getOrderBuyJsonForGoods(int shopId, String cartId, int goodsId) {
        OrderBuyBeanForJson bean = new OrderBuyBeanForJson();
        ArrayList<GoodsForOrderBean> visList = getVisList();
        GoodsForOrderForJson goodsBean;

        for (GoodsForOrderBean curBean : visList) {
            goodsBean = new GoodsForOrderForJson();

            if (goodsId == curBean.getGoodsId()) {
                goodsBean.setGoodsId(curBean.getGoodsId());
                goodsBean.setNum(curBean.getNum());
                goodsBean.setSkuId(curBean.getSkuId());
                bean.goods.add(goodsBean);
            }
        }

        bean.shopId = shopId;
        bean.cartId = cartId;

        return new Gson().toJson(bean);
    }


    /**
     * Writes every grouped line as goodsId, num and skuId, plus the given shop id, cart id and
     * mode status; itemCount is left at 0.
     */
    public String getOrderBuyJson(int shopId, String cartId, int modeStatus, boolean needDelivery) {
        OrderBuyBeanForJson bean = new OrderBuyBeanForJson();
        ArrayList<GoodsForOrderBean> visList = getVisList();
        GoodsForOrderForJson goodsBean;

        for (GoodsForOrderBean curBean : visList) {
            goodsBean = new GoodsForOrderForJson();
            goodsBean.setGoodsId(curBean.getGoodsId());
            goodsBean.setNum(curBean.getNum());
            goodsBean.setSkuId(curBean.getSkuId());
            bean.goods.add(goodsBean);
        }

        bean.shopId = shopId;
        bean.cartId = cartId;
        bean.modeStatus = modeStatus;
        return new Gson().toJson(bean);
    }


    /**
     * Like the other nested beans this is a non-static inner class, so creating one outside this
     * class needs a ShoppingCartManager instance.
     */
    public class OrderBuyBean extends BaseBean {
        public ArrayList<GoodsForOrderBean> goods = new ArrayList<>();
        private int shopId;
        private int itemCount;
        private String cartId;

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public String getCartId() {
            return cartId;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }
    }

    /**
     * Shape of the JSON built by the order methods; Gson writes these fields under their Java
     * names.
     */
    public class OrderBuyBeanForJson implements Serializable {
        public ArrayList<GoodsForOrderForJson> goods = new ArrayList<>(); // 商品列表
        public int shopId; // 商家ID
        public int itemCount; // 商品数量
        public String cartId; // 购物车id
        public int modeStatus;
    }

    public class GoodsForOrderForJson implements Serializable {
        private int goodsId;
        public int num;
        private int skuId;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }
    }

    /**
     * One grouped cart line from getVisList: num is the unit count and curGoodsList holds only the
     * first matching unit.
     */
    public class GoodsForOrderBean extends BaseBean {
        public ArrayList<GoodsBean> curGoodsList = new ArrayList<>();
        public String icon;
        public int num;
        private int goodsId; // 商品ID
        private int skuId;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }
    }
}
