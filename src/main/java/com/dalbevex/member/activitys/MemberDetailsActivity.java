/*
 * Shop detail screen whose layout and views are injected by xUtils annotations. onCreate reads the
 * shop from the intent, puts its name in the title bar, requests the shop's goods, and picks which
 * bottom bar to show from the shopping cart. Network results come back through the base
 * netCallback with request code 1.
 */
package com.dalbevex.member.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.shop.Adapter.GoodsListAdapter;
import com.dalbevex.member.activitys.shop.GoodsCategoryDialog;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MapListItemBean;
import com.dalbevex.member.bean.NetGoodsListBean;
import com.dalbevex.member.manager.ShoppingCartManager;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_details)
public class MemberDetailsActivity extends BaseActivity {

    MapListItemBean.ShopsBean shopsBean;
    GoodsListAdapter goodsListAdapter;
    @ViewInject(R.id.listview)
    ListView mlistview;
    GoodsCategoryDialog  goodsCategoryDialog;
    ShoppingCartManager shoppingCartManager;
    /**
     * Extras key under which the caller must put a Serializable MapListItemBean.ShopsBean; the
     * whole bean is read back, not just an id.
     */
    public static final String TYPE_INTENT_SHOPID = "type_intent_shopid";
    @ViewInject(R.id.bottim_layout_goods)
    View mGoodsView;
    @ViewInject(R.id.bottim_layout_no_goods)
    View mNoGoodsView;
    @Override
    protected void initDatas() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the intent has no extras, so starting this screen without
        // the shop bean fails at this line.
        shopsBean = (MapListItemBean.ShopsBean) getIntent().getExtras().getSerializable(TYPE_INTENT_SHOPID);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        titleBar.setTitleText(shopsBean.getNameX()+"");
        request(shopsBean.getId()+"");

        refShoppingCar(shopsBean.getId()+"");
        goodsCategoryDialog = new GoodsCategoryDialog(this);

    }

    /**
     * Exactly one bottom bar is visible: the "no goods" bar when the cart holds nothing for this
     * shop, otherwise the goods bar.
     */
    private void refShoppingCar(String shopsId) {

        shoppingCartManager = ShoppingCartManager.getInstance();

        if(shoppingCartManager.getShopGoods(shopsBean.getId()).size()==0){

            mNoGoodsView.setVisibility(View.VISIBLE);
            mGoodsView.setVisibility(View.GONE);
        }else{
            mNoGoodsView.setVisibility(View.GONE);
            mGoodsView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void netCallback(int code, BaseBean response) {
        super.netCallback(code, response);
    }

    @Override
    public void netCallbackError(int code) {
        super.netCallbackError(code);
    }
    /**
     * Request code 1 tags this response in netCallback, and the body is parsed as
     * NetGoodsListBean.
     */
    private void request(String shopsId) {
        RequestParams requestParams = new RequestParams("https://api.vendor.example/shop/goods/list");
        requestParams.addBodyParameter("shopId", shopsId);
        reqNetGet(requestParams, 1, NetGoodsListBean.class);
    }

}
