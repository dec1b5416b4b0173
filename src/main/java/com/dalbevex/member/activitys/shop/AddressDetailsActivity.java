/*
 * Shows one shop's position on a Baidu map. onCreate reads the shop from the intent extras under
 * TYPE_INTENT. initViews then turns the shop's comma-separated gps text into location data for the
 * map's location layer, so it depends on shopsBean already being set. The network callbacks only
 * pass through to the base class.
 */
package com.dalbevex.member.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MapListItemBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 地址详情页面
 */
@ContentView(R.layout.activity_address_details_layout)
public class AddressDetailsActivity extends BaseActivity {

    @ViewInject(R.id.bmapView)
    MapView mMapView;

    BaiduMap mBaiduMap;

    MapListItemBean.ShopsBean shopsBean;

    public static final String TYPE_INTENT = "type_intent";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras holding a serialized ShopsBean under TYPE_INTENT, because
        // getExtras() is dereferenced directly and the value is cast.
        shopsBean = (MapListItemBean.ShopsBean) getIntent().getExtras().getSerializable(TYPE_INTENT);
    }

    @Override
    protected void initViews() {

        mBaiduMap = mMapView.getMap();

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 构造定位数据
        String[] gps = shopsBean.getGps().split(",");
        // The gps text is split on commas: part 0 is the latitude and part 1 the longitude. For
        // example "31.2,121.5" gives latitude 31.2 and longitude 121.5. Text with no comma or with
        // non-numeric parts throws. The direction is always 100.
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100).latitude(Double.parseDouble(gps[0]))
                .longitude(Double.parseDouble(gps[1])).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void netCallback(int nettype, BaseBean baseBean) {
        super.netCallback(nettype, baseBean);
    }

    @Override
    public void netCallbackError(int nettype) {
        super.netCallbackError(nettype);
    }
}
