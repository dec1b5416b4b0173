/*
 * Shows the member profile page: a header with VIP title, phone number, points and the points
 * still needed, above menu cells that open other screens. refLoginState shows either the logged-in
 * or the logged-out block and fills the header from the user stored in UserManager. getUserInfo
 * fetches the user from the server, stores it and calls refLoginState again. onResume and
 * pull-to-refresh run that fetch only when a user is logged in. Sign-in goes through reqNet with
 * request code 1, and its reply arrives in netCallback or netCallbackError.
 */
package com.dalbevex.member.fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.InfoActivity;
import com.dalbevex.member.activitys.MyCollectionActivity;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.activitys.my.AddressListActivity;
import com.dalbevex.member.activitys.my.SetupActivity;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.UserBean;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.ui.BackgroundView;
import com.dalbevex.member.ui.ProfileDetailCell;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.SnackbarUtils;
import com.dalbevex.member.utils.Toasty;
import com.dalbevex.member.utils.UserInfo;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_user)
public class UserFragment extends BaseFragment {

    @ViewInject(R.id.my_top_levlup)
    TextView myTopLupTv;
    @ViewInject(R.id.my_top_integral)
    TextView myTopIntegralTv;
    @ViewInject(R.id.my_top_reminder)
    TextView myTopReminderTv;
    @ViewInject(R.id.my_top_exp)
    ProgressBar myTopExpPb;
    @ViewInject(R.id.my_top_number)
    TextView myTopNumberTv;
    @ViewInject(R.id.my_order)
    ProfileDetailCell mMyOrder;
    @ViewInject(R.id.my_earnings)
    ProfileDetailCell mMyEarnings;
    @ViewInject(R.id.my_address)
    ProfileDetailCell mMyAddress;
    @ViewInject(R.id.my_honor)
    ProfileDetailCell mMyHonor;
    @ViewInject(R.id.my_sale)
    ProfileDetailCell mMySale;
    @ViewInject(R.id.my_setup)
    ProfileDetailCell mMySetup;
    @ViewInject(R.id.my_collect)
    private ProfileDetailCell myCollect;
    @ViewInject(R.id.my_msg)
    private ProfileDetailCell myMsg;
    @ViewInject(R.id.my_history)
    private ProfileDetailCell myHistory;
    @ViewInject(R.id.my_sign_in)
    ProfileDetailCell mSign;
    @ViewInject(R.id.my_go_login)
    View myGoLoginTv;//登录注册
    @ViewInject(R.id.my_logout)
    View myLogout;
    @ViewInject(R.id.fl_view)
    FrameLayout frameLayout;
    @ViewInject(R.id.my_login)
    View myLogin;

    @ViewInject(R.id.bView)
    BackgroundView mBackgroundView;
    @ViewInject(R.id.swipeRefreshLayout_my)
    PullRefreshLayout mPullRefreshLayoutMy;

    /**
     * Points, and the points mark for the next level, copied from the stored user by refLoginState
     * and raised locally after a sign-in.
     */
    int score;
    int nextDefine;
    UserBean userBean;
    String webBgPath = "https://api.memberapp.example/sky/index.html";

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * myLogin is the logged-in block and myLogout the logged-out block; exactly one of them is
     * visible after each call.
     */
    public void setLoginState(boolean isLogin) {
        if (isLogin) {
            myLogin.setVisibility(View.VISIBLE);
            myLogout.setVisibility(View.GONE);
        } else {
            myLogin.setVisibility(View.GONE);
            myLogout.setVisibility(View.VISIBLE);
        }
    }

