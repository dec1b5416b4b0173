/*
 * Shows the logged-in user's member level as a planet card. initCard builds a fixed local table of
 * eight cards with ascending score thresholds, the user's score picks the current card, and the
 * card after it supplies the name and benefits shown as the next goal. The points still needed and
 * the progress ring come from the user's score and nextDefine rather than from the table. initCard
 * must fill the table before getCurCard or nextCard read it.
 */
package com.dalbevex.member.activitys.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bolex.circleprogresslibrary.CircleProgressView;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.OrderListBean;
import com.dalbevex.member.bean.PlanetCardsBean;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_vip)
public class MyVipActivity extends NewBaseActivity {
    /**
     * Filled only by initCard. Both lookups walk it by index and assume thresholds ascend.
     */
    ArrayList<PlanetCardsBean> beanLists = new ArrayList<>();
    @ViewInject(R.id.top_layout)
    RelativeLayout topLayout;

    @ViewInject(R.id.top_text1)
    TextView topText1;

    @ViewInject(R.id.top_text2)
    TextView topText2;

    @ViewInject(R.id.top_text3)
    TextView topText3;

    @ViewInject(R.id.circleProgressView2)
    CircleProgressView circleProgressView2;

    @ViewInject(R.id.value)
    TextView value;

    @ViewInject(R.id.text1)
    TextView text1;

    @ViewInject(R.id.text2)
    TextView text2;

    @ViewInject(R.id.text3)
    TextView text3;

    @ViewInject(R.id.icon)
    ImageView icon;

    @ViewInject(R.id.text)
    TextView text;


    @ViewInject(R.id.activity_mobile_login)
    LinearLayout activityMobileLogin;


