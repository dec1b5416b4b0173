/*
 * Alipay checkout screen. The intent supplies an id, a type and, optionally, an amount. On open it
 * asks the server for a signed Alipay order string, and netCallback stores it in sign. Tapping the
 * button pays at once when sign is known; otherwise it sets payWhenSigned and asks again, so the
 * reply starts the payment. pay runs the SDK on a worker thread, and onPayResult runs back on the
 * main thread: it finishes with RESULT_OK on success or re-enables the button.
 */
package com.dalbevex.member.activitys.shop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.NetOrderAlipyBean;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Pays an order (type 1) or a fan card (type 10) with Alipay. The signed Alipay order is asked
 * for on open; the pay button hands it to the Alipay SDK. Paid: RESULT_OK and close; otherwise the
 * screen stays open for another try.
 */
@ContentView(R.layout.activity_go_pay)
public class GoPayActivity extends NewBaseActivity {
    /**
     * Intent extra keys. The id is sent as cardId or orderId. The money text is optional.
     */
    public static final String TYPE_INTENT_ID = "type_intent_id";
    public static final String TYPE_INTENT_TYPE = "type_intent_type";
    public static final String TYPE_INTENT_MONEY = "type_intent_money";
    /**
     * Values of the type extra. Any value other than TYPE_CARD is handled as an order, and a
     * missing extra defaults to TYPE_ORDER.
     */
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_CARD = 10;
    public static final int REQUEST_PAY = 20;
    private static final String HOST = "https://api.shop.example";
    /**
     * Action id passed to reqNet and matched in netCallback to recognise the sign reply.
     */
    private static final int NET_SIGN = 1;

    @ViewInject(R.id.tv_pay_money)
    TextView mMoneyTv;
    @ViewInject(R.id.tv_pay_status)
    TextView mStatusTv;
    @ViewInject(R.id.btn_pay_alipay)
    Button mPayBtn;

    private String id;
    private int type;
    /**
     * Signed order string from the server. It is null until the first good sign reply, then reused
     * on retries without asking again.
     */
    private String sign;
    /**
     * True when the user tapped pay before the sign arrived, so the sign reply starts the payment.
     * Cleared in pay and in netCallbackError(int).
     */
    private boolean payWhenSigned;
    /**
     * Carries the SDK result from the payment thread back to the main thread, where views may be
     * touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initViews() {
        ViewUtils.initTitle(this, "支付");
        id = getIntent().getStringExtra(TYPE_INTENT_ID);
        type = getIntent().getIntExtra(TYPE_INTENT_TYPE, TYPE_ORDER);
        String money = getIntent().getStringExtra(TYPE_INTENT_MONEY);
        // If the intent has no amount, netCallback shows the one from the sign reply instead.
        if (!StringUtil.isEmpty(money)) showMoney(money);
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any sign reply sends a second request on top of the one from
                // initDatas. If both replies arrive, the first sets sign and calls pay, which
                // clears payWhenSigned. The second reply then only stores sign again.
                if (sign != null) {
                    pay(sign);
                } else {
                    payWhenSigned = true;
                    requestSign();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // Fetches the sign as soon as the screen opens, so the first tap usually pays without
        // waiting.
        requestSign();
    }

    private void showMoney(String money) {
        mMoneyTv.setText("¥" + money);
    }

    private void requestSign() {
        // Example: type 10 with id 5 posts cardId=5 to /fandom_card/buy/alipay/ plus the token.
        // Any other type posts orderId=5 to /order/alipay/ plus the token.
        boolean card = type == TYPE_CARD;
        RequestParams params = new RequestParams(HOST + (card ? "/fandom_card/buy/alipay/" : "/order/alipay/") + UserInfo.token);
        params.addBodyParameter(card ? "cardId" : "orderId", id);
        reqNet(params, NET_SIGN, NetOrderAlipyBean.class);
    }

    @Override
    public void netCallback(int action, BaseBean bean) {
        // super runs for every action. Only the sign action is handled below.
        super.netCallback(action, bean);
        if (action != NET_SIGN) return;
        NetOrderAlipyBean.AlipyOrderBean order = ((NetOrderAlipyBean) bean).getAlipy_order();
        // On a missing order or an empty sign, sign keeps its old value (null on first load), so a
        // later tap asks again.
        if (order == null || StringUtil.isEmpty(order.getAlipayOrderSign())) {
            mStatusTv.setText("获取支付信息失败");
            return;
        }
        // The intent amount wins when given. The server amount only fills the gap.
        if (StringUtil.isEmpty(getIntent().getStringExtra(TYPE_INTENT_MONEY)) && order.getOrderMoney() != null) {
            showMoney(order.getOrderMoney());
        }
        sign = order.getAlipayOrderSign();
        // Clears any earlier failure text.
        mStatusTv.setText("");
        if (payWhenSigned) pay(sign);
    }

    @Override
    public void netCallbackError(int action) {
        super.netCallbackError(action);
        // A failed request cancels the pending pay-on-reply, so a reply to another request will
        // not start payment by itself.
        payWhenSigned = false;
        mStatusTv.setText("获取支付信息失败");
    }

    @Override
    public void netCallbackError(int action, String message) {
        // Shows the server's message in the status line and as a toast. payWhenSigned is left as
        // it was.
        super.netCallbackError(action, message);
        mStatusTv.setText(message);
        showToast(message);
    }

    /**
     * payV2 blocks until Alipay is done, so it runs on its own thread; the result is shown on the
     * main thread.
     */
    private void pay(final String orderInfo) {
        // Cleared first so a sign reply arriving during payment cannot start a second payment. The
        // disabled button blocks taps for the same reason.
        payWhenSigned = false;
        mPayBtn.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its own loading indicator while it
                // works.
                final Map<String, String> result = new PayTask(GoPayActivity.this).payV2(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(Map<String, String> result) {
        // The user may have left while the SDK ran. A finishing activity gets no result and no UI
        // update.
        if (isFinishing()) return;
        PayResult payResult = new PayResult(result);
        // Only result status 9000 counts as paid. Any other status, including a cancel, is handled
        // as a failure and allows another try with the same sign.
        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
            mStatusTv.setText("支付成功");
            showToast("支付成功");
            // Only this branch sets a result. Closing any other way leaves the default
            // RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        } else {
            mStatusTv.setText("支付失败");
            showToast("支付失败");
            mPayBtn.setEnabled(true);
        }
    }
}