    public void refLoginState() {
        if (UserManager.getInstance().isLogin()) {
            setLoginState(true);
            // Reads the stored user whenever isLogin is true. The VIP line is rewritten only when
            // the user has a VIP entry; otherwise the earlier text stays.
            UserEntity.DataBean.UserBean bean = UserManager.getUserInfo();
            if (bean.getVip() != null) {
                myTopLupTv.setText(bean.getVip().getTitle() + "  " + bean.getVip().getName());
            }
            score = bean.getScore();
            nextDefine = bean.getNextDefine();
            String phone = bean.getPhone();
            // Adds two spaces after every full group of four characters, so "12345678901" becomes
            // "1234  5678  901"; a shorter tail group is left as it is.
            myTopNumberTv.setText(phone.replaceAll("(.{4})", "$1  "));
            myTopIntegralTv.setText("/" + score);
            myTopExpPb.setProgress(20);
            if (score >= 200)
                myTopReminderTv.setText("/" + (nextDefine - score));
            // The reminder shows the points left to the next level: nextDefine 500 and score 320
            // give "/180".
            myTopReminderTv.setText("/" + (nextDefine - score));
        } else {
            setLoginState(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view only redraws from the stored user; unlike onResume, it does not
        // fetch from the server.
        if (!hidden) {
            refLoginState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        refLoginState();
        // Redraws from the stored user first, so the header fills at once, then refreshes it from
        // the server when logged in.
        if (UserManager.getInstance().isLogin())
            getUserInfo();
    }

    /**
     * xUtils binds clicks on all the listed cells to this method. Address, collection and sign-in
     * open the mobile login screen when no user is logged in. The other entries open their screens
     * without that check, and the history cell does nothing.
     */
    @Event({R.id.my_order, R.id.my_sale, R.id.my_earnings, R.id.my_sign_in, R.id.my_honor, R.id.my_logout, R.id.my_address, R.id.my_setup, R.id.my_collect, R.id.my_history, R.id.my_msg})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.my_setup:
                startActivity(new Intent(getActivity(), SetupActivity.class));
                break;
            case R.id.my_address:
                if (UserManager.getInstance().isLogin())
                    startActivity(new Intent(getActivity(),
                            AddressListActivity.class).putExtra("type", "2"));
                else startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                break;
            case R.id.my_msg:
                startActivity(new Intent(getActivity(), InfoActivity.class));
                break;
            case R.id.my_order:
                ActivityStackTrace.gotoMyOrderActivity(getActivity());
                break;
            case R.id.my_earnings:
                ActivityStackTrace.gotoMemberGainActivity(getActivity());
                break;
            case R.id.my_sale:
                ActivityStackTrace.gotoCouponActivity(getActivity());
                break;
            case R.id.my_honor:
                ActivityStackTrace.gotoMyHonorActivity(getActivity());
                break;
            case R.id.my_collect:
                if (UserManager.getInstance().isLogin())
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                else startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                break;
            case R.id.my_history:
                break;
            case R.id.my_sign_in:
                if (UserManager.getInstance().isLogin())
                    requestSign();
                else startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                break;
            // my_logout is the block shown when logged out, so clicking it leads to the login
            // entry screen.
            case R.id.my_logout:
                ActivityStackTrace.gotoLoginEnterActivity(getActivity());
                break;
        }
    }


    /*执行请求成功*/
    @Override
    public void netCallback(int requestCode, BaseBean baseBean, String json) {
        super.netCallback(requestCode, baseBean, json);
        // Code 1 is the sign-in request from requestSign. The point is added locally for instant
        // feedback: score 40 and nextDefine 100 show "/41" and "/59". getUserInfo then reloads the
        // server's values over these.
        if (requestCode == 1) {
            Toasty.success(getActivity(), "签到成功").show();
            score++;
            myTopIntegralTv.setText("/" + score);
            myTopReminderTv.setText("/" + (nextDefine - score));
            getUserInfo();
        }
    }

    @Override
    public void netCallbackError(int requestCode, String msg) {
        super.netCallbackError(requestCode, msg);
        if (requestCode == 1) {
            // The "token错误" message shows the signed-in-elsewhere snackbar without logging the
            // user out; any other message is shown in a toast.
            if (msg.equals("token错误")) {
                SnackbarUtils.Long(frameLayout, "账号已在另一台设备登录，请重新登录").show();
            } else {
                Toasty.success(getActivity(), msg).show();
            }
        }
    }


    @Override
    protected void initData() {
    }


    @Override
    protected void initViews() {
        mPullRefreshLayoutMy.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no user logged in there is nothing to fetch, so the spinner is stopped at
                // once instead of waiting for a reply.
                if (UserManager.getInstance().isLogin())
                    getUserInfo();
                else
                    mPullRefreshLayoutMy.setRefreshing(false);
            }
        });
        mPullRefreshLayoutMy.setRefreshStyle(3);
    }

    @Override
    public void onSelect() {
        super.onSelect();
        Log.i("Testi", "user ss");
    }

    public void requestSign() {
        // Request code 1 routes the reply to netCallback or netCallbackError; the token is
        // appended to the URL path.
        reqNet(new RequestParams("https://api.memberapp.example/user/sign/" + UserInfo.token), 1, BaseBean.class);
    }

    private void getUserInfo() {
        // Tagged with this fragment so OkGo can cancel the call by tag. Every reply, and every
        // failure, stops the refresh spinner.
        OkGo.<String>get("https://api.memberapp.example/user/info/" + UserInfo.getToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserEntity entity = JsonUtils.parse(response.body(), UserEntity.class);
                        if (entity.getErrorCode() == 0) {
                            // Stores the fresh user, redraws the header from it and marks the
                            // host activity's result as OK.
                            UserManager.getInstance().setLoginEntity(entity.getData().getUser());
                            refLoginState();
                            getActivity().setResult(Activity.RESULT_OK);
                        } else if (entity.getErrorCode() == 101) {
                            // Error code 101 leads to the signed-in-elsewhere snackbar and a
                            // logout, after which refLoginState shows the logged-out block. Any
                            // other nonzero code changes nothing except stopping the refresh.
                            SnackbarUtils.Long(frameLayout, "账号已在另一台设备登录，请重新登录").show();
                            UserManager.getInstance().logout(getActivity());
                            refLoginState();
                        }
                        mPullRefreshLayoutMy.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mPullRefreshLayoutMy.setRefreshing(false);
                    }
                });
    }
}
