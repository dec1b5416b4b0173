/*
 * Shows the user's membership card level: the card name, the points still needed for the next
 * card, a score/threshold label and a circular progress. initData fills a fixed table of eight
 * cards in ascending score order, then reads the logged-in user. It runs getCurCard and nextCard
 * on that table to name the next card and its benefits. Level 9 takes a separate branch with fixed
 * text and full progress. The top_text3 link opens the rules page in a web activity.
 */
package com.dalbevex.member.activitys.my.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bolex.circleprogresslibrary.CircleProgressView;
import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.OrderListBean;
import com.dalbevex.member.bean.PlanetCardsBean;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.UserInfo;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_member_level_layout)
public class MemberLevFragment extends BaseFragment {
    @ViewInject(R.id.icon)
    ImageView icon;
    @ViewInject(R.id.text)
    TextView text;
    @ViewInject(R.id.circleProgressView2)
    CircleProgressView circleProgressView2;
    @ViewInject(R.id.activity_mobile_login)
    LinearLayout activityMobileLogin;
    @ViewInject(R.id.value)
    TextView value;
    @ViewInject(R.id.text1)
    TextView text1;
    @ViewInject(R.id.text2)
    TextView text2;
    @ViewInject(R.id.text3)
    TextView text3;
    @ViewInject(R.id.top_text1)
    TextView topText1;
    @ViewInject(R.id.top_text2)
    TextView topText2;
    @ViewInject(R.id.top_text3)
    TextView topText3;
    @ViewInject(R.id.top_layout)
    RelativeLayout topLayout;

    /**
     * The card table filled by initCard. The lookup methods assume ascending scores and throw on
     * an empty list, because they read index size - 1, so initCard must run first.
     */
    ArrayList<PlanetCardsBean> beanLists = new ArrayList<>();

    public static MemberLevFragment newInstance() {
        return new MemberLevFragment();
    }

