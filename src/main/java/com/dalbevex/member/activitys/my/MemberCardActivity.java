/*
 * Shows one member card's details and lets the user buy it. initViews reads the card id from the
 * launching intent, adds an image header to the list and requests the card detail. netCallback
 * then fills the title, header image, coupon list and price button from the reply. The buy button
 * sends logged-in users to the pay screen and everyone else to login. payV2noRsa is a separate
 * Alipay path: it runs the SDK pay call on a worker thread and posts the result map to mHandler,
 * which shows a toast on the main thread and closes the screen on success.
 */
package com.dalbevex.member.activitys.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.shop.GoPayActivity;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MemberCardBean;
import com.dalbevex.member.bean.MemberCardDetailsBean;
import com.dalbevex.member.fragments.Adapter.MemberCardReelListAdapter;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 开卡
 **/
@ContentView(R.layout.activity_menber_card_details_layout)
public class MemberCardActivity extends NewBaseActivity {
    public static final String TYPE_INTENT = "type_intent";//标识符
    @ViewInject(R.id.list)
    ListView mList;
    MemberCardReelListAdapter memberCardReelListAdapter;
    @ViewInject(R.id.but)
    TextView mBut;
    int cardId;

    private ArrayList<MemberCardDetailsBean.CouponsBean> coupons = new ArrayList<>();

    View mHeadView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void initViews() {
        ViewUtils.initTitle(this, "");
        // getExtras() must be non-null here. If the TYPE_INTENT key is missing, getInt returns 0
        // and the detail request goes out for id 0.
        cardId = getIntent().getExtras().getInt(TYPE_INTENT);
        mHeadView = LayoutInflater.from(this).inflate(R.layout.activity_menber_card_reel_item_headr_layout, null);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        mList.addHeaderView(mHeadView);
        memberCardReelListAdapter = new MemberCardReelListAdapter(this);
        mList.setAdapter(memberCardReelListAdapter);
        // Sent with request code 1, so the reply lands in the request_code == 1 branch of
        // netCallback.
        request(cardId);
        mBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*支付*/
                if (UserManager.getInstance().isLogin()) {
                    // Payment does not start here; the pay screen gets the card id as a string and
                    // the pay type GoPayActivity.TYPE_CARD.
                    requestBuy();
                } else {
                    ActivityStackTrace.gotoLoginEnterActivity(MemberCardActivity.this);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
    }


    @Override
    public void netCallback(int request_code, BaseBean bean) {
        super.netCallback(request_code, bean);
        // Code 1 is the only request this screen sends, so every detail reply takes this branch.
        if (request_code == 1) {
            MemberCardDetailsBean details = (MemberCardDetailsBean) bean;
            ViewUtils.initTitle(this, details.getCard().getName());
            // The adapter is handed the coupon list twice, through setDatas and
            // setOrdersBeanLists, and the coupons field keeps the same list.
            memberCardReelListAdapter.setDatas(details.getCoupons());
            memberCardReelListAdapter.notifyDataSetChanged();
            coupons = details.getCoupons();
            memberCardReelListAdapter.setOrdersBeanLists(coupons);
            MemberCardBean.FancardsBean card = details.getCard();
            ImageUtils.imageLoad((ImageView) mHeadView.findViewById(R.id.iv), card.getImg());
            // The price is concatenated as returned, e.g. a price of 99 gives "¥99元立即抢购".
            mBut.setText(("¥" + card.getPrice() + "元立即抢购"));
        }
    }

    @Override
    public void netCallbackError(int request_code) {
        super.netCallbackError(request_code);
    }

    private void request(int id) {
        reqNet(new RequestParams("https://api.fanclub.example/fandom_card/detail/" + id), 1, MemberCardDetailsBean.class);
    }

    private void requestBuy() {
        // The int id becomes text by concatenation, e.g. 42 becomes "42", because the pay screen
        // takes the id as a string.
        ActivityStackTrace.gotoGoPayActivity(activity, "" + cardId, GoPayActivity.TYPE_CARD);
    }


    /**
     * Tags the handler message that carries an Alipay result, so handleMessage can pick it out.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    public void payV2noRsa(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread rather than the
        // main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MemberCardActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // The result map is posted back through mHandler because the Toast and finish() in
                // handleMessage must run on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
