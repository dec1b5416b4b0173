/*
 * Shows two shop lists, both fetched from the same filter endpoint but with different attrIds,
 * plus a banner image for the selected shop; tapping the banner opens that shop's details.
 * initViews wires the two adapters so that picking a row in one list clears the mark in the other
 * and updates the banner and shopid. initData starts both requests, and each success callback
 * fills its own list, adapter and expand label. When a list has more than 8 shops, a short slice
 * is shown first and the label switches between that slice and the full list.
 */
package com.dalbevex.member.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.StartShopEntity;
import com.dalbevex.member.fragments.Adapter.StartShopAdapter;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.ui.view.ImageViewPlus;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 荣誉墙
 */
@ContentView(R.layout.starshop_fragment_new)
public class HonorFragment_new extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.rv_start)
    private RecyclerView rvStart;

    /**
     * adapter_s shows the list fetched with "18" in rvStart, and adapter_a shows the "13" list in
     * rvAnime; each adapter keeps its own selected position.
     */
    private StartShopAdapter adapter_s;
    private StartShopAdapter adapter_a;

    @ViewInject(R.id.rv_anime)
    private RecyclerView rvAnime;
    @ViewInject(R.id.rv_top_goods)
    private RecyclerView rvTopGoods;

    @ViewInject(R.id.img_shop_banner)
    private ImageViewPlus imgShopBanner;

    @ViewInject(R.id.tv_to_view_a)
    private TextView tvToViewA;
    @ViewInject(R.id.tv_to_view_s)
    private TextView tvToViewS;

    /**
     * These are not the current state: true means the next tap on the label shows the full list,
     * and false means it shows the short slice. They are set in onSuccess and flipped in onClick.
     */
    private boolean startExpanded;
    private boolean animeExpanded;

    /**
     * listS and listA hold the full response lists. listSv and listAv hold what is shown while
     * collapsed: either a prefix of the full list, or the full list itself when it has 8 or fewer
     * shops.
     */
    private List<StartShopEntity.DataBean.ShopsBean> listS = new ArrayList<>();
    private List<StartShopEntity.DataBean.ShopsBean> listSv = new ArrayList<>();
    private List<StartShopEntity.DataBean.ShopsBean> listA = new ArrayList<>();
    private List<StartShopEntity.DataBean.ShopsBean> listAv = new ArrayList<>();

    /**
     * Shop id opened by the banner; it stays 0 until the "18" response or a row tap sets it.
     */
    private int shopid;

    public static HonorFragment_new newInstance() {
        return new HonorFragment_new();
    }

    @Override
    protected void initViews() {
        imgShopBanner.setOnClickListener(this);
        tvToViewA.setOnClickListener(this);
        tvToViewS.setOnClickListener(this);
        adapter_s = new StartShopAdapter(getActivity());
        adapter_a = new StartShopAdapter(getActivity());
        adapter_s.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position, List<Object> data) {
                // Only one row across both lists stays marked: setting -1 on the other adapter
                // clears its mark, and both adapters are redrawn.
                adapter_s.setPosition(position);
                adapter_s.notifyDataSetChanged();
                adapter_a.setPosition(-1);
                adapter_a.notifyDataSetChanged();
                // Indexing listS matches the tapped row because the adapter's data starts with the
                // same shops, whether it holds the slice or the full list.
                GlideUtils.imageLoad(getActivity(), listS.get(position).getShopImg(), imgShopBanner);
                shopid = listS.get(position).getId();
            }
        });

        adapter_a.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position, List<Object> data) {
                adapter_a.setPosition(position);
                adapter_a.notifyDataSetChanged();
                adapter_s.setPosition(-1);
                adapter_s.notifyDataSetChanged();
                GlideUtils.imageLoad(getActivity(), listA.get(position).getShopImg(), imgShopBanner);
                shopid = listA.get(position).getId();
            }
        });

    }

    @Override
    protected void initData() {
        // The two requests answer independently and in either order. Each callback touches only
        // its own list, adapter and label, except the "18" one, which also sets the banner and
        // shopid.
        getShopList("13");
        getShopList("18");
    }

    private void getShopList(final String sid) {
        HttpParams mParams = new HttpParams();
        // "type" is fixed. attrIds carries sid, which also chooses the branch in onSuccess.
        mParams.put("type", "3");
        mParams.put("attrIds", sid);
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.member-app.example/shop/filtrate/", mParams, StartShopEntity.class, new Callback<StartShopEntity>() {
            @Override
            public void onSuccess(StartShopEntity result, int statusCode) {
                // A non-zero error code leaves the lists and views as they were, and so does
                // onError below.
                if (result.getErrorCode() == 0) {
                    if (sid.equals("18")) {
                        //明星店
                        // A reply with no shop array shows an empty list.
                        listS = result.getData().getShops() != null ? result.getData().getShops() : new ArrayList<>();
                        // For example, 10 shops give subList(0, 7): the first 7 are shown and the
                        // label is visible. 8 shops are all shown and the label is hidden. subList
                        // is a view backed by listS, not a copy.
                        if (listS.size() > 8) {
                            listSv = listS.subList(0, 7);
                            tvToViewS.setVisibility(View.VISIBLE);
                            startExpanded = true;
                        } else {
                            listSv = listS;
                            tvToViewS.setVisibility(View.GONE);
                            startExpanded = false;
                        }

                        // The banner and shopid default to the first "18" shop; the "13" branch
                        // leaves them unchanged.
                        if (!listS.isEmpty()) {
                            shopid = listS.get(0).getId();
                            GlideUtils.imageLoad(getActivity(), listS.get(0).getShopImg(), imgShopBanner);
                        }
                        // The layout manager and adapter are set again on every successful
                        // response.
                        rvStart.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapter_s.setData(listSv, sid);
                        rvStart.setAdapter(adapter_s);
                    } else {
                        //动漫店
                        listA = result.getData().getShops() != null ? result.getData().getShops() : new ArrayList<>();
                        if (listA.size() > 8) {
                            listAv = listA.subList(0, 7);
                            tvToViewA.setVisibility(View.VISIBLE);
                            animeExpanded = true;
                        } else {
                            listAv = listA;
                            tvToViewA.setVisibility(View.GONE);
                            animeExpanded = false;
                        }
                        rvAnime.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapter_a.setData(listAv, sid);

                        rvAnime.setAdapter(adapter_a);
                    }

                }
            }

            @Override
            public void onError(Throwable t, int statusCode) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the three views given this listener in initViews.
        switch (v.getId()) {
            case R.id.img_shop_banner:
                ActivityStackTrace.gotoShopDetailsActivity(getActivity(), shopid);
                break;
            case R.id.tv_to_view_a:
                if (animeExpanded) {
                    // setData gets the same sid string that the list was loaded with.
                    adapter_a.setData(listA, "13");
                    tvToViewA.setText("收起 >");
                } else {
                    adapter_a.setData(listAv, "13");
                    tvToViewA.setText("更多 >");
                }
                // The flag flips after the choice so the next tap does the opposite. With 10
                // shops, the flag is true after load, so the first tap shows all 10 with the 收起
                // label and the second shows the 7 again.
                animeExpanded = !animeExpanded;
                break;
            case R.id.tv_to_view_s:
                if (startExpanded) {
                    adapter_s.setData(listS, "18");
                    tvToViewS.setText("收起 >");
                } else {
                    adapter_s.setData(listSv, "18");
                    tvToViewS.setText("更多 >");
                }
                startExpanded = !startExpanded;
                break;
        }
    }
}
