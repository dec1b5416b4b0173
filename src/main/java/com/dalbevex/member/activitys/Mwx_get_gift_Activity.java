/*
 * Gift-claim screen. initDatas starts two independent requests: one fills the consignee block from
 * the first saved address, the other lists the gifts in a grid. Tapping the address block opens
 * the address list, and the picked address returns through onActivityResult. Both the address
 * callback and onActivityResult write addressId, which the claim button checks before confirm
 * posts it. A successful claim sets result code 100 and closes the screen.
 */
package com.dalbevex.member.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.AddressListActivity;
import com.dalbevex.member.adapter.GetGiftAdapter;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.AddressEntity;
import com.dalbevex.member.bean.GiftBean;
import com.dalbevex.member.bean.MyDataBean;
import com.dalbevex.member.bean.NetAddressBean;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

public class Mwx_get_gift_Activity extends NewBaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView imgBack;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private TextView tvUserAddress;
    private RecyclerView rvGoodsList;
    private TextView tvGoodsNum;
    private TextView tvPayOrder;
    private View rlAddressLayout;
    /**
     * Stays null until an address is loaded or picked, and the claim button refuses to proceed
     * while it is empty.
     */
    private String addressId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mwx_get_gift);
        ViewUtils.initTitle(activity,"礼包领取");
        tvTitle = findViewById(R.id.tv_title);
        imgBack = findViewById(R.id.img_back);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvUserAddress = findViewById(R.id.tv_user_address);
        rvGoodsList = findViewById(R.id.rv_goods_list);
        tvGoodsNum = findViewById(R.id.tv_goods_num);
        tvPayOrder = findViewById(R.id.tv_pay_order);
        rlAddressLayout = findViewById(R.id.rl_address_layout);
        rlAddressLayout.setOnClickListener(this);

        tvPayOrder.setOnClickListener(this);
    }



    @Override
    protected void initDatas() {
        // The two requests run independently, so their callbacks may arrive in either order.
        getAddress();
        getGiftList();
    }

    /**
     * 获取地址
     */
    private void getAddress() {
        OkGoUtils.getInstance().getByOkGo("https://api.vendor.example/address/list/" + UserInfo.getToken(), null,
                AddressEntity.class, new Callback<AddressEntity>() {
                    @Override
                    public void onSuccess(AddressEntity addressBean, int statusCode) {
                        if (addressBean.getErrorCode() == 0) {
                            // Only the first saved address is used. With none, the name line is
                            // hidden and addressId stays null, so tapping claim shows the "add an
                            // address" toast.
                            if(addressBean.getData().getAddress().size() != 0){
                                AddressEntity.DataBean.AddressBean firstAddress = addressBean.getData().getAddress().get(0);
                                tvUserName.setText("收货人：" + firstAddress.getConsigneeName());
                                tvUserAddress.setText(firstAddress.getProvince() + " " + firstAddress.getCity() + " " + firstAddress.getAddress());
                                tvUserPhone.setText(firstAddress.getConsigneePhone());
                                addressId = firstAddress.getId()+"";
                            }else{
                                tvUserName.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {

                    }
                });
    }

    /**
     * The picked address is matched by resultCode, not requestCode, and comes as a Serializable
     * under "addressBean".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == AddressListActivity.INTENT_ADDRESS_BEAN_CODE) {
                Bundle bundle = data.getExtras();
                NetAddressBean.AddressBean bean = (NetAddressBean.AddressBean) bundle.getSerializable("addressBean");
                // Made visible again in case an empty address list hid it earlier.
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText("收货人：" + bean.getConsigneeName());
                tvUserAddress.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getAddress());
                tvUserPhone.setText(bean.getConsigneePhone());
                addressId = bean.getId()+"";
            }

        }
    }

    /**
     * 获取礼包列表
     */
    private void getGiftList() {
        OkGoUtils.getInstance().getByOkGo("https://api.vendor.example/pluto/gift_list/"  + UserInfo.getToken(), null,
                GiftBean.class, new Callback<GiftBean>() {
                    @Override
                    public void onSuccess(GiftBean giftBean, int statusCode) {
                        if (giftBean.getErrorCode() == 0) {
                            // The span count equals the number of gifts, so every gift sits in a
                            // single row; 3 gifts give 3 columns. An empty list still gets one
                            // column, as GridLayoutManager rejects 0.
                            rvGoodsList.setLayoutManager(new GridLayoutManager(activity, Math.max(1, giftBean.getData().getGifts().size())));
                            rvGoodsList.setAdapter(new GetGiftAdapter(giftBean.getData().getGifts(),activity));
                            // The item count text uses the same list size that set the grid's
                            // column count.
                            tvGoodsNum.setText("共" + giftBean.getData().getGifts().size() + "件商品");
                        }
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {

                    }
                });
    }

    /**
     * 确认礼包领取
     */
    private void confirm(){
        // onClick only calls this after checking that addressId is non-empty.
        HttpParams params = new HttpParams();
        params.put("addressId",addressId);
        OkGoUtils.getInstance().postByOkGo("https://api.vendor.example/pluto/receive/"  + UserInfo.getToken(), params,
                MyDataBean.class, new Callback<MyDataBean>() {
                    @Override
                    public void onSuccess(MyDataBean response, int statusCode) {
                        // An accepted claim returns result code 100 to the caller and closes the
                        // screen; a refused one only shows the server message.
                        if (response.getErrorCode() != 0) {
                            ToastUtil.showToast(response.getMessage(), activity);
                            return;
                        }
                        Intent intent = new Intent();
                        setResult(100,intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address_layout:
                // The address picked there comes back through onActivityResult.
                ActivityStackTrace.gotoAddressListActivity(activity);
                break;
            case R.id.tv_pay_order:
                // TextUtils.isEmpty treats both null and "" as missing, so a claim goes out only
                // once some address id has been set.
                if(!TextUtils.isEmpty(addressId)){
                    confirm();
                }else{
                    ToastUtil.showToast("请添加收货地址！",activity);
                }
                break;
        }
    }
}