    @Override
    protected void initViews() {
        topText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackTrace.gotoWebActivity(getActivity(), "等级及星球卡规则", "https://api.member.example/htmls/huiyuan/index.html");
            }
        });
    }

    @Override
    protected void initData() {
        initCard();
        UserEntity.DataBean.UserBean user = UserManager.getInstance().loginUser();
        // The VIP level name has 级 replaced by 卡, so it reads as a card name.
        topText1.setText(user.getVip().getName().replace("级", "卡"));
        PlanetCardsBean curBean = getCurCard(user.getScore());
        PlanetCardsBean nextBean = nextCard(curBean);
        // At level 9 the server threshold is not used: the labels are fixed and the progress is
        // set to 100.
        if (user.getVip().getLevel() == 9) {
            topText2.setVisibility(View.GONE);
            value.setText("MAX");
            text1.setText("积分已到达冥王星级");
            text2.setText("冥王星特权");
            text3.setText("冥王星每月专属礼包，首单7折");
            circleProgressView2.setProgress(100);
        } else {
            // gap and the score label come from the server's nextDefine. The next card's name and
            // benefits come from the local table through nextBean.
            int gap = user.getNextDefine() - user.getScore();
            topText2.setText("再积" + gap + "积分升为" + nextBean.getName());
            value.setText(user.getScore() + "/" + user.getNextDefine());
            text1.setText("再积" + gap + "积分可升级为" + nextBean.getName() + "并获");
            text2.setText(nextBean.getName() + "晋级特权");
            text3.setText(nextBean.getEquity());
            // Integer percentage: a score of 600 with nextDefine 1000 gives 600 * 100 / 1000 = 60.
            circleProgressView2.setProgress((user.getScore() * 100) / user.getNextDefine());
        }
    }


    /**
     * Returns card i when score is in the range [score of i, score of i+1). For example, 600
     * matches 地球卡 (500 up to 1000). A score at or above the last card's score returns the last
     * card; any other score that matches no range returns the first card. beanLists must be in
     * ascending score order.
     */
    public PlanetCardsBean getCurCard(int score) {
        // The loop stops one short of the end so that i + 1 stays in range. The last card has no
        // upper bound and is checked after the loop.
        for (int i = 0; i < beanLists.size() - 1; i++) {
            if (score >= beanLists.get(i).getScore() && score < beanLists.get(i + 1).getScore()) {
                return beanLists.get(i);
            }
        }
        if (score >= beanLists.get(beanLists.size() - 1).getScore()) {
            return beanLists.get(beanLists.size() - 1);
        }
        return beanLists.get(0);
    }

    /**
     * Returns the first card, among all but the last, whose score is above curBean's, and
     * otherwise the last card. Example: 地球卡 (500) gives 火星卡 (1000). 天王星卡 (5000) finds no higher
     * card before the end, so it falls through to the last card, 海王星卡 (8000), and 海王星卡 also
     * returns itself.
     */
    public PlanetCardsBean nextCard(PlanetCardsBean curBean) {
        for (int i = 0; i < beanLists.size() - 1; i++) {
            if (curBean.getScore() < beanLists.get(i).getScore()) {
                return beanLists.get(i);
            }
        }
        return beanLists.get(beanLists.size() - 1);
    }


    /**
     * Appends the eight cards in ascending score order, which is the order the lookups need. It
     * does not clear beanLists, so each call adds another eight.
     */
    public void initCard() {
        PlanetCardsBean bean1 = new PlanetCardsBean();
        bean1.setName("水星卡");
        bean1.setScore(0);
        bean1.setEquity("新人优惠券（针对终端柜机、门店用户、线上新增用户发放不同品类优惠券）");
        beanLists.add(bean1);

        PlanetCardsBean bean2 = new PlanetCardsBean();
        bean2.setName("金星卡");
        bean2.setScore(200);
        bean2.setEquity("专属客服，降价通知，生日礼券，指定商品折扣券");
        beanLists.add(bean2);

        PlanetCardsBean bean3 = new PlanetCardsBean();
        bean3.setName("地球卡");
        bean3.setScore(500);
        bean3.setEquity("专属客服，降价通知，生日礼券，专属折扣9.5折");
        beanLists.add(bean3);

        PlanetCardsBean bean4 = new PlanetCardsBean();
        bean4.setName(" 火星卡");
        bean4.setScore(1000);
        bean4.setEquity("专属客服，降价通知，生日礼券，专属折扣（指定商品9.0折）");
        beanLists.add(bean4);

        PlanetCardsBean bean5 = new PlanetCardsBean();
        bean5.setName("木星卡");
        bean5.setScore(2000);
        bean5.setEquity("专属客服，降价通知，生日礼券，专属折扣（指定商品8.8折）");
        beanLists.add(bean5);

        PlanetCardsBean bean6 = new PlanetCardsBean();
        bean6.setName("土星卡");
        bean6.setScore(3000);
        bean6.setEquity("专属客服，降价通知，生日礼券，专属折扣（指定商品8.5折）");
        beanLists.add(bean6);

        PlanetCardsBean bean7 = new PlanetCardsBean();
        bean7.setName("天王星卡");
        bean7.setScore(5000);
        bean7.setEquity("降价通知，生日礼券，专属折扣（指定商品8.2折）");
        beanLists.add(bean7);

        PlanetCardsBean bean8 = new PlanetCardsBean();
        bean8.setName("海王星卡");
        bean8.setScore(8000);
        bean8.setEquity("降价通知，生日礼券，专属折扣（指定商品8.0折）");
        beanLists.add(bean8);

    }

    @Override
    public void netCallback(int requestCode, BaseBean baseBean) {
        super.netCallback(requestCode, baseBean);
    }

    @Override
    public void netCallbackError(int requestCode) {
        super.netCallbackError(requestCode);
    }

    /**
     * Builds an order-list request with token, status and modeStatus as body parameters and sends
     * it through reqNetGet under code 1.
     */
    private void request(String status, String modeStatus, boolean refresh) {
        RequestParams cookieParams = new RequestParams("https://api.member.example/order/list/");
        cookieParams.addBodyParameter("token", "" + UserInfo.token);
        cookieParams.addBodyParameter("status", status);
        cookieParams.addBodyParameter("modeStatus", modeStatus);
        reqNetGet(cookieParams, 1, OrderListBean.class);
    }
}
