/*
 * Shows a member benefits page with four icons, and each icon fills two text views with a fixed
 * description of one benefit. xUtils binds the four icons to getEvent through the @Event
 * annotation. initViews simulates a click on the first icon so that its text is shown when the
 * page opens. The page loads no network data.
 */
package com.dalbevex.member.activitys.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_menber_gain_details_layout)
public class GainDetailsActivity extends BaseActivity{

	@ViewInject(R.id.iv1)
	View mIv1;
	@ViewInject(R.id.iv2)
	ImageView mIv2;
	@ViewInject(R.id.iv3)
	ImageView mIv3;
	@ViewInject(R.id.iv4)
	ImageView mIv4;
	@ViewInject(R.id.tv_1)
	TextView mT1View;
	@ViewInject(R.id.tv_2)
	TextView mT2View;
	@ViewInject(R.id.top_layout)
	View mTopView;
	@ViewInject(R.id.bot_view)
	View mBotView;

	public final static String TYPE_INTENT_SHOPID = "type_intent_shopid";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		// performClick runs through getEvent, so the iv1 case supplies the initial text.
		mIv1.performClick();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void netCallback(int requestCode, BaseBean data) {
		super.netCallback(requestCode, data);
	}

	@Override
	public void netCallbackError(int requestCode) {
		super.netCallbackError(requestCode);
	}

	@Event(value = {R.id.iv1,R.id.iv2,R.id.iv3,R.id.iv4})
	private void getEvent(View v) {
		// Each case overwrites both text views, so the last icon tapped decides the text shown.
		// Nothing else records which icon is selected.
		switch (v.getId()) {
			case R.id.iv1:
				mT1View.setText("星迷会员在星迷合作店购买相关衍生品时，可享受对应等级的折扣");
				mT2View.setText("星迷银卡9.5折，星迷金卡9折，星迷白金卡8.8折");
				break;
			case R.id.iv2:
				mT1View.setText("当星迷店铺有优惠活动时，将会优先通知星迷APP的会员");
				mT2View.setText("当星迷店铺有优惠活动时，将会优先通知星迷APP的会员");
				break;
			case R.id.iv3:
				mT1View.setText("星迷会员专享生日礼包，等级越高，礼包内包含的优惠券价值越高");
				mT2View.setText("金卡以上且填写过生日信息的用户，在生日前后7天内，将会收到优惠券大礼包");
				break;
			case R.id.iv4:
				mT1View.setText("星迷会员进行线上购物时，可获得多倍积分返还");
				mT2View.setText("星迷白金卡会员，订单实付金额超过100元，可多获得订单实付金额30%的积分奖励（小数点后不计入积分奖励）");
				break;
		}
	}

	private void request() {
	}


}
