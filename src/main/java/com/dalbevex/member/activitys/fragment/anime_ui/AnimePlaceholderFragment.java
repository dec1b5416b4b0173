/*
 * Shows one page of a paged activity list inside a tabbed pager. newInstance stores the 1-based
 * page index and the tab titles in the fragment arguments, and onCreate passes the index to an
 * AnimePageViewModel. onCreateView observes that model's text, parses it as a page number and
 * fetches that page. A successful response rebuilds the RecyclerView, and tapping a row opens
 * HuoD1_Activity for that activity. The filter ids come from static fields of
 * CommuniqueListActivity, so they must be set before any page loads.
 */
package com.dalbevex.member.activitys.fragment.anime_ui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.CommuniqueListActivity;
import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.adapter.MyCommuniqueAdapter;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.bean.AnimeEntity;
import com.dalbevex.member.bean.StartShopEntity;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.List;

public class AnimePlaceholderFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private RecyclerView rv_anime_selection;
    private List<StartShopEntity.DataBean.ShopsBean> shopList = new ArrayList<>();

    private AnimePageViewModel pageViewModel;

    /**
     * The list is cast to ArrayList so it can go into the Bundle, so callers must pass an
     * ArrayList or this throws ClassCastException. The index is 1-based, because
     * AnimeSectionsPagerAdapter passes position + 1.
     */
    public static AnimePlaceholderFragment newInstance(int index, List<String> list) {
        AnimePlaceholderFragment fragment = new AnimePlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        bundle.putStringArrayList("list", (ArrayList<String>) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = ViewModelProviders.of(this).get(AnimePageViewModel.class);
        // Falls back to page 1 when the fragment was created without arguments.
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pageViewModel.setIndex(index);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_anime, container, false);
        ScreenAdapterTools.getInstance().reset(getActivity());
        ScreenAdapterTools.getInstance().loadView(root);
        rv_anime_selection = root.findViewById(R.id.rv_anime_selection);
        pageViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // The emitted string must be a decimal integer, or parseInt throws
                // NumberFormatException. Each emission fetches a page again.
                getHomeStartReports(Integer.parseInt(s));
            }
        });
        return root;
    }


    // 按页加载活动列表
    private void getHomeStartReports(int page) {
        HttpParams params = new HttpParams();
        params.put("activeAttrId", CommuniqueListActivity.aid);
        params.put("cartoonAttrId", CommuniqueListActivity.cid);
        // The 1-based index is sent as the page number minus one, so the first tab requests page 0
        // and the third tab requests page 2.
        params.put("page", page - 1);
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.app.example/active/list0", params, AnimeEntity.class, new Callback<AnimeEntity>() {
            @Override
            public void onSuccess(AnimeEntity entity, int statusCode) {
                // Only errorCode 0 updates the list; any other code leaves the earlier contents on
                // screen.
                if (entity.getErrorCode() == 0) {
                    setRvHomeNewStartReports(entity.getData().getActives());
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode) {

            }
        });
    }

    /**
     * Each call builds a new layout manager and a new adapter, so the latest response replaces the
     * rows on screen instead of adding to them.
     */
    private void setRvHomeNewStartReports(final List<AnimeEntity.DataBean.ActivesBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //禁止嵌套滚动
        rv_anime_selection.setNestedScrollingEnabled(false);
        rv_anime_selection.setLayoutManager(manager);
        MyCommuniqueAdapter adapter = new MyCommuniqueAdapter(list, getActivity());
        rv_anime_selection.setAdapter(adapter);
        adapter.notifyItemChanged(list.size());
        adapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onItemClick(int position, List<Object> data) {
                Intent intent = new Intent(getActivity(), HuoD1_Activity.class);
                // position indexes the captured list, which is the same list the adapter was built
                // from, so the row and the entry always match. The id is sent as a string, while
                // sort is passed unchanged as "which".
                intent.putExtra("activeId",""+list.get(position).getId());
                intent.putExtra("cid",CommuniqueListActivity.cid);
                intent.putExtra("which",list.get(position).getSort());
                startActivity(intent);
            }
        });
    }

}
