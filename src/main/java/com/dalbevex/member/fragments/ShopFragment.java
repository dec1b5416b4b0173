/*
 * Shows shops as a list under a map header, and lets the user open a shop from either a list row
 * or a map marker. initViews copies the custom map style into app storage and registers its path
 * before inflating the header that holds the map, then wires marker clicks and pull-to-refresh.
 * initData makes the first fetch of page "0", and each successful fetch replaces arrayList, the
 * list adapter and every map marker. arrayList is the shared state: a list row at position p maps
 * to shop p-1 because of the header, and a marker maps to the shop at its own index in
 * markersList.
 */
package com.dalbevex.member.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baoyz.widget.PullRefreshLayout;
import com.dalbevex.member.App;
import com.dalbevex.member.R;
import com.dalbevex.member.adapter.HomeListAdapter;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.Home_listBean;
import com.dalbevex.member.fragments.Adapter.MapListAdapter;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.ActivityStackTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
* 主页-地图模式
*  */
@ContentView(R.layout.fragment_shop)
public class ShopFragment extends BaseFragment implements BaiduMap.OnMarkerClickListener{


    @ViewInject(R.id.listview)
    private ListView mMapListView;

    @ViewInject(R.id.pb_up)
    private ProgressBar progressBar;
    @ViewInject(R.id.pull_layout)
    private PullRefreshLayout pull_layout;

    private View mHeadView;

    /**
     * Markers kept in the same order as arrayList and rebuilt by setMarker; onMarkerClick relies
     * on marker i belonging to shop i.
     */
    private List<Marker> markersList = new ArrayList<>();
    private List<LatLng> list = new ArrayList<LatLng>();

    public BaiduMap mBaiduMap;

    public TextureMapView mMapView = null ;
    public Marker mMarker;
    /**
     * Current shop page, replaced as a whole by each successful fetch and read by both the row
     * click handler and the marker click handler.
     */
    ArrayList<Home_listBean.DataBean.ShopsBean> arrayList = new ArrayList<>();

    MapListAdapter mapListAdapter;

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        //自定义地图文件
        setMapCustomFile(getActivity(), "custom_map_config.json");
        // The map sits in a list header, so it scrolls with the shops and shifts every row
        // position by one.
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.main_shop_map_layout, null);
        mMapListView.addHeaderView(mHeadView);
        mMapView = mHeadView.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);

        // Places the my-location dot at the coordinates held by App, with a fixed direction of
        // 100; this fragment sets it only once, here.
        MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(App.getInstance().latitude).longitude(App.getInstance().longitude).build();
        mMapView.getMap().setMyLocationData(locData);

        TextureMapView.setMapCustomEnable(true);
        // Refresh always reloads page "0", so it replaces the shown shops rather than adding to
        // them.
        pull_layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeList("0");
            }
        });
        pull_layout.setRefreshStyle(3);
    }

    @Override
    protected void initData() {
        getHomeList("0");
        mMapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header added in initViews: tapping the first shop row
                // gives position 1, which maps to arrayList index 0.
                ActivityStackTrace.gotoShopDetailsActivity(getActivity(),arrayList.get(position-1).getId());
            }
        });
    }

    /**
     * The page is appended to the URL path, so "0" requests .../shop/list/0.
     */
    private void getHomeList( String page){
        String url = "https://api.memberapp.example/shop/list/"+page;
        OkGoUtils.getInstance().getByOkGo(getActivity(), url, null, Home_listBean.class,new Callback<Home_listBean>() {
            @Override
            public void onSuccess(Home_listBean response, int statusCode) {
                // Only a zero error code replaces the data, shows the list and redraws the
                // markers; any other code keeps the old list, but the spinner is still stopped
                // below.
                if (response.getErrorCode() == 0){
                    arrayList = response.getData().getShops();
                    HomeListAdapter adapter = new HomeListAdapter(getActivity(), arrayList);
                    mMapListView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                    pull_layout.setVisibility(View.VISIBLE);
                    //刷新后更新Markers
                    setMarker();
                }
                pull_layout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex,int statusCode) {
                pull_layout.setRefreshing(false);
            }
        });
    }

    /**
     * Clears every overlay on the map and builds one marker per shop from arrayList, so it has to
     * run after arrayList is replaced.
     */
    private void setMarker(){
        if (mMarker != null){
            mMarker = null;
        }
        if (mBaiduMap != null){
            mBaiduMap.clear();
        }
        // 添加标记覆盖物
        markersList.clear();
        for(int i=0;i<arrayList.size();i++) {
            String gps = arrayList.get(i).getGps();
            // gps holds "longitude,latitude", and a missing or empty value falls back to "0,0";
            // for example "120.5, 30.2" gives lon 120.5 and lat 30.2 after trimming.
            if (gps == null || gps.equals("")) gps = "0,0";
            String[] lonLat = gps.split(",");
            Log.i("testLonLat", lonLat[0]+"");
            double lon = Double.parseDouble(lonLat[0].trim());
            double lat = Double.parseDouble(lonLat[1].trim());
            list.add(new LatLng(lat, lon));
            Log.v("marker", "setMarker : lat : " + list.get(i).latitude + " lon : " + list.get(i).longitude);
            LatLng latLng = new LatLng(lat, lon);
            BitmapDescriptor mCurrentMarker = null;
            // Type 1 and type 2 shops get their own icons; every other type uses the small default
            // marker.
            if (arrayList.get(i).getType()==1) mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker_xing);
            else if (arrayList.get(i).getType()==2) mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker_robot);
            else mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.markerxiao);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(mCurrentMarker);
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.jump);
            // addOverlay returns an overlay, which is a Marker here because the options are
            // MarkerOptions.
            mMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
            markersList.add(mMarker);
        }
    }

    /**
     * 设置自定义地图文件
     */
    private void setMapCustomFile(Context context, String customFileName) {
        // Reads the asset customConfigdir/<name> into memory and writes it to <filesDir>/<name>,
        // deleting any older copy first, then hands that file path to the map as its style.
        FileOutputStream out = null;
        InputStream inputStream = null;
        String filesDir = null;
        try {
            inputStream = context.getAssets().open("customConfigdir/" + customFileName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filesDir = context.getFilesDir().getAbsolutePath();
            File file = new File(filesDir + "/" + customFileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            //将自定义样式文件写入到应用文件目录中
            out = new FileOutputStream(file);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 设置自定义样式文件的具体路径
        TextureMapView.setCustomMapStylePath(filesDir + "/" + customFileName);
    }

    @Override
    public void netCallbackError(int requestCode) {
        super.netCallbackError(requestCode);
    }

    @Override
    public void onSelect() {
        super.onSelect();
        Log.i("Testi", "shop ss");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Finds the tapped marker by id in markersList and opens the shop at the same index in
        // arrayList; the method returns false in every case.
        for(int i=0;i< markersList.size();i++) {
            if (marker.getId() == markersList.get(i).getId()) {
                ActivityStackTrace.gotoShopDetailsActivity(getActivity(), arrayList.get(i).getId());
            }
        }
        return false;
    }
}
