/*
 * Runs the member profile tab: it shows the signed-in user's avatar, name, VIP level, order-count
 * badges and a message dot, or a logged-out layout. It routes taps to other screens and sends a
 * sign-in request. Each onResume draws the screen at once from the cached user in UserManager
 * through loginType, and when logged in also starts getUserInfo, which later replaces the badges,
 * sign-in icon and cached user with server data. Tapping the level text asks the server for an
 * upgrade reminder and shows a reward dialog. That dialog can open a bottom sheet that shares a
 * poster image to WeChat Moments or a chat.
 */
package com.dalbevex.member.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.InfoActivity;
import com.dalbevex.member.activitys.MyCollectionActivity;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.activitys.my.AddressListActivity;
import com.dalbevex.member.activitys.my.MyMembersActivity;
import com.dalbevex.member.activitys.my.MyOrderActivity;
import com.dalbevex.member.activitys.my.SetupActivity;
import com.dalbevex.member.activitys.my.UpNameActivity;
import com.dalbevex.member.activitys.my.XingmiActivity;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.bean.VipRemindEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.ui.ButtomDialogView;
import com.dalbevex.member.ui.view.ImageViewPlus;
import com.dalbevex.member.ui.view.ResizableImageView;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.GlideUtils;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.SnackbarUtils;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import q.rorbin.badgeview.QBadgeView;

@ContentView(R.layout.fragment_user_new)
public class UserFragment_new extends BaseFragment {