    @Override
    protected void initViews() {
        ViewUtils.initTitle(MyVipActivity.this, "星迷会员");
        topText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityStackTrace.gotoWebActivity(MyVipActivity.this,"等级及星球卡规则","https://api.planet-shop.example/htmls/huiyuan/index.html");

            }
        });
    }

    @Override
    protected void initDatas() {
        initCard();
        UserEntity.DataBean.UserBean bean = UserManager.getInstance().loginUser();
        PlanetCardsBean curBean = getCurCard(bean.getScore());
        PlanetCardsBean neBean = nextCard(curBean);
        // The points left come from the user's nextDefine, not from the next card's threshold.
        // Example: score 750 and nextDefine 1000 give gap = 250.
        int gap = bean.getNextDefine() - bean.getScore();
        topText1.setText(curBean.getName());
        topText2.setText("再积" + gap + "积分升为" + neBean.getName());

        value.setText(bean.getScore() + "/" + bean.getNextDefine());

        text1.setText("再积" + gap + "积分可升级为" + neBean.getName() + "并获");
        text2.setText(neBean.getName() + "晋级特权");
        text3.setText(neBean.getEquity());
        try {
            // Computes an integer percentage, e.g. 750 * 100 / 1000 = 75. A nextDefine of 0 throws
            // ArithmeticException, which the catch swallows and leaves the ring unset.
            circleProgressView2.setProgress(bean.getScore() * 100 / bean.getNextDefine());
        } catch (Exception E) {
        }
    }

    //根据积分获取当前等级星卡
    public PlanetCardsBean getCurCard(int score) {

        // Looks for the adjacent pair whose range [threshold i, threshold i+1) holds the score.
        // For example, 750 lies between 500 and 1000 and returns 地球卡. The last card has no upper
        // bound, so it is checked after the loop.
        for (int i = 0; i < beanLists.size() - 1; i++) {
            if (score >= beanLists.get(i).getScore() && score < beanLists.get(i + 1).getScore()) {

                return beanLists.get(i);
            }
        }
        // 积分达到最高等级时返回最高星卡
        if (!beanLists.isEmpty() && score >= beanLists.get(beanLists.size() - 1).getScore()) {
            return beanLists.get(beanLists.size() - 1);
        }
        // Reached for a score below the first threshold, such as a negative one. With an empty
        // table this get throws IndexOutOfBoundsException.
        return beanLists.get(0);
    }

    //根据当前星卡获取下一级星卡
    public PlanetCardsBean nextCard(PlanetCardsBean cardsBean) {
        // Returns the first card, among all but the last, whose threshold exceeds the given
        // card's. For example, 地球卡 at 500 gives 火星卡 at 1000.
        for (int i = 0; i < beanLists.size() - 1; i++) {
            if (cardsBean.getScore() < beanLists.get(i).getScore()) {
                return beanLists.get(i);
            }
        }

        // Reached when no earlier card is higher. For 天王星卡 this still gives the true next card
        // 海王星卡, and for 海王星卡 it returns the same card.
        return beanLists.get(beanLists.size() - 1);
    }

    //初始化所有星卡
    public void initCard() {
        // Thresholds 0, 200, 500, 1000, 2000, 3000, 5000, 8000 must be added in ascending order
        // for getCurCard and nextCard to work.
        PlanetCardsBean bean0 = new PlanetCardsBean();
        bean0.setName("水星卡");
        bean0.setScore(0);
        bean0.setEquity("新人优惠券（针对终端柜机、门店用户、线上新增用户发放不同品类优惠券）");
        beanLists.add(bean0);
        PlanetCardsBean bean1 = new PlanetCardsBean();
        bean1.setName("金星卡");
        bean1.setScore(200);
        bean1.setEquity("专属客服，降价通知，生日礼券，指定商品折扣券");
        beanLists.add(bean1);
        PlanetCardsBean bean2 = new PlanetCardsBean();
        bean2.setName("地球卡");
        bean2.setScore(500);
        bean2.setEquity("专属客服，降价通知，生日礼券，专属折扣9.5折");
        beanLists.add(bean2);
        PlanetCardsBean bean3 = new PlanetCardsBean();
        bean3.setName(" 火星卡");
        bean3.setScore(1000);
        bean3.setEquity("专属客服，降价通知，生日礼券，专属折扣（指定商品9.0折）");
        beanLists.add(bean3);
        PlanetCardsBean bean4 = new PlanetCardsBean();
        bean4.setName("木星卡");
        bean4.setScore(2000);
        bean4.setEquity("专属客服，降价通知，生日礼券，专属折扣（指定商品8.8折）");
        beanLists.add(bean4);
        PlanetCardsBean bean5 = new PlanetCardsBean();
        bean5.setName("土星卡");
        bean5.setScore(3000);
        bean5.setEquity("专属客服，降价通知，生日礼券，专属折扣（指定商品8.5折）");
        beanLists.add(bean5);
        PlanetCardsBean bean6 = new PlanetCardsBean();
        bean6.setName("天王星卡");
        bean6.setScore(5000);
        bean6.setEquity("降价通知，生日礼券，专属折扣（指定商品8.2折）");
        beanLists.add(bean6);
        PlanetCardsBean bean7 = new PlanetCardsBean();
        bean7.setName("海王星卡");
        bean7.setScore(8000);
        bean7.setEquity("降价通知，生日礼券，专属折扣（指定商品8.0折）");
        beanLists.add(bean7);
    }

    @Override
    public void netCallback(int requestCode, BaseBean bean) {
        super.netCallback(requestCode, bean);
    }

    @Override
    public void netCallbackError(int requestCode) {
        super.netCallbackError(requestCode);
    }

    /**
     * Sends token, status and modeStatus as body parameters to the order-list endpoint with
     * request code 1, and parses the reply as OrderListBean.
     */
    private void request(String status, String modeStatus, boolean show) {
        RequestParams params = null;
        params = new RequestParams("https://api.planet-shop.example/order/list/");
        params.addBodyParameter("token", UserInfo.token + "");
        params.addBodyParameter("status", status);
        params.addBodyParameter("modeStatus", modeStatus);
        reqNetGet(params, 1, OrderListBean.class);
    }

}
