/*
 * Search screen for shop goods. On start it fetches the hot keywords and the user's recent
 * keywords from the server in one request and shows them as tappable lists. A submitted query or a
 * tapped keyword goes to ss_Shop, which swaps that keyword panel for a results list or a no-result
 * view. The SearchView listener copies the query text into title, and submit searches with that
 * stored value. Clearing history empties latelyList locally, asks the server to clear it, then
 * reloads both lists through getHotList; the token read in initViews goes with every request.
 */
package com.dalbevex.member.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.flowlayout.FlowLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PutRequest;
import com.dalbevex.member.R;
import com.dalbevex.member.adapter.HotListAdapter;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.adapter.SearchLatelyAdapter;
import com.dalbevex.member.adapter.SearchNewShopAdapter;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.Home_listBean;
import com.dalbevex.member.bean.HotEntity;
import com.dalbevex.member.bean.SearchBeanNew;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索
 */

@ContentView(R.layout.activity_search)
public class SearchActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * The inner text field of this SearchView is looked up as et_ss in initViews, so keyword taps
     * can write into it.
     */
    @ViewInject(R.id.et_search)
    private SearchView et_search;
    @ViewInject(R.id.rv_search)
    private RecyclerView rv_list;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.llayout_search)
    private View ll_search;
    @ViewInject(R.id.img_ss_back)
    private ImageView img_back;
    @ViewInject(R.id.ll_nodata)
    private View nodata_layout;
    @ViewInject(R.id.rv_zuijin1)
    private RecyclerView rv_lately_list;
    @ViewInject(R.id.rv_zuijin2)
    private RecyclerView rv_hot_list;
    @ViewInject(R.id.img_remove)
    private ImageView img_remove;

    private Activity activity = this;
    private List<Home_listBean.DataBean.ShopsBean> list = new ArrayList<>();
    private List<String> latelyList = new ArrayList<>();     //最近搜索集合
    private List<HotEntity.DataBean.HotKeywordsBean> hotList = new ArrayList<>();
    private HotListAdapter adapter;
    /**
     * Inner EditText of et_search; setting its text fires onQueryTextChange, which keeps title in
     * step with what is shown.
     */
    private EditText et_ss;
    /**
     * Empty until initViews reads it from UserManager; every request sends it as the token
     * parameter.
     */
    private String token = "";
    private SearchLatelyAdapter latelyAdapter;
    /**
     * Last text seen by onQueryTextChange; submit searches with this value, and the tv_search
     * click resets it to an empty string.
     */
    String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarLightMode(activity);

    }

    @Override
    protected void initViews() {
        removeUnderLine();
        token = UserManager.getInstance().accessToken();
        // search_src_text is the SearchView's own text field; it is looked up here, after view
        // injection has set et_search.
        et_ss = et_search.findViewById(R.id.search_src_text);

        tv_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_remove.setOnClickListener(this);
        setClick();

    }

    private void setClick() {
        et_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Searches with the stored title, which onQueryTextChange has already set to the
                // current text; returning false keeps the SearchView's default submit handling.
                ss_Shop(title);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptying the query brings back the recent and hot keyword panel and hides the
                // results list and the no-result view.
                if (newText == null || "".equals(newText)) {
                    ll_search.setVisibility(View.VISIBLE);
                    rv_list.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                }
                title = newText;
                // Any edit blanks tv_search; a finished search sets it back to the cancel label.
                tv_search.setText("");
                return false;
            }
        });


    }

    @Override
    protected void initDatas() {

        getHotList();


    }

    /**
     * Making the search_plate background transparent hides the line drawn under the SearchView
     * text; the null check covers a layout without that id.
     */
    private void removeUnderLine() {
        View view = et_search.findViewById(R.id.search_plate);
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 热门列表
     */
    private void getHotList() {

        // One call feeds both lists: getHotKeywords fills the hot list and getKeywords the recent
        // list.
        GetRequest getRequest = OkGo.get("https://api.shop.example/shop/pre_search/").tag(this);
        getRequest.params("token", token);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                Log.i("lately", json);
                HotEntity entity = JsonUtils.parse(json, HotEntity.class);
                // errorCode 0 means success; any other code shows the server's message and leaves
                // both lists as they were.
                if (entity.getErrorCode() == 0) {
                    hotList = entity.getData().getHotKeywords();
                    // Recent keywords are appended rather than replaced, so a reload depends on
                    // remove_LatelyList clearing latelyList first; with no keywords the clear icon
                    // is hidden and the recent adapter is not rebuilt.
                    if (entity.getData().getKeywords() != null) {
                        for (int i = 0; i < entity.getData().getKeywords().size(); i++) {
                            latelyList.add(entity.getData().getKeywords().get(i));
                        }
                        img_remove.setVisibility(View.VISIBLE);
                        setLatelyList();
                    } else {
                        img_remove.setVisibility(View.GONE);
                    }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rv_hot_list.setLayoutManager(linearLayoutManager);
                        // A new adapter is built on each load because hotList is replaced by the
                        // parsed list rather than refilled.
                        adapter = new HotListAdapter(hotList);
                        rv_hot_list.setAdapter(adapter);
                        adapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                            @Override
                            public void onItemClick(int position, List<Object> data) {
                                // Search first, then fill the field; setting the text fires
                                // onQueryTextChange, which sets title to the keyword and blanks
                                // tv_search until the result arrives.
                                ss_Shop(hotList.get(position).getName());
                                et_ss.setText(hotList.get(position).getName());
                            }
                        });
                    } else {
                        showToast(entity.getMessage());
                    }

                }


        } );

    }


    /**
     * 最近记录列表
     */
    private void setLatelyList() {

        // FlowLayoutManager lays the recent keywords out in flowing rows instead of a single
        // column.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        rv_lately_list.setLayoutManager(flowLayoutManager);
        latelyAdapter = new SearchLatelyAdapter(latelyList);
        rv_lately_list.setAdapter(latelyAdapter);
        latelyAdapter.notifyDataSetChanged();
        latelyAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position, List<Object> data) {

                // Same order as a hot keyword tap: search, then put the keyword into the field so
                // title matches it.
                ss_Shop(latelyList.get(position));
                et_ss.setText(latelyList.get(position));
            }
        });


    }

    /**
     * 获取搜所产品
     */
    private void ss_Shop(String keyword) {
        // The keyword goes to the server as the title parameter alongside the token.
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("title", keyword);
        OkGoUtils.getInstance().getByOkGoisDialog(activity, "https://api.shop.example/shop/search_shop_goods", params,
                SearchBeanNew.class, new Callback<SearchBeanNew>() {
            @Override
            public void onSuccess(SearchBeanNew sbn, int statusCode) {
                // Both result branches hide the keyword panel and set tv_search to the cancel
                // label, so tapping it next clears the query; a non-zero errorCode changes nothing
                // on screen.
                if (sbn.getErrorCode() == 0) {
                    if (sbn.getData().getShopGoods().size() != 0) {
                        // A fresh layout manager and adapter are set on each search, so the list
                        // shows only the latest response.
                        rv_list.setLayoutManager(new LinearLayoutManager(activity));
                        SearchNewShopAdapter searchShopAdapter = new SearchNewShopAdapter(sbn.getData().getShopGoods(), activity);
                        rv_list.setAdapter(searchShopAdapter);
                        ll_search.setVisibility(View.GONE);
                        rv_list.setVisibility(View.VISIBLE);
                        nodata_layout.setVisibility(View.GONE);
                        tv_search.setText("取消");
                    } else {
                        ll_search.setVisibility(View.GONE);
                        rv_list.setVisibility(View.GONE);
                        nodata_layout.setVisibility(View.VISIBLE);
                        tv_search.setText("取消");
                    }

                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode) {

            }
        });
    }

    /**
     * 移除历史搜索-->清除
     */
    private void remove_LatelyList() {
        // Cleared locally first, so the getHotList reload after the server clears starts from an
        // empty list. The adapter shows latelyList, so it is told at once.
        latelyList.clear();
        if (latelyAdapter != null) {
            latelyAdapter.notifyDataSetChanged();
        }

        HttpParams params = new HttpParams();
        params.put("token", token);
        // A PUT carrying the token asks the server to drop the stored keywords.
        PutRequest request = OkGo.put("https://api.shop.example/shop/clear_keywords/").tag(this);

        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Both lists reload only after the server answers with success; since latelyList
                // is already empty, the reload refills it from what the server still returns.
                getHotList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, img_remove clears history, and tv_search clears the query; the
        // empty text then restores the keyword panel through onQueryTextChange.
        switch (v.getId()) {
            case R.id.img_ss_back:
                finish();
                break;
            case R.id.img_remove:
                //移除历史搜索-->清除
                remove_LatelyList();
                break;
            case R.id.tv_search:
                et_ss.setText("");
                title = "";
                break;
        }
    }
}
