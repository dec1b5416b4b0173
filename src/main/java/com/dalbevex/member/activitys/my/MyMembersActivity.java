/*
 * Shows the logged-in user's member level without any network call. initViews reads the stored
 * user from UserManager and fills in the score, level name and a level icon, plus a line giving
 * the points still needed for the next level. The pluto flag overrides the level. The privileges
 * link opens the members page for logged-in users and login for others. The back arrow is placed
 * below the action bar height and closes the screen.
 */
package com.dalbevex.member.activitys.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ScreenUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_members)
public class MyMembersActivity extends NewBaseActivity {
@ViewInject(R.id.img_back)
    private ImageView imgBack;

    @ViewInject(R.id.tv_xingValue)
    private TextView tvXingValue;

    @ViewInject(R.id.img_lv)
    private ImageView imgLv;

    @ViewInject(R.id.tv_jinjicha)
    private TextView tvJinjicha;

    @ViewInject(R.id.tv_lv)
    private TextView tvLv;

    @ViewInject(R.id.tv_tequan)
    private TextView tvTequan;
    /**
     * Filled in initViews and read without a null check, so the screen expects a user to be stored
     * already.
     */
    private UserEntity.DataBean.UserBean userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        // The cast needs imgBack's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgBack.getLayoutParams();
        // Left margin 10; top margin is the action bar height plus 10, all in pixels.
        layoutParams.setMargins(10, ScreenUtil.getActionBarHeight(activity) + 10, 0, 0);

        userinfo = UserManager.getUserInfo();

        // Concatenating "" turns the score into text; passing an int to setText would be treated
        // as a string resource id.
        tvXingValue.setText(userinfo.getScore() + "");
        tvLv.setText(userinfo.getVip().getName());
        // Checked first, so pluto == 1 wins over any vip level and the score text is replaced with
        // "MAX".
        if (userinfo.getPluto() == 1) {
            imgLv.setImageResource(R.drawable.mingwangxing);
            tvJinjicha.setText("积分已达MAX冥王星级");
            tvXingValue.setText("MAX");
        } else if (userinfo.getVip().getLevel() == 1) {
            imgLv.setImageResource(R.drawable.shuixing_ico);
            tvJinjicha.setText("晋级金星等级还需" + (userinfo.getNextDefine() - userinfo.getScore()) + "星值");
        } else if (userinfo.getVip().getLevel() == 2) {
            imgLv.setImageResource(R.drawable.jinxing_ico);
            tvJinjicha.setText("晋级地球等级还需" + (userinfo.getNextDefine() - userinfo.getScore()) + "星值");
        } else if (userinfo.getVip().getLevel() == 3) {
            imgLv.setImageResource(R.drawable.diqiu_ico);
            tvJinjicha.setText("晋级火星等级还需" + (userinfo.getNextDefine() - userinfo.getScore()) + "星值");
        } else if (userinfo.getVip().getLevel() == 4) {
            imgLv.setImageResource(R.drawable.huoxing_ico);
            tvJinjicha.setText("晋级木星等级还需" + (userinfo.getNextDefine() - userinfo.getScore()) + "星值");
        } else if (userinfo.getVip().getLevel() == 5) {
            imgLv.setImageResource(R.drawable.mnuxing_ico);
            tvJinjicha.setText("晋级土星等级还需" + (userinfo.getNextDefine() - userinfo.getScore()) + "星值");
        } else if (userinfo.getVip().getLevel() == 6) {
            imgLv.setImageResource(R.drawable.tuxing_ico);
            tvJinjicha.setText("晋级天王星等级还需" + (userinfo.getNextDefine() - userinfo.getScore()) + "星值");
        } else if (userinfo.getVip().getLevel() == 7) {
            imgLv.setImageResource(R.drawable.tianwangxing_ico);
            tvJinjicha.setText("晋级海王星等级还需" + (userinfo.getNextDefine() - userinfo.getScore()) + "星值");
        } else if (userinfo.getVip().getLevel() == 8) {
            imgLv.setImageResource(R.drawable.haiwangxing_ico);
            tvJinjicha.setText("恭喜到达海王星");
        } else {
            imgLv.setImageResource(R.drawable.haiwangxing_ico);
            tvJinjicha.setText("牛逼，等级已达上限！");
        }



        tvTequan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*会员权限*/

                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(activity, MembersActivity.class));
                } else {
                    startActivity(new Intent(activity, MobileLoginActivity.class));
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; nothing is returned to the caller.
                finish();
            }
        });
    }


    @Override
    protected void initDatas() {

    }
}
