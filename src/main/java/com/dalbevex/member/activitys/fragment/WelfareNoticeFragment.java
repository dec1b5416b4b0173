/*
 * Lists welfare notices (request type 1) for the current user. Tapping one marks it read, calls
 * upBadge2 on the host when it was unread, and opens the membership or coupon screen by welfare
 * type. Unlike the system tab, it loads only once, from initData. The local flag set on tap is
 * therefore what stops a second tap on the same notice from lowering the badge again. It must be
 * hosted by InfoActivity, since the tap handler casts to that class.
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
import com.dalbevex.member.activitys.InfoActivity;
import com.dalbevex.member.activitys.my.MyMembersActivity;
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

@ContentView(R.layout.fragment_welfare_notice)
public class WelfareNoticeFragment extends BaseFragment {

    @ViewInject(R.id.rv_welfare)
    private RecyclerView rvWelfare;
    /**
     * Notices from the single load. The tap handler reads entries by adapter position and updates
     * their read flag in place.
     */
    List<InfoEntity.DataBean.NoticesBean> list=new ArrayList<>();
    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        HttpParams params = new HttpParams();

        // Type 1 selects welfare notices from the same endpoint the system tab calls with 0.
        params.put("type", "1");
        OkGoUtils.getInstance().getByOkGo("https://api.member-service.example/notice/list/"+ UserInfo.getToken(), params, InfoEntity.class, new Callback<InfoEntity>() {
            @Override
            public void onSuccess(InfoEntity response, int statusCode) {
                // Only error code 0 fills the list. Otherwise, or on a failed request, the view
                // keeps no adapter and shows nothing until initData runs again.
                if (response.getErrorCode()==0) {
                    list=response.getData().getNotices();
                    rvWelfare.setLayoutManager(new LinearLayoutManager(getActivity()));
                    final MyInfoAdapter myInfoAdapter = new MyInfoAdapter(list, getActivity());
                    rvWelfare.setAdapter(myInfoAdapter);
                    myInfoAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                        @Override
                        public void onItemClick(int position, List<Object> items) {
                            // Posts the read mark first. Badge 2 drops only if the local flag says
                            // the notice was unread; the flag is then set, as the list is not
                            // reloaded.
                            isChecked(list.get(position).getId());
                            //减角标
                            if (!list.get(position).isChecked()){
                                ((InfoActivity)getActivity()).upBadge2();
                                list.get(position).setChecked(true);
                            }
                            // Type 0 opens the membership screen and type 1 the coupon screen. Any
                            // other type only gets the read mark and badge step.
                            if (list.get(position).getWealType()==0){
                                //跳转到我的会员
                                startActivity(new Intent(getActivity(), MyMembersActivity.class));
                            }else if (list.get(position).getWealType() == 1){
                                //跳转到我的优惠券
                                ActivityStackTrace.gotoCouponActivity(getActivity());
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
    @Override
    protected void initViews() {
    }
    /**
     * Fire-and-forget read mark. It posts the notice id with the token in the path, tagged with
     * this fragment so it can be cancelled by tag, and the reply body is ignored.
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
