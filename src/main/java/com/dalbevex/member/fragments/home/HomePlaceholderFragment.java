/*
 * Shows one home tab's content and starts loading only once the fragment has a view and is visible
 * to the user. setUserVisibleHint and onCreateView both call setParam, which reads the tab number,
 * id list and reports list from the arguments and observes HomePageViewModel. The observed text
 * picks the path: tab 1 fetches a two-column category grid, and any other tab fetches a paged
 * activity list for its report's id. List pages are appended to sList, and the load-more footer
 * adds later pages by incrementing page before each request. The isInit, isVisible and isLoadOver
 * flags let setParam start the load at most once, unless the category request fails and clears
 * isLoadOver.
 */
package com.dalbevex.member.fragments.home;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.CommuniqueListActivity;
import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.adapter.StartReportsAdapter;
import com.dalbevex.member.adapter.StartReportsListAdapter;
import com.dalbevex.member.bean.CartoonClassEntity;
import com.dalbevex.member.bean.HomeActiveEntity;
import com.dalbevex.member.bean.ReportsEntityClass;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.pulllayout.ClassicHoldLoadView;
import com.dalbevex.member.pulllayout.MaterialHeader;
import com.dalbevex.member.utils.ToastUtil;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePlaceholderFragment extends Fragment implements PullRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys shared by newInstance and setParam; both must use the same strings.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_ID = "section_id";
    private HomePageViewModel pageViewModel;
    private PullRefreshLayout refreshLayout;
    private View view;
    private RecyclerView recyclerView;
    /**
     * isVisible mirrors setUserVisibleHint, and isInit becomes true once the view is inflated.
     */
    public boolean isVisible = false;
    public boolean isInit = false;
    /**
     * Set true as soon as setParam starts a load; only getClassData's error path sets it back to
     * false.
     */
    public boolean isLoadOver = false;
    /**
     * Starts at 0: the first list request sends page 0, and each load-more sends page 1, 2 and so
     * on.
     */
    private int page;
    /**
     * Id of the report picked for this tab, sent as activeAttrId and passed to the grid screen as
     * "aid".
     */
    private String classId;
    /**
     * The picked report's mark, handed to StartReportsListAdapter when the list is first built.
     */
    private String type;
    private ClassicHoldLoadView classicLoadView;
    private List<String> classidList = new ArrayList<>();
    private List<ReportsEntityClass.DataBean.AttrsBean> reportsList;

    /**
     * classid must be an ArrayList and reportsList Serializable, or the casts throw
     * ClassCastException. index is 1-based, so the first pager position passes 1.
     */
    public static HomePlaceholderFragment newInstance(int index, List<String> classid, List<ReportsEntityClass.DataBean.AttrsBean> reportsList) {
        HomePlaceholderFragment fragment = new HomePlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        bundle.putStringArrayList(ARG_SECTION_ID, (ArrayList<String>) classid);
        bundle.putSerializable("list",(Serializable) reportsList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The pager can call this before onCreateView; isInit is then still false, so setParam does
     * nothing until onCreateView runs the same check again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        setParam();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept and reused, so the views and the footer are set up only once
        // per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.home_communique, container, false);
            isInit = true;
            initView(view);
            initRefreshLayout(view);
            setParam();
        }

        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * 初始化刷新控件
     */
    private void init(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setTwinkEnable(true);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setAutoLoadingEnable(false);//默认true  列表数量较少时注意设置false
        refreshLayout.setFooterView(new MaterialHeader(getContext().getApplicationContext(), refreshLayout, 5 / 3f));//加载头部文件
        refreshLayout.setFooterShowGravity(0);
        refreshLayout.setFooterFront(true);
        refreshLayout.setMoveWithContent(true);
        refreshLayout.setOnRefreshListener(this);
    }


    /**
     * Pull-to-refresh is turned off and only load-more is on. The footer is kept in
     * classicLoadView so the request callbacks can end its animation or mark the end of the list.
     */
    private void initRefreshLayout(View view) {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setTwinkEnable(true);
        refreshLayout.setAutoLoadingEnable(true);
        refreshLayout.setLoadMoreEnable(true);

        // Converts 60 dp to pixels for the load trigger, e.g. 180 px on a screen with density 3.
        refreshLayout.setLoadTriggerDistance((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        refreshLayout.setHeaderFront(false);
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setFooterView(classicLoadView = new ClassicHoldLoadView(getActivity(), refreshLayout));
        // This anonymous listener handles load-more for the layout set up here.
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoading() {
                // Waits 1000 ms, then asks for the next page. The error callback moves page back,
                // so a failed page is not skipped.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        getHomeStartReports(page);
                    }
                }, 1000);
            }
        });
    }

    /**
     * isLoadOver is set before the async request, so later visibility changes cannot register a
     * second observer while this one is active.
     */
    private void setParam() {
        if (isInit && !isLoadOver && isVisible) {
            isLoadOver = true;
            int index = 1;
            // Scoped to this fragment, so each tab has its own view model and index.
            pageViewModel = ViewModelProviders.of(this).get(HomePageViewModel.class);
            if (getArguments() != null) {
                index = getArguments().getInt(ARG_SECTION_NUMBER);
                classidList = getArguments().getStringArrayList(ARG_SECTION_ID);
                reportsList = (List<ReportsEntityClass.DataBean.AttrsBean>) getArguments().getSerializable("list");
            }
            pageViewModel.setIndex(index);
            // The observer is tied to this fragment's lifecycle. It is removed only in
            // getClassData's error path, which lets the next visible pass add a fresh one.
            pageViewModel.getText().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String text) {

                    // text is read as the 1-based tab index. index - 1 picks the matching entry, so "3"
                    // uses reportsList.get(2). A reportsList shorter than the index throws
                    // IndexOutOfBoundsException.
                    int index = Integer.parseInt(text);
                    classId = "" + reportsList.get(index - 1).getId();
                    // Tab "1" shows the category grid. Every other tab shows the activity list and
                    // also reads the report's mark into type.
                    if(text.equals("1")){
                        getClassData();
                    }else{
                        type = reportsList.get(index - 1).getMark();
                        // The page field stays 0 here, so the first load-more requests page 1.
                        getHomeStartReports(0);
                    }

                }
            });
        }
    }

    /**
     * The footer is placed behind the content for the grid. The response's attrs fill a two-column
     * grid, and a tap opens CommuniqueListActivity with that attr's id and title plus this tab's
     * classId.
     */
    private void getClassData() {
        refreshLayout.setFooterFront(false);
        OkGoUtils.getInstance().getByOkGo( "https://api.app.example/active/list_cartoon_attr",
                null, CartoonClassEntity.class, new Callback<CartoonClassEntity>() {

                    @Override
                    public void onSuccess(final CartoonClassEntity response, int statusCode) {
                        // Only errorCode 0 fills the grid. Other codes leave the screen
                        // unchanged; onError lets the tab load again when it is next shown.
                        if (response.getErrorCode() == 0) {
                            StartReportsAdapter adapter = new StartReportsAdapter(response.getData().getAttrs(), getActivity());
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            recyclerView.setAdapter(adapter);
                            adapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                                @Override
                                public void onItemClick(int position, List<Object> list) {
                                    Intent intent = new Intent(getActivity(), CommuniqueListActivity.class);
                                    // position indexes the same response's attrs list the adapter
                                    // was built from.
                                    intent.putExtra("id", response.getData().getAttrs().get(position).getId());
                                    intent.putExtra("aid",classId);
                                    intent.putExtra("title", response.getData().getAttrs().get(position).getTitle());
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {
                        ToastUtil.showToast("无网络服务！", getActivity());
                        // Removing the observer and clearing isLoadOver lets the next
                        // setUserVisibleHint(true) run setParam again and retry with one new
                        // observer.
                        pageViewModel.getText().removeObservers(HomePlaceholderFragment.this);
                        isLoadOver = false;
                    }
                });
    }

    /**
     * Holds every page loaded so far. The list adapter is built over this same object, so
     * appending to it changes what the adapter shows.
     */
    List<HomeActiveEntity.DataBean.ActivesBean> sList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

    /**
     * Sends activeAttrId=classId and the given page. Only errorCode 0 passes the actives on; any
     * other code leaves the list and the footer as they are.
     */
    private void getHomeStartReports(final int page) {
        HttpParams params = new HttpParams();
        params.put("activeAttrId", classId);
        params.put("page", page);
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.app.example/active/list0", params,
                HomeActiveEntity.class, new Callback<HomeActiveEntity>() {
                    @Override
                    public void onSuccess(HomeActiveEntity homeActiveEntity, int statusCode) {
                        if (homeActiveEntity.getErrorCode() == 0) {
                            setRvHomeNewStartReports(homeActiveEntity.getData().getActives());
                        }
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {
                        // The failed page is asked for again by the next load-more.
                        HomePlaceholderFragment.this.page = page - 1;
                        // Pulls the load-more footer back after the failure.
                        classicLoadView.startBackAnimation();
                        ToastUtil.showToast("无网络服务！", getActivity());
                    }
                });
    }

    /**
     * An empty page calls loadFinish(true) to mark the end of the data. Otherwise the rows are
     * appended to sList; e.g. 20 rows plus 10 new gives start 20 and inserts rows 20 to 29.
     */
    private void setRvHomeNewStartReports(final List<HomeActiveEntity.DataBean.ActivesBean> starTimeEntityList) {
        if (starTimeEntityList.size() == 0) {
            classicLoadView.loadFinish(true);
        } else {
            int start = sList.size();
            sList.addAll(starTimeEntityList);
            // Copies the rows and then empties the caller's list, which is the list taken from the
            // response.
            starTimeEntityList.clear();
            if (recyclerView.getAdapter() instanceof StartReportsListAdapter) {
                // Later pages: the adapter shows sList itself, so only the new rows are bound and
                // the list keeps its scroll position.
                recyclerView.getAdapter().notifyItemRangeInserted(start, sList.size() - start);
                classicLoadView.startBackAnimation();
                return;
            }
            // Reached only before a StartReportsListAdapter is attached, i.e. for the first
            // non-empty page. This path also replaces the grid layout manager.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // The first page builds the layout manager and the adapter over sList.
            final StartReportsListAdapter adapter = new StartReportsListAdapter(sList,type, getActivity());
            if (sList.size() == 0) {
                recyclerView.setAdapter(null);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.notifyItemChanged(sList.size());
                classicLoadView.startBackAnimation();
                adapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onItemClick(int position, List<Object> list) {
                        Intent intent = new Intent(getActivity(), HuoD1_Activity.class);
                        // position indexes sList, which also backs the adapter.
                        intent.putExtra("activeId", "" + sList.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Completes the refresh animation after 3000 ms. The null check covers a layout that has not
     * been found yet.
     */
    @Override
    public void onRefresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }
        }, 3000);
    }

    /**
     * Requests the next page 1000 ms after the footer triggers, as the anonymous listener in
     * initRefreshLayout does.
     */
    @Override
    public void onLoading() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getHomeStartReports(page);
            }
        }, 1000);
    }
}
