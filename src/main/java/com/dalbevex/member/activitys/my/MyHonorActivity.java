/*
 * Lists the user's achievements grouped by category in an expandable list. request() fetches the
 * glory list with the user's token under request code 1, both on first load and on
 * pull-to-refresh. netCallback buckets the entries by category id, wraps each bucket as a
 * GroupGlory and installs a fresh adapter. It then expands every group and consumes group clicks
 * so no group can collapse. The refresh spinner is stopped on success and on error. A token error
 * shows a snackbar asking the user to log in again.
 */
package com.dalbevex.member.activitys.my;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.baoyz.widget.PullRefreshLayout;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.GloryListBean;
import com.dalbevex.member.bean.GroupGlory;
import com.dalbevex.member.fragments.Adapter.HonorListAdapter;
import com.dalbevex.member.fragments.HonorFragment;
import com.dalbevex.member.utils.SnackbarUtils;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_honor)
public class MyHonorActivity extends NewBaseActivity {
    @ViewInject(R.id.expand_list)
    ExpandableListView expandableListView;
    HonorListAdapter honorListAdapter;
    @ViewInject(R.id.swipeRefreshLayout)
    PullRefreshLayout mPullRefreshLayout;

    /**
     * Returns a new HonorFragment, not an instance of this activity.
     */
    public static HonorFragment newInstance() {
        return new HonorFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(this, "星迷成就");
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh re-sends the same request, and the reply rebuilds the whole list.
                request();
            }
        });
        mPullRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.com_color_yellow));
    }

    @Override
    protected void initDatas() {
        request();
    }

    @Override
    public void netCallback(int request_code, BaseBean bean) {
        super.netCallback(request_code, bean);
        if (request_code == 1) {
            GloryListBean gloryList = (GloryListBean) bean;

            // 按成就分类归组
            HashMap<Integer, ArrayList<GloryListBean.GlorysBean>> gloryHashMap = new HashMap<>();
            GloryListBean.GlorysBean glorysBean;

            // Groups entries by category id while keeping their order inside each group. For
            // example, entries a, b, c with categories 3, 5, 3 give {3: [a, c], 5: [b]}.
            for (int i = 0; i < gloryList.getGlorys().size(); i++) {
                glorysBean = gloryList.getGlorys().get(i);
                if (!gloryHashMap.containsKey(glorysBean.getGloryCategory().getId())) {
                    ArrayList<GloryListBean.GlorysBean> beanArrayList = new ArrayList<>();
                    gloryHashMap.put(glorysBean.getGloryCategory().getId(), beanArrayList);
                }

                gloryHashMap.get(glorysBean.getGloryCategory().getId()).add(glorysBean);
            }


            ArrayList<GroupGlory> groupGloryList = new ArrayList<>();
            // Groups come out in HashMap key order, which isn't guaranteed to match the order the
            // server sent.
            for (Integer gloryCategoryId : gloryHashMap.keySet()) {
                ArrayList<GloryListBean.GlorysBean> item = gloryHashMap.get(gloryCategoryId);
                GroupGlory glory = new GroupGlory();
                glory.gloryCategoryId = gloryCategoryId;
                glory.glorysBeanList = item;
                groupGloryList.add(glory);
            }

            // A new adapter is built on every reply, so a refresh replaces the previous groups
            // rather than appending to them.
            honorListAdapter = new HonorListAdapter(activity);
            honorListAdapter.setGroupGloryList(groupGloryList);
            expandableListView.setAdapter(honorListAdapter);
            ((BaseExpandableListAdapter) expandableListView.getExpandableListAdapter()).notifyDataSetChanged();
            mPullRefreshLayout.setRefreshing(false);
            // Runs after setAdapter, because group positions refer to the adapter that was just
            // set.
            for (int i = 0; i < groupGloryList.size(); i++) {
                expandableListView.expandGroup(i);
            }

            // 分组始终展开，屏蔽点击收起
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                    // Returning true consumes the click, so the list never toggles a group's
                    // expanded state.
                    return true;
                }
            });
        }
    }

    @Override
    public void netCallbackError(int request_code) {
        super.netCallbackError(request_code);
        // Stops the spinner so a failed refresh doesn't keep it showing.
        mPullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void netCallbackError(int request_code, String error_message) {
        super.netCallbackError(request_code, error_message);
        if (request_code == 1) {
            // Only this exact server message triggers the snackbar; any other message is handled
            // by super alone.
            if( error_message.equals("token错误")){
                SnackbarUtils.Long(snackbarAnchor, "账号已在另一台设备登录，请重新登录").show();
            }

        }
    }

    /**
     * The view the login snackbar is anchored to, injected like the other views.
     */
    @ViewInject(R.id.fl_view)
    View snackbarAnchor;

    public void request() {
        // The token is put in the URL path and sent as a GET request with code 1, so the reply
        // reaches the request_code == 1 branch.
        reqNetGet(new RequestParams("https://api.fanclub.example/glory/list/" + UserInfo.token), 1, GloryListBean.class);
    }

}
