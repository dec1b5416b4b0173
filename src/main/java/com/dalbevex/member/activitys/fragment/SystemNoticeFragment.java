/*
 * Lists system notices (request type 0) for the current user. Tapping one marks it read on the
 * server, calls upBadge1 on the host if the local flag says unread, and opens a screen chosen by
 * the notice's system type. The list is reloaded on every onResume. The fragment must be hosted by
 * InfoActivity, because the tap handler casts its activity to that class. The list field holds the
 * notices from the latest load, and the tap handler indexes into it by adapter position.
 */
package com.dalbevex.member.activitys.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.activitys.InfoActivity;
import com.dalbevex.member.activitys.my.AboutActivity;
import com.dalbevex.member.adapter.MyInfoAdapter;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.InfoEntity;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_system_notice)
public class SystemNoticeFragment extends BaseFragment {


    @ViewInject(R.id.rv_system)
    private RecyclerView rvSystem;

    /**
     * Notices from the latest successful load. Each reload replaces the whole list rather than
     * merging into it.
     */
    List<InfoEntity.DataBean.NoticesBean> list=new ArrayList<>();

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Because of this reload, read flags changed on the server show up when the user returns
        // from the screen a tap opened.
        getData();
    }

    private void getData() {
        HttpParams params = new HttpParams();
        // Type 0 selects this tab's notices. The welfare tab sends 1 to the same endpoint.
        params.put("type", "0");
        OkGoUtils.getInstance().getByOkGo("https://api.member-service.example/notice/list/"+ UserInfo.getToken(), params, InfoEntity.class, new Callback<InfoEntity>() {
            @Override
            public void onSuccess(InfoEntity response, int statusCode) {
                if (response.getErrorCode()==0) {
                    list = response.getData().getNotices();
                    rvSystem.setLayoutManager(new LinearLayoutManager(getActivity()));
                    final MyInfoAdapter myInfoAdapter = new MyInfoAdapter(list, getActivity());
                    rvSystem.setAdapter(myInfoAdapter);
                    myInfoAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                        @Override
                        public void onItemClick(int position, List<Object> items) {
                            // Sends the read mark without waiting for a reply. The badge check
                            // that follows reads the local flag, which this handler never changes,
                            // so a new flag value only arrives with the next onResume reload.
                            isChecked(list.get(position).getId());
                            //减角标
                            if (!list.get(position).isChecked()){
                                ((InfoActivity)getActivity()).upBadge1();
                            }
                            // Each system type opens a different screen. Type 0 takes no extras
                            // and type 1 passes the shop id. Type 2 passes goods and shop ids as
                            // Strings. Type 3 passes the activity id as a String, with banner set
                            // to the int 0. Any other type opens nothing and only does the read
                            // mark and badge step.
                            if (list.get(position).getSystemType() == 0) {
                                //全站公告
                                startActivity(new Intent(getActivity(), AboutActivity.class));
                            } else if (list.get(position).getSystemType() == 1) {
                                //店铺公告
                                ActivityStackTrace.gotoShopDetailsActivity(getActivity(), list.get(position).getShopId());
                            } else if (list.get(position).getSystemType() == 2) {
                                //商品公告
                                ActivityStackTrace.gotoGoodsDetailsActivity(getActivity(),""+list.get(position).getGoodsId(),""+list.get(position).getShopId());
                            } else if (list.get(position).getSystemType() == 3) {
                                //活动公告
                                Intent intent = new Intent(getActivity(), HuoD1_Activity.class);
                                intent.putExtra("banner", 0);
                                intent.putExtra("activeId",""+list.get(position).getActiveId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });

    }
    /**
     * Posts the notice id to the check endpoint, with the token in the path. The request is tagged
     * with this fragment so OkGo can cancel it by tag, and its reply is ignored.
     */
    private void isChecked(int noticeId) {//标记已读
        OkGo.<String>post("https://api.member-service.example/notice/check/"+ UserInfo.getToken())
                .tag(this)
                .params("noticeId",noticeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }
}
