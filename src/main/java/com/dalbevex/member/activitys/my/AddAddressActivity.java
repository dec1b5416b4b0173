/*
 * Lets a logged-in user fill in a delivery address and send it to the server. When the starting
 * intent carries an existing address under TYPE_INTENT, the form is prefilled and the address id
 * is kept in netAddressReq; otherwise the id is 0. City and province are chosen through a
 * CityPicker that offers the hot cities built in initDatas. request() checks the login and each
 * field in turn, copies the form into netAddressReq and posts it as JSON. netCallback closes the
 * screen on request code 3.
 */
package com.dalbevex.member.activitys.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.NetAddAddressBean;
import com.dalbevex.member.bean.NetAddressBean;
import com.dalbevex.member.bean.request.NetAddressReq;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.ui.SwitchButton;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加地址
 */
@ContentView(R.layout.activity_add_address_layout)
public class AddAddressActivity extends NewBaseActivity {


    @ViewInject(R.id.ok)
    TextView mOkBut;
    @ViewInject(R.id.peo_name_et)
    EditText mNameEt;


    @ViewInject(R.id.phone_et)
    EditText mPhoneEt;
    @ViewInject(R.id.city)
    TextView mCityTv;
    @ViewInject(R.id.city_se)
    TextView mCitySeTv;
    @ViewInject(R.id.area)
    TextView maAreaTv;
    @ViewInject(R.id.area_se)
    TextView mAreaSeTv;
    @ViewInject(R.id.address_detail_et)
    EditText mAddressDetailEt;
    @ViewInject(R.id.cell_profile_detail_switch_btn)
    public SwitchButton switchButton;
    /**
     * Request body shared by onCreate, which sets the id, and request(), which fills in the
     * remaining fields before each submit.
     */
    NetAddressReq netAddressReq;

    public static final String TYPE_INTENT = "type_intent";

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.initTitle(this, "添加地址");
        // getExtras() must be non-null here; an intent with no address under the key gives null
        // and takes the add path below.
        NetAddressBean.AddressBean addressBean = (NetAddressBean.AddressBean) getIntent().getExtras().getSerializable(TYPE_INTENT);

        netAddressReq = new NetAddressReq();
        if (addressBean != null) {
            // When editing, the existing id goes with the request. mCityTv shows the city and
            // maAreaTv the province, the same pairing the picker writes.
            netAddressReq.setAddrId(addressBean.getId());
            mNameEt.setText(addressBean.getConsigneeName());
            mPhoneEt.setText(addressBean.getConsigneePhone());
            mCityTv.setText(addressBean.getCity());
            maAreaTv.setText(addressBean.getProvince());
            mAddressDetailEt.setText(addressBean.getAddress());
            switchButton.setChecked(addressBean.isAcquiescent());
        } else {
            // Id 0 marks a new address.
            netAddressReq.setAddrId(0);
        }


        mOkBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });

        // Both selectors open the same picker, which fills city and province together.
        mCitySeTv.setOnClickListener(
                (View v) -> {
                    showAddress(1);
                }
        );
        mAreaSeTv.setOnClickListener(
                (View v) -> {
                    showAddress(2);
                }
        );
    }

    @Override
    protected void initDatas() {
        // Five hot cities are shown at the top of the picker. hotCities is initialised as a field
        // when the activity is constructed, so the list already exists when this runs.
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
    }


    List<HotCity> hotCities = new ArrayList<>();

    public void showAddress(final int action) {
        // The located city is fixed to Beijing rather than read from the device. A pick sets
        // mCityTv to the city name and maAreaTv to its province.
        CityPicker.getInstance()
                .setFragmentManager(getSupportFragmentManager())
                .enableAnimation(true)
                .setLocatedCity(new LocatedCity("北京", "北京", "101010100"))
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        mCityTv.setText(data.getName());
                        maAreaTv.setText(data.getProvince());
                    }

                    @Override
                    public void onLocate() {

                    }
                })
                .show();
    }


    @Override
    protected void initViews() {
    }

    @Override
    public void netCallback(int requestCode, BaseBean baseBean) {
        super.netCallback(requestCode, baseBean);
        // Only code 3, the address request, is handled; on success a toast appears and the screen
        // closes without setting a result.
        if (requestCode == 3) {
            //添加地址
            showToast("添加地址成功");
            finish();
        }
    }

    @Override
    public void netCallbackError(int type) {
        super.netCallbackError(type);

    }

    private void request() {
        // Without a logged-in user the login screen opens and nothing is sent.
        if (UserManager.getInstance().loginUser() == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }

        //检测数据
        if (TextUtils.isEmpty(mNameEt.getText())) {
            showToast("请填写姓名");
            return;
        }

        if (TextUtils.isEmpty(mPhoneEt.getText())) {
            showToast("请填写手机号");
            return;
        }
        // Emptiness is checked first, so an empty field gets the fill-in message and a non-empty
        // value that fails the phone pattern gets the format message.
        if (!StringUtil.isPhoneNumber(mPhoneEt.getText().toString())) {
            showToast("请输入正确的手机号");
            return;
        }

        // City and province share one message, so the user is not told which of the two is
        // missing.
        if (TextUtils.isEmpty(mCityTv.getText())) {
            showToast("请填写地址");
            return;
        }
        if (TextUtils.isEmpty(maAreaTv.getText())) {
            showToast("请填写地址");
            return;
        }
        if (TextUtils.isEmpty(mAddressDetailEt.getText())) {
            showToast("请填写详细地址");
            return;
        }
        netAddressReq.setConsigneeName(mNameEt.getText().toString());
        netAddressReq.setConsigneePhone(mPhoneEt.getText().toString());
        // setProvince is called twice and the second call, with maAreaTv's text, wins. Province
        // therefore ends up as the province text and city as mCityTv's text.
        netAddressReq.setProvince(mCityTv.getText().toString());
        netAddressReq.setCity(mCityTv.getText().toString());
        netAddressReq.setProvince(maAreaTv.getText().toString());
        netAddressReq.setAddress(mAddressDetailEt.getText().toString());
        netAddressReq.setAcquiescent(switchButton.isChecked());

        // The login token goes in the URL path and the form goes in a JSON body, so the
        // Content-Type header is set to match. Request code 3 is the code netCallback checks for.
        RequestParams params = new RequestParams("https://api.shop.example/address/add/" + UserInfo.token);
        String json = new Gson().toJson(netAddressReq);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(json);

        reqNet(params, 3, NetAddAddressBean.class);

    }

}