    @ViewInject(R.id.img_head)
    private ImageViewPlus imgHead;
    @ViewInject(R.id.tv_no_login)
    private TextView tvNoLogin;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.img_qiandao)
    private ImageView imgQiandao;
    @ViewInject(R.id.img_shezhi)
    private ImageView imgShezhi;
    @ViewInject(R.id.layout_huiyuan)
    private LinearLayout layoutHuiyuan;
    @ViewInject(R.id.layout_youhui)
    private LinearLayout layoutYouhui;
    @ViewInject(R.id.layout_shoucang)
    private LinearLayout layoutShoucang;
    @ViewInject(R.id.layout_dizhi)
    private LinearLayout layoutDizhi;
    @ViewInject(R.id.layout_xiaoxi)
    private LinearLayout layoutXiaoxi;
    @ViewInject(R.id.layout_fankui)
    private LinearLayout layoutFankui;
    @ViewInject(R.id.layout_guanyu)
    private LinearLayout layoutGuanyu;
    @ViewInject(R.id.layout_rongyu)
    private LinearLayout layoutRongyu;
    @ViewInject(R.id.layout_card)
    private LinearLayout layoutCard;
    @ViewInject(R.id.img_daifukuan)
    private ImageView imgDaifukuan;
    @ViewInject(R.id.tv_daifukuan)
    private TextView tvDaifukuan;
    @ViewInject(R.id.layout_daifukuan)
    private LinearLayout layoutDaifukuan;
    @ViewInject(R.id.img_daifahuo)
    private ImageView imgDaifahuo;
    @ViewInject(R.id.tv_daifahuo)
    private TextView tvDaifahuo;
    @ViewInject(R.id.layout_daifahuo)
    private LinearLayout layoutDaifahuo;
    @ViewInject(R.id.img_yiwancheng)
    private ImageView imgYiwancheng;
    @ViewInject(R.id.tv_yiwancheng)
    private TextView tvYiwancheng;
    @ViewInject(R.id.layout_yiwancheng)
    private LinearLayout layoutYiwancheng;
    /**
     * Anchor view for the Snackbar shown when the server reports the account has signed in
     * elsewhere.
     */
    @ViewInject(R.id.fl_view)
    private LinearLayout ll_view;
    /**
     * Shown only when the server says the user has not been reminded, and hidden whenever pluto is
     * 1 or the user is logged out.
     */
    @ViewInject(R.id.img_lingqu)
    private ImageView imgLingqu;
    @ViewInject(R.id.tv_shezi_name)
    private TextView tvSheziName;
    @ViewInject(R.id.tv_all_order)
    private TextView tvAllOrder;
    @ViewInject(R.id.img_message)
    private ImageView imgMessage;
    @ViewInject(R.id.tv_dangqian_lv)
    private TextView tvDangqianLv;
    /**
     * Shows the VIP level name; its click listener, set in initViews, fetches the upgrade reminder
     * until getUserInfo removes it for a pluto value of 1.
     */
    @ViewInject(R.id.tv_lv)
    private TextView tvLv;

    /**
     * Order counts from the server, read by index: 0 drives daifukuanBadge, 1 daifahuoBadge and 2
     * yiwanchengBadge, so the list must hold at least three entries.
     */
    List<Integer> numList = new ArrayList<>();
    /**
     * qBadgeView carries only the message dot. The other three each belong to one order icon and
     * are rebound to the same target on every refresh.
     */
    private QBadgeView qBadgeView;
    private QBadgeView daifukuanBadge;
    private QBadgeView daifahuoBadge;
    private QBadgeView yiwanchengBadge;
    /**
     * Set by loginType only while logged in, and read by the tv_shezi_name click to pass the
     * current name to UpNameActivity.
     */
    private UserEntity.DataBean.UserBean userInfo;
    /**
     * Decoded again on every showShartWX call and shared by both share buttons of that sheet.
     */
    private Bitmap posterBitmap;
    /**
     * Edge length in pixels of the square thumbnail sent with a shared image, for example a 150 by
     * 150 copy of the poster.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Kept in a field so the sheet's own click listeners can dismiss it after a choice or a
     * cancel.
     */
    ButtomDialogView buttomDialogView;

    public static UserFragment_new newInstance() {
        return new UserFragment_new();
    }

    /**
     * The four badge views are made once here and then rebound on each refresh instead of being
     * rebuilt, which keeps exactly one badge per icon.
     */
    @Override
    protected void initViews() {
        qBadgeView = new QBadgeView(getActivity());
        daifukuanBadge = new QBadgeView(getActivity());
        daifahuoBadge = new QBadgeView(getActivity());
        yiwanchengBadge = new QBadgeView(getActivity());
        // This listener stays in place until getUserInfo clears it for a user whose pluto is 1.
        tvLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVip();
            }
        });

    }

    /**
     * Left empty because all loading happens in onResume, so the data is fetched again each time
     * the fragment resumes.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            getUserInfo();
        }
        // loginType runs right away with the cached user, before the request returns; the response
        // then updates badges and icons and stores a fresh user for the next call.
        loginType();
    }

    /**
     * One handler serves every listed view; ids with no case in the switch fall to default and do
     * nothing.
     */
    @Event({R.id.img_head, R.id.img_qiandao, R.id.img_shezhi, R.id.tv_no_login, R.id.layout_card, R.id.layout_huiyuan, R.id.layout_youhui, R.id.layout_shoucang,
            R.id.layout_daifukuan, R.id.layout_daifahuo, R.id.layout_yiwancheng, R.id.layout_dizhi, R.id.layout_xiaoxi, R.id.layout_fankui, R.id.layout_guanyu, R.id.layout_rongyu,
            R.id.tv_name, R.id.tv_shezi_name, R.id.tv_all_order, 2131297897})
    private void getEvent(View view) {
        Intent intent;
        // Most destinations check isLogin first and send a logged-out user to MobileLoginActivity
        // instead.
        switch (view.getId()) {
            case R.id.tv_all_order:
                ActivityStackTrace.gotoMyOrderActivity(getActivity());
                break;
            case R.id.tv_shezi_name:
                if (UserManager.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), UpNameActivity.class);
                    // userInfo is set by the loginType call in onResume whenever the user is
                    // logged in, which is the only branch that reaches here.
                    intent.putExtra("name", userInfo.getName());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            case R.id.tv_no_login:
                startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                break;
            case R.id.tv_name:
                // No login check is made here; loginType hides tv_name when logged out, so it can
                // only be tapped while logged in.
                ActivityStackTrace.gotoInfoActivity(getActivity());
                break;
            case R.id.img_head:
                if (UserManager.getInstance().isLogin()) {
                    ActivityStackTrace.gotoInfoActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            case R.id.img_qiandao:
                if (UserManager.getInstance().isLogin()) {
                    requestSign();
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            case R.id.img_shezhi:
                // Settings, coupons, feedback, about and honor open without a login check in this
                // method.
                startActivity(new Intent(getActivity(), SetupActivity.class));
                break;
            case R.id.layout_huiyuan:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyMembersActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            case R.id.layout_youhui:
                ActivityStackTrace.gotoCouponActivity(getActivity());
                break;
            case R.id.layout_shoucang:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            case R.id.layout_daifukuan:
                if (UserManager.getInstance().isLogin()) {
                    // The order tabs pass int "type" extras: 1 for this one, 2 for daifahuo and 0
                    // for yiwancheng.
                    startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", 1));
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            case R.id.layout_daifahuo:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", 2));
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            case R.id.layout_yiwancheng:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", 0));
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            case R.id.layout_dizhi:
                if (UserManager.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), AddressListActivity.class);
                    // The type goes in as the String "2", not an int, so the receiving screen has
                    // to read it as a string extra.
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            case R.id.layout_xiaoxi:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), InfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }

                break;
            case R.id.layout_fankui:
                ActivityStackTrace.gotoTicklingActivity(getActivity());
                break;
            case R.id.layout_guanyu:
                ActivityStackTrace.gotoAboutActivity(getActivity());
                break;
            case R.id.layout_rongyu:
                ActivityStackTrace.gotoMyHonorActivity(getActivity());
                break;
            case R.id.layout_card:
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), XingmiActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the header from the cached user: the logged-in branch lights the order icons and
     * fills the texts, and the logged-out branch dims them, clears every badge and shows the login
     * prompt.
     */
    private void loginType() {
        if (UserManager.getInstance().isLogin()) {
            userInfo = UserManager.getUserInfo();
            // A null or empty image URL falls back to the bundled default avatar; otherwise Glide
            // loads the URL into the head view.
            if (userInfo.getHeadImage() == null || "".equals(userInfo.getHeadImage())) {
                imgHead.setImageResource(R.drawable.denglutouxiang_y);
            } else {
                GlideUtils.imageLoadHead(getActivity(), userInfo.getHeadImage(), imgHead);
            }

            // The level name is always set here; a pluto value of 1 also hides the reward icon.
            tvLv.setText(userInfo.getVip().getName());
            if (userInfo.getPluto() == 1) {
                tvLv.setText(userInfo.getVip().getName());
                imgLingqu.setVisibility(View.GONE);
            }

            if (userInfo.getName() == null || "".equals(userInfo.getName())) {
                // With no stored name, a fixed brand text is shown instead.
                tvName.setText("DALBEVEX");
            } else {
                tvName.setText(userInfo.getName());
            }
            tvName.setVisibility(View.VISIBLE);
            tvSheziName.setVisibility(View.VISIBLE);
            tvDangqianLv.setVisibility(View.VISIBLE);
            tvLv.setVisibility(View.VISIBLE);
            // The logged-in branch leaves the badges as they are; getUserInfo sets them when its
            // response arrives.
            imgDaifukuan.setImageResource(R.drawable.daifukuanliang);
            imgDaifahuo.setImageResource(R.drawable.daifahuoliang);
            imgYiwancheng.setImageResource(R.drawable.yiwanchengliang);
            tvDaifukuan.setTextColor(getResources().getColor(R.color.colorMainBg));
            tvDaifahuo.setTextColor(getResources().getColor(R.color.colorMainBg));
            tvYiwancheng.setTextColor(getResources().getColor(R.color.colorMainBg));
            tvNoLogin.setVisibility(View.GONE);
        } else {
            // The logged-out branch also resets the sign-in icon, because a signed-in icon from a
            // previous user would otherwise remain.
            imgQiandao.setImageResource(R.drawable.qiandao_n);
            imgHead.setImageResource(R.drawable.weidenglutouxiang_n);
            tvName.setVisibility(View.GONE);
            tvSheziName.setVisibility(View.GONE);
            tvDangqianLv.setVisibility(View.GONE);
            tvLv.setVisibility(View.GONE);


            imgDaifukuan.setImageResource(R.drawable.daifukuan);
            imgDaifahuo.setImageResource(R.drawable.daifahuo);
            imgYiwancheng.setImageResource(R.drawable.yiwancheng);
            tvDaifukuan.setTextColor(getResources().getColor(R.color.com_color_font_white_96));
            tvDaifahuo.setTextColor(getResources().getColor(R.color.com_color_font_white_96));
            tvYiwancheng.setTextColor(getResources().getColor(R.color.com_color_font_white_96));
            tvNoLogin.setVisibility(View.VISIBLE);
            // The counts are reset unstyled to 0, which hides each order badge.
            setNum(daifukuanBadge, imgDaifukuan, 0, false);
            setNum(daifahuoBadge, imgDaifahuo, 0, false);
            setNum(yiwanchengBadge, imgYiwancheng, 0, false);
            setMsgDot(imgMessage, false);
            imgLingqu.setVisibility(View.GONE);
        }
    }

    /**
     * The token goes at the end of the URL path, and request code 1 makes the shared base-class
     * callbacks send the result to the code-1 branches below.
     */
    public void requestSign() {
        RequestParams params = new RequestParams("https://api.member-app.example/user/sign/" + UserInfo.token);
        reqNet(params, 1, BaseBean.class);
    }

    /**
     * super runs first so the base class handles the response before this fragment reacts to its
     * own code.
     */
    @Override
    public void netCallback(int requestCode, BaseBean response, String msg) {
        super.netCallback(requestCode, response, msg);
        if (requestCode == 1) {
            ToastUtil.showToast("恭喜您已签到成功,获得1星值", getActivity());
            imgQiandao.setImageResource(R.drawable.yiqiandao_w);
            // The user info is fetched again after signing in, so the sign-in icon and cached user
            // match the server.
            getUserInfo();
        }
    }

    @Override
    public void netCallbackError(int requestCode, String msg) {
        super.netCallbackError(requestCode, msg);
        if (requestCode == 1) {
            // On a failed sign-in, the message the base class passes in is shown as is.
            ToastUtil.showToast(msg, getActivity());
        }
    }

    /**
     * Fetches the user record with the token in the path, tagged with this fragment, and handles
     * only error codes 0 and 101; any other code leaves the screen unchanged.
     */
    private void getUserInfo() {
        final String url = "https://api.member-app.example/user/info/" + UserInfo.getToken();
        OkGo.<String>get(url).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserEntity userEntity = JsonUtils.parse(response.body(), UserEntity.class);
                        if (userEntity.getErrorCode() == 0) {

                            // The whole list is replaced with the server's counts, which then
                            // drive the three order badges below.
                            numList = userEntity.getData().getOrderCount();
                            if (userEntity.getData().getUser().isSigned()) {
                                imgQiandao.setImageResource(R.drawable.yiqiandao_w);
                            } else {
                                imgQiandao.setImageResource(R.drawable.qiandao_y);
                            }
                            // Both branches use the styled form, and a count of 0 hides the badge
                            // while keeping its placement for the next refresh; a count of 3 would
                            // show "3" on the top-end of the icon.
                            if (numList.get(0) != 0) {
                                setNum(daifukuanBadge, imgDaifukuan, numList.get(0), true);
                            } else {
                                setNum(daifukuanBadge, imgDaifukuan, 0, true);
                            }
                            if (numList.get(1) != 0) {
                                setNum(daifahuoBadge, imgDaifahuo, numList.get(1), true);
                            } else {
                                setNum(daifahuoBadge, imgDaifahuo, 0, true);
                            }
                            if (numList.get(2) != 0) {
                                setNum(yiwanchengBadge, imgYiwancheng, numList.get(2), true);
                            } else {
                                setNum(yiwanchengBadge, imgYiwancheng, 0, true);
                            }
                            // The message dot follows the server's newpm flag on every refresh, so
                            // it also clears once the flag turns false.
                            if (userEntity.getData().getUser().isNewpm()) {
                                setMsgDot(imgMessage, true);
                            } else {
                                setMsgDot(imgMessage, false);
                            }

                            // The fresh user is cached so the next loginType call shows server
                            // data rather than the previous copy.
                            UserManager.getInstance().setLoginEntity(userEntity.getData().getUser());
                            // The host activity is marked RESULT_OK, which matters only if that
                            // activity was started for a result.
                            getActivity().setResult(Activity.RESULT_OK);
                            if (!userEntity.getData().getUser().isReminded()) {
                                imgLingqu.setVisibility(View.VISIBLE);
                            } else {
                                imgLingqu.setVisibility(View.GONE);
                            }
                            // A pluto value of 1 overrides the reminded check above: the reward
                            // icon stays hidden and the level text stops responding to taps.
                            if (userEntity.getData().getUser().getPluto() == 1) {
                                imgLingqu.setVisibility(View.GONE);
                                tvLv.setOnClickListener(null);
                            }
                        } else if (userEntity.getErrorCode() == 101) {
                            // Code 101 means the session is no longer valid here: after the
                            // Snackbar, the user is logged out locally and loginType redraws the
                            // logged-out layout.
                            SnackbarUtils.Long(ll_view, "账号已在另一台设备登录，请重新登录").show();
                            UserManager.getInstance().logout(getActivity());
                            loginType();
                        }
                    }
                });
    }

    /**
     * With styled false the badge is only reset to 0 and gets no styling. With styled true it sits top-end,
     * offset -2 and -3, with text size 6. The trailing true on those calls makes the values dp.
     */
    private void setNum(QBadgeView badgeView, View view, int num, boolean styled) {
        if (styled) {
            badgeView.bindTarget(view).setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setGravityOffset(-2, -3, true)
                    .setBadgeTextSize(6, true)
                    .setShowShadow(false)
                    .setBadgeNumber(num);
        } else {
            // The badge is bound even when reset, so each one stays tied to its own icon and does
            // not appear on another view.
            badgeView.bindTarget(view).setBadgeNumber(0);
        }

    }

    /**
     * A single space as badge text draws a small dot with no number. With show false the dot is
     * cleared by setting the number to 0.
     */
    private void setMsgDot(View view, boolean show) {
        if (show) {
            qBadgeView.bindTarget(view).setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setGravityOffset(-2, -2, true)
                    .setBadgeTextSize(4, true)
                    .setShowShadow(false)
                    .setBadgeText(" ");
        } else {
            qBadgeView.bindTarget(view).setBadgeNumber(0);
        }

    }

    /**
     * Builds and shows the level-reward dialog from the reminder data; it reads the first coupon,
     * so the coupons list must not be empty.
     */
    public void show_lingqu_lv_libao(VipRemindEntity.DataBean entity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.lv_lingqu_dialog, null);
        TextView title_tv = layout.findViewById(R.id.title_tv);
        TextView message_tv2 = layout.findViewById(R.id.message_tv2);
        ImageView img_back = layout.findViewById(R.id.img_back);
        TextView tv_shumu = layout.findViewById(R.id.tv_shumu);
        TextView tv_manjian = layout.findViewById(R.id.tv_manjian);
        TextView tv_lv_jiangli = layout.findViewById(R.id.tv_lv_jiangli);
        TextView tv_youxiaoqi = layout.findViewById(R.id.tv_youxiaoqi);
        TextView tv_manjian2 = layout.findViewById(R.id.tv_manjian2);
        LinearLayout ll_look = layout.findViewById(R.id.ll_look);
        Button btn_fenxiang = layout.findViewById(R.id.btn_fenxiang);

        ResizableImageView img_bg = layout.findViewById(R.id.img_bg);

        // Default texts are set first, and the level switch below overrides only the parts that
        // differ.
        title_tv.setText("恭喜您获得" + entity.getUser().getVip().getName());
        tv_shumu.setText(entity.getCoupons().get(0).getSubtractMoney());
        tv_manjian.setText("满" + entity.getCoupons().get(0).getFullMoney() + "元可用");
        tv_lv_jiangli.setText(entity.getUser().getVip().getName() + "奖励");
        // By default this line shows the coupon's start and end times joined by a dash; level 1
        // replaces it with the coupon name.
        tv_manjian2.setText(entity.getCoupons().get(0).getStartTime() + "-" + entity.getCoupons().get(0).getEndTime());
        message_tv2.setText("当前星值" + entity.getUser().getScore());
        tv_youxiaoqi.setText("有效期限:");

        // Level 1 changes the texts and keeps the default background; levels 2 to 8 each pick a
        // matching background and share-button shape; any other level keeps every default, for
        // example level 3 gets the diqiu background and button.
        int level = entity.getUser().getVip().getLevel();
        switch (level) {
            case 1://默认
                tv_youxiaoqi.setText("有效期限:7天");
                tv_manjian2.setText(entity.getCoupons().get(0).getName());
                message_tv2.setText("新人专享");
                break;
            case 2://金星
                img_bg.setImageResource(R.drawable.jinxingbeijing_dialog_bg);
                btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_jinxing_huang_lv_half);
                break;
            case 3://地球
                img_bg.setImageResource(R.drawable.diqiubeijing_dialog_bg);
                btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_diqiu_lv_half);
                break;
            case 4://火星
                img_bg.setImageResource(R.drawable.huoxingbeijing_dialog_bg);
                btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_huoxing_hong_lv_half);
                break;
            case 5://木星
                img_bg.setImageResource(R.drawable.muxingbeijing_dialog_bg);
                btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_muxing_huang_half);
                break;
            case 6://土星
                img_bg.setImageResource(R.drawable.tuxingbeijing_dialog_bg);
                btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_tuxing_juhuang_half);
                break;
            case 7://天王星
                img_bg.setImageResource(R.drawable.tianwangxingbeijing_dialog_bg);
                btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_twx_lv_half);
                break;
            case 8://海王星
                img_bg.setImageResource(R.drawable.haiwangxingbejing_dialog_bg);
                btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_hwx_zi_half);
                break;
            default:
                break;
        }
        builder.setView(layout);
        // builder.show() creates and shows the dialog, so the window exists when its background is
        // made transparent and the layout's own shape is all that is drawn.
        final AlertDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon list opens while the dialog stays open; only the back image dismisses
                // it.
                ActivityStackTrace.gotoCouponActivity(getActivity());
            }
        });
        btn_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShartWX();
            }
        });
        dialog.show();
    }

    /**
     * Asks for the upgrade reminder with referer set to "1" and shows the reward dialog only for
     * error code 0; other codes and network errors are ignored without any message.
     */
    private void getVip() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("referer", "1");
        OkGoUtils.getInstance().getByOkGo("https://api.member-app.example/vip/upgrade_remind/" + UserInfo.getToken(), httpParams, VipRemindEntity.class,
                new Callback<VipRemindEntity>() {
                    @Override
                    public void onSuccess(VipRemindEntity entity, int statusCode) {
                        if (entity.getErrorCode() == 0) {
                            show_lingqu_lv_libao(entity.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t, int statusCode) {

                    }
                });
    }

    /**
     * Decodes the poster again, then opens a bottom sheet whose two icons share that same bitmap
     * to Moments (icon_p) or to a chat (icon_w) and close the sheet.
     */
    private void showShartWX() {
        posterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sharetimeposters, null);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_share_layout, null);
        buttomDialogView = new ButtomDialogView(getActivity(), view, true, true);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttomDialogView.dismiss();
            }
        });

        view.findViewById(R.id.icon_p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePicture(posterBitmap, SendMessageToWX.Req.WXSceneTimeline);
                buttomDialogView.dismiss();
            }
        });

        view.findViewById(R.id.icon_w).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePicture(posterBitmap, SendMessageToWX.Req.WXSceneSession);
                buttomDialogView.dismiss();
            }
        });
        buttomDialogView.show();
    }

    /**
     * 分享图片到微信
     */
    private void sharePicture(Bitmap bmp, int scene) {
        // A WeChat API handle is made on each share with signature checking turned on; the request
        // goes through api.sendReq.
        IWXAPI api = null;
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);

        WXImageObject wxImageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;

        // The thumbnail copy must be made before bmp is recycled, because a recycled bitmap can no
        // longer be read.
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = ImageUtils.bmpToByteArray(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id lets a later WeChat response be matched to this request.
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds to the type, for example "imgshareappdata" at 1234
     * ms gives "imgshareappdata1234"; a null type gives just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * These lifecycle overrides only call super and add no behavior.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
