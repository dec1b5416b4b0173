/*
 * Shows the member level screen: an eight-page cover of planet images, eight level dots with
 * labels, seven progress bars, the user's score and a rich-text block of level benefits. initViews
 * builds the cover pages from planetIcons, marks pages up to the locally stored user's level as
 * unlocked and greys the rest, then registers the page listener and the back button. initDatas
 * starts one GET request. Its network or cached body is parsed into entity, and on errorCode 0 the
 * callbacks copy the level list into vipList, light dots and labels, fill bars and move the cover
 * to the user's level. After that, each page change reads entity and vipList to show that level's
 * name and benefits and, unless the pluto flag is 1, redraws the dots with a marker on the chosen
 * page.
 */
package com.dalbevex.member.activitys.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.MembersEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.ui.view.CoverFlowViewPager;
import com.dalbevex.member.utils.BitmapUtils;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.OnPageSelectListener;
import com.dalbevex.member.utils.ScreenUtil;
import com.dalbevex.member.utils.StatusBarUtil;
import com.dalbevex.member.utils.UserInfo;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 会员中心
 */
@ContentView(R.layout.activity_members)
public class MembersActivity extends NewBaseActivity {
    /**
     * Eight level dots, img1 for the first level through img8 for the eighth. The response
     * callbacks light them, qiehuan resets them from a level, and the page listener may then swap
     * one of them for a marker image.
     */
    @ViewInject(R.id.img1)
    private ImageView img1;
    @ViewInject(R.id.img2)
    private ImageView img2;
    @ViewInject(R.id.img3)
    private ImageView img3;
    @ViewInject(R.id.img4)
    private ImageView img4;
    @ViewInject(R.id.img5)
    private ImageView img5;
    @ViewInject(R.id.img6)
    private ImageView img6;
    @ViewInject(R.id.img7)
    private ImageView img7;
    @ViewInject(R.id.img8)
    private ImageView img8;
    /**
     * Cover pager holding the eight planet pages built in initViews. Page index i stands for level
     * i + 1, which is why the callbacks call setItem with level - 1.
     */
    @ViewInject(R.id.cover)
    private CoverFlowViewPager mCover;
    /**
     * Seven bars for eight levels. For a user at level L from 1 to 7, the bars before L get fixed
     * values, bar L gets the score minus an offset and later bars get 0. At level 8, or with the
     * pluto flag, all seven get fixed values.
     */
    @ViewInject(R.id.progressBar_sxj)
    private ProgressBar progressBar1;
    @ViewInject(R.id.progressBar_jxj)
    private ProgressBar progressBar2;
    @ViewInject(R.id.progressBar_dqj)
    private ProgressBar progressBar3;
    @ViewInject(R.id.progressBar_hxj)
    private ProgressBar progressBar4;
    @ViewInject(R.id.progressBar_mxj)
    private ProgressBar progressBar5;
    @ViewInject(R.id.progressBar_txj)
    private ProgressBar progressBar6;
    @ViewInject(R.id.progressBar_twxj)
    private ProgressBar progressBar7;
    /**
     * Labels beside the dots. The callbacks turn label k to blue_light once the user's level is at
     * least k, and never set the other labels back to another colour.
     */
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv3)
    private TextView tv3;
    @ViewInject(R.id.tv4)
    private TextView tv4;
    @ViewInject(R.id.tv5)
    private TextView tv5;
    @ViewInject(R.id.tv6)
    private TextView tv6;
    @ViewInject(R.id.tv7)
    private TextView tv7;
    @ViewInject(R.id.tv8)
    private TextView tv8;
    /**
     * Name of the level on show: the user's own level after a response, then the selected page's
     * level on every page change.
     */
    @ViewInject(R.id.tv_lv)
    private TextView tvLv;
    /**
     * Shows the user's score as text, or MAX when the response's pluto flag is 1. Page changes
     * never touch it.
     */
    @ViewInject(R.id.tv_lv_value)
    private TextView tvLvValue;
    @ViewInject(R.id.tv_tiaojian)
    private TextView tvTiaojian;//会员条件 富文本
    @ViewInject(R.id.img_members_back)
    private ImageView imgMembersBack;//返回


    /**
     * Last parsed response, from the network or from the cache. It is null until a callback runs,
     * and each callback replaces it even when its errorCode is non-zero.
     */
    private MembersEntity entity;


    private List<String> lvList = new ArrayList<>();
    /**
     * Level entries from the last response whose errorCode was 0, indexed by cover position. It
     * starts empty, so no position can be read from it before such a response.
     */
    private List<MembersEntity.DataBean.VipListBean> vipList = new ArrayList<>();
    /**
     * Base images for the cover pages in level order. Its length of eight fixes the page count in
     * initViews, and the callbacks and listener assume exactly eight levels.
     */
    private int[] planetIcons = new int[]{R.drawable.shuixing, R.drawable.jinxing, R.drawable.diqiu, R.drawable.huoxing, R.drawable.muxing,
            R.drawable.tuxing, R.drawable.tianwangxing, R.drawable.haiwangxing};
    private boolean b = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the window's status bar to the black colour resource after the base class's
        // onCreate has run.
        StatusBarUtil.setWindowStatusBarColor(activity, R.color.black);
    }


    @Override
    protected void initViews() {
        // The cast requires the back button's parent to be a LinearLayout. With any other parent
        // type this line throws ClassCastException. The params object is changed in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgMembersBack.getLayoutParams();
        // The top margin is 10 plus the action bar height in pixels. setMargins uses this number
        // as given.
        int actionBarHeight = 10+ ScreenUtil.getActionBarHeight(activity);
        // Sets the left margin to 10, the top margin to the computed value and the right and
        // bottom margins to 0. All four replace whatever margins the layout file gave.
        params.setMargins(10, actionBarHeight, 0, 0);

        // Collects one ImageView per level. The list order becomes the page order the cover shows.
        List<View> viewList = new ArrayList<>();
        // One cover page is built per entry in planetIcons, so the cover always has eight pages.
        // This count has to match vipList and the img1 to img8 dots.
        for (int i = 0; i < planetIcons.length; i++) {
            ImageView imageView = new ImageView(this);
            // Null options decode the drawable with default settings at the density-scaled size. A
            // new base bitmap is decoded for every page on each call of initViews.
            Bitmap src = BitmapFactory.decodeResource(getResources(), planetIcons[i], null);//底图

            // A pluto value of 1 gives every page the unlocked overlay, whatever the level. The
            // flag and level here come from UserManager's stored user, not from the network
            // response that the dots and bars use.
            if (UserManager.getUserInfo().getPluto() == 1) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.yijiesuo, null);//上面的水印图
                // All three branches make the same overlay call with offsets 2 and 2. Only the
                // overlay drawable and the grey step differ between them.
                Bitmap bitmap = ImageUtils.createWaterMaskLeftTop(src, icon, 2, 2);
                imageView.setImageBitmap(bitmap);
            } else {
                // Pages up to index level - 1 count as unlocked. Example: at level 3, pages 0, 1
                // and 2 get the unlocked overlay and pages 3 to 7 get the locked one in grey. At
                // level 0 every page is locked.
                if (i <= (UserManager.getUserInfo().getVip().getLevel() - 1)) {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.yijiesuo, null);//上面的水印图
                    Bitmap bitmap = ImageUtils.createWaterMaskLeftTop(src, icon, 2, 2);
                    imageView.setImageBitmap(bitmap);
                } else {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.weijiesuo, null);//上面的水印图
                    Bitmap bitmap = ImageUtils.createWaterMaskLeftTop(src, icon, 2, 2);
                    // The grey step runs on the composed bitmap, after the overlay has been drawn
                    // onto it, so its input already holds both images.
                    Bitmap bitmap1 = BitmapUtils.toGrayscale(bitmap);

                    imageView.setImageBitmap(bitmap1);
                }
            }


            // Appended in loop order, so page i shows planetIcons[i] with its overlay.
            viewList.add(imageView);
        }
        // The cover receives the finished list once. The pages are not rebuilt when a response
        // arrives, so their lock state reflects the stored user at the time initViews ran.
        mCover.setViewList(viewList);

        setOnPageSelectListener();

        // The back image closes the activity with finish and sets no result.
        imgMembersBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Attaches the cover's page listener. A page change updates only the level name, the benefits
     * text and, for users whose pluto flag is not 1, the dots. Labels, bars and the score stay as
     * the last response set them.
     */
    private void setOnPageSelectListener() {
        mCover.setOnPageSelectListener(new OnPageSelectListener() {
            @Override
            public void select(int position) {
                // entity and vipList are filled only by the getMembers callbacks. A selection
                // before a successful response leaves the screen as it is.
                if (entity == null || entity.getErrorCode() != 0) return;
                // vipList must hold at least position + 1 entries, or get throws
                // IndexOutOfBoundsException. The server list therefore needs one entry per cover
                // page.
                tvLv.setText(vipList.get(position).getName());

                // The level is read from the response each time, so the dots follow the server's
                // user data, not the stored UserManager value used for the cover images.
                int level = entity.getData().getUser().getVip().getLevel();

                // Shows the benefits of the selected page's level, not the user's own. setText
                // turns a null equity into empty text.
                setText(vipList.get(position).getEquity());
                // With pluto equal to 1 the dots are not redrawn, so they stay as the response
                // left them, with all eight lit.
                if (entity.getData().getUser().getPluto() != 1) {

                    // qiehuan must run before the marker is placed. It rewrites all eight dots, so
                    // calling it afterwards would erase the marker. The marker replaces the dot
                    // for page position even when that dot is lit.
                    switch (position) {
                        // Position 0 only redraws the dots. No marker is set, so img1 keeps the
                        // image qiehuan chose. Example: level 3 with position 5 leaves img1 to
                        // img3 lit, img6 showing the marker and the other dots small and grey.
                        case 0:
                            qiehuan(level);
                            break;
                        case 1:
                            qiehuan(level);
                            img2.setImageResource(R.drawable.huidian);
                            break;
                        case 2:
                            qiehuan(level);
                            img3.setImageResource(R.drawable.huidian);
                            break;
                        case 3:
                            qiehuan(level);
                            img4.setImageResource(R.drawable.huidian);
                            break;
                        case 4:
                            qiehuan(level);
                            img5.setImageResource(R.drawable.huidian);
                            break;
                        case 5:
                            qiehuan(level);
                            img6.setImageResource(R.drawable.huidian);
                            break;
                        case 6:
                            qiehuan(level);
                            img7.setImageResource(R.drawable.huidian);
                            break;
                        case 7:
                            qiehuan(level);
                            img8.setImageResource(R.drawable.huidian);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Resets all eight dots from a level. The first level dots are lit and the rest get the small
     * grey image. Example: level 5 lights img1 to img5 and greys img6 to img8. A level outside 1
     * to 8 matches no case and leaves every dot unchanged, so the listener's marker then lands on
     * whatever images were already there.
     */
    private void qiehuan(int level) {
        switch (level){
            // Each case from 1 to 8 lights exactly that many dots, starting from img1.
            case 1:
                img1.setImageResource(R.drawable.dianliangxingzhi);
                img2.setImageResource(R.drawable.huidian_xiao);
                img3.setImageResource(R.drawable.huidian_xiao);
                img4.setImageResource(R.drawable.huidian_xiao);
                img5.setImageResource(R.drawable.huidian_xiao);
                img6.setImageResource(R.drawable.huidian_xiao);
                img7.setImageResource(R.drawable.huidian_xiao);
                img8.setImageResource(R.drawable.huidian_xiao);
                break;
            case 2:
                img1.setImageResource(R.drawable.dianliangxingzhi);
                img2.setImageResource(R.drawable.dianliangxingzhi);
                img3.setImageResource(R.drawable.huidian_xiao);
                img4.setImageResource(R.drawable.huidian_xiao);
                img5.setImageResource(R.drawable.huidian_xiao);
                img6.setImageResource(R.drawable.huidian_xiao);
                img7.setImageResource(R.drawable.huidian_xiao);
                img8.setImageResource(R.drawable.huidian_xiao);
                break;
            case 3:
                img1.setImageResource(R.drawable.dianliangxingzhi);
                img2.setImageResource(R.drawable.dianliangxingzhi);
                img3.setImageResource(R.drawable.dianliangxingzhi);
                img4.setImageResource(R.drawable.huidian_xiao);
                img5.setImageResource(R.drawable.huidian_xiao);
                img6.setImageResource(R.drawable.huidian_xiao);
                img7.setImageResource(R.drawable.huidian_xiao);
                img8.setImageResource(R.drawable.huidian_xiao);
                break;
            case 4:
                img1.setImageResource(R.drawable.dianliangxingzhi);
                img2.setImageResource(R.drawable.dianliangxingzhi);
                img3.setImageResource(R.drawable.dianliangxingzhi);
                img4.setImageResource(R.drawable.dianliangxingzhi);
                img5.setImageResource(R.drawable.huidian_xiao);
                img6.setImageResource(R.drawable.huidian_xiao);
                img7.setImageResource(R.drawable.huidian_xiao);
                img8.setImageResource(R.drawable.huidian_xiao);
                break;
            case 5:
                img1.setImageResource(R.drawable.dianliangxingzhi);
                img2.setImageResource(R.drawable.dianliangxingzhi);
                img3.setImageResource(R.drawable.dianliangxingzhi);
                img4.setImageResource(R.drawable.dianliangxingzhi);
                img5.setImageResource(R.drawable.dianliangxingzhi);
                img6.setImageResource(R.drawable.huidian_xiao);
                img7.setImageResource(R.drawable.huidian_xiao);
                img8.setImageResource(R.drawable.huidian_xiao);
                break;
            case 6:
                img1.setImageResource(R.drawable.dianliangxingzhi);
                img2.setImageResource(R.drawable.dianliangxingzhi);
                img3.setImageResource(R.drawable.dianliangxingzhi);
                img4.setImageResource(R.drawable.dianliangxingzhi);
                img5.setImageResource(R.drawable.dianliangxingzhi);
                img6.setImageResource(R.drawable.dianliangxingzhi);
                img7.setImageResource(R.drawable.huidian_xiao);
                img8.setImageResource(R.drawable.huidian_xiao);
                break;
            case 7:
                img1.setImageResource(R.drawable.dianliangxingzhi);
                img2.setImageResource(R.drawable.dianliangxingzhi);
                img3.setImageResource(R.drawable.dianliangxingzhi);
                img4.setImageResource(R.drawable.dianliangxingzhi);
                img5.setImageResource(R.drawable.dianliangxingzhi);
                img6.setImageResource(R.drawable.dianliangxingzhi);
                img7.setImageResource(R.drawable.dianliangxingzhi);
                img8.setImageResource(R.drawable.huidian_xiao);
                break;
            // Level 8 lights all eight dots, so no small grey dot remains.
            case 8:
                img1.setImageResource(R.drawable.dianliangxingzhi);
                img2.setImageResource(R.drawable.dianliangxingzhi);
                img3.setImageResource(R.drawable.dianliangxingzhi);
                img4.setImageResource(R.drawable.dianliangxingzhi);
                img5.setImageResource(R.drawable.dianliangxingzhi);
                img6.setImageResource(R.drawable.dianliangxingzhi);
                img7.setImageResource(R.drawable.dianliangxingzhi);
                img8.setImageResource(R.drawable.dianliangxingzhi);
                break;

        }
    }

    /**
     * vip网络请求接口
     */
    private void getMembers() {

        // The token is appended to the URL as its last path segment. Tagging the request with this
        // activity lets OkGo cancel it by that tag.
        GetRequest<String> request = OkGo.get("https://api.vip-service.example/vip/equity/" + UserInfo.getToken());
        // REQUEST_FAILED_READ_CACHE asks the network first. Only when that request fails does OkGo
        // read the body stored under the key members and pass it to onCacheSuccess. The key is
        // fixed and does not include the token.
        request.tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("members")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        entity = JsonUtils.parse(body, MembersEntity.class);
                        // entity is assigned before this check, so a response with a non-zero
                        // errorCode still becomes the object the page listener reads; the listener
                        // ignores page changes while it holds such a response.
                        int errorCode = entity.getErrorCode();
                        // With a non-zero errorCode nothing on screen changes, and vipList keeps
                        // its earlier contents.
                        if (errorCode == 0) {
                            // vipList is replaced by the server's list. The page listener indexes
                            // it by cover position, so entry i must describe the same level as
                            // planetIcons[i].
                            vipList = entity.getData().getVipList();
                            // A pluto value of 1 shows every level as reached, whatever the user's
                            // level field holds.
                            if (entity.getData().getUser().getPluto() == 1) {

                                // This branch shows MAX in place of the score.
                                tvLvValue.setText("MAX");
                                tvLv.setText(entity.getData().getUser().getVip().getName());
                                // The cover moves to the first page here, not to the page for the
                                // user's level.
                                mCover.setItem(0);
                                // The benefits shown belong to the user's own level from the
                                // response, not to the vipList entry of the page now at the front.
                                setText(entity.getData().getUser().getVip().getEquity());
                                img1.setImageResource(R.drawable.dianliangxingzhi);
                                tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                img2.setImageResource(R.drawable.dianliangxingzhi);
                                tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                img3.setImageResource(R.drawable.dianliangxingzhi);
                                tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                img4.setImageResource(R.drawable.dianliangxingzhi);
                                tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                img5.setImageResource(R.drawable.dianliangxingzhi);
                                tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                img6.setImageResource(R.drawable.dianliangxingzhi);
                                tv6.setTextColor(getResources().getColor(R.color.blue_light));
                                img7.setImageResource(R.drawable.dianliangxingzhi);
                                tv7.setTextColor(getResources().getColor(R.color.blue_light));
                                img8.setImageResource(R.drawable.dianliangxingzhi);
                                tv8.setTextColor(getResources().getColor(R.color.blue_light));
                                // Every bar gets its fixed value, the same numbers the level-8
                                // case uses, so the bars match those of a user at the top level.
                                progressBar1.setProgress(200);
                                progressBar2.setProgress(500);
                                progressBar3.setProgress(1000);
                                progressBar4.setProgress(2000);
                                progressBar5.setProgress(3000);
                                progressBar6.setProgress(5000);
                                progressBar7.setProgress(8000);

                            } else {
                                tvLvValue.setText(entity.getData().getUser().getScore() + "");
                                tvLv.setText(entity.getData().getUser().getVip().getName());
                                // Pages start at 0 and levels start at 1, so level 1 selects page
                                // 0 and level 8 selects page 7.
                                mCover.setItem(entity.getData().getUser().getVip().getLevel() - 1);
                                setText(entity.getData().getUser().getVip().getEquity());
                                // Each case lights the dots and labels up to the level and fills
                                // the bars. Nothing here dims a dot or label, so those beyond the
                                // level keep the images and colours they already had. A level
                                // outside 1 to 8 updates only the text and the cover position set
                                // above.
                                switch (entity.getData().getUser().getVip().getLevel()) {
                                    case 1:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        // At level 1 the raw score goes into the first bar.
                                        // ProgressBar clamps setProgress into its min to max
                                        // range, so a value above the bar's maximum shows as full.
                                        progressBar1.setProgress(entity.getData().getUser().getScore());
                                        progressBar2.setProgress(0);
                                        progressBar3.setProgress(0);
                                        progressBar4.setProgress(0);
                                        progressBar5.setProgress(0);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 2:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        // Each partial bar subtracts the fixed value of the bar
                                        // before it: 200 here, then 500, 1000, 2000, 3000 and 5000
                                        // for bars 3 to 7. Example: score 350 gives 150 on bar 2.
                                        // A score under 200 gives a negative value, which
                                        // ProgressBar clamps to its minimum.
                                        progressBar2.setProgress(entity.getData().getUser().getScore() - 200);
                                        progressBar3.setProgress(0);
                                        progressBar4.setProgress(0);
                                        progressBar5.setProgress(0);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 3:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(entity.getData().getUser().getScore() - 500);
                                        progressBar4.setProgress(0);
                                        progressBar5.setProgress(0);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 4:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        // Example: level 4 with score 1500 sets bars 1 to 3 to
                                        // 200, 500 and 1000, bar 4 to 500 and bars 5 to 7 to 0.
                                        progressBar4.setProgress(entity.getData().getUser().getScore() - 1000);
                                        progressBar5.setProgress(0);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 5:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        img5.setImageResource(R.drawable.dianliangxingzhi);
                                        tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        progressBar4.setProgress(2000);
                                        progressBar5.setProgress(entity.getData().getUser().getScore() - 2000);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 6:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        img5.setImageResource(R.drawable.dianliangxingzhi);
                                        tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                        img6.setImageResource(R.drawable.dianliangxingzhi);
                                        tv6.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        progressBar4.setProgress(2000);
                                        progressBar5.setProgress(3000);
                                        progressBar6.setProgress(entity.getData().getUser().getScore() - 3000);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 7:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        img5.setImageResource(R.drawable.dianliangxingzhi);
                                        tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                        img6.setImageResource(R.drawable.dianliangxingzhi);
                                        tv6.setTextColor(getResources().getColor(R.color.blue_light));
                                        img7.setImageResource(R.drawable.dianliangxingzhi);
                                        tv7.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        progressBar4.setProgress(2000);
                                        progressBar5.setProgress(3000);
                                        progressBar6.setProgress(5000);
                                        // Level 7 is the last level with a partial bar. Bar 7 gets
                                        // the score minus 5000, so a score of 6200 gives 1200.
                                        progressBar7.setProgress(entity.getData().getUser().getScore() - 5000);
                                        break;
                                    case 8:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        img5.setImageResource(R.drawable.dianliangxingzhi);
                                        tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                        img6.setImageResource(R.drawable.dianliangxingzhi);
                                        tv6.setTextColor(getResources().getColor(R.color.blue_light));
                                        img7.setImageResource(R.drawable.dianliangxingzhi);
                                        tv7.setTextColor(getResources().getColor(R.color.blue_light));
                                        img8.setImageResource(R.drawable.dianliangxingzhi);
                                        tv8.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        progressBar4.setProgress(2000);
                                        progressBar5.setProgress(3000);
                                        progressBar6.setProgress(5000);
                                        // Level 8 has no bar of its own, because eight levels
                                        // share seven bars. At this level all seven bars get their
                                        // fixed values, and the score appears only in tvLvValue.
                                        progressBar7.setProgress(8000);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        String body = response.body();
                        // The cached body replaces entity just as a network body would. From here
                        // on, the page listener reads data from an earlier successful request.
                        entity = JsonUtils.parse(body, MembersEntity.class);
                        int errorCode = entity.getErrorCode();
                        if (errorCode == 0) {
                            // As in onSuccess, vipList changes only when the cached errorCode is
                            // 0.
                            vipList = entity.getData().getVipList();
                            // The pluto check reads the cached user, so a stored flag of 1 still
                            // shows every level reached when the network request has failed.
                            if (entity.getData().getUser().getPluto() == 1) {

                                tvLvValue.setText("MAX");
                                tvLv.setText(entity.getData().getUser().getVip().getName());
                                mCover.setItem(0);
                                setText(entity.getData().getUser().getVip().getEquity());
                                img1.setImageResource(R.drawable.dianliangxingzhi);
                                tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                img2.setImageResource(R.drawable.dianliangxingzhi);
                                tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                img3.setImageResource(R.drawable.dianliangxingzhi);
                                tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                img4.setImageResource(R.drawable.dianliangxingzhi);
                                tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                img5.setImageResource(R.drawable.dianliangxingzhi);
                                tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                img6.setImageResource(R.drawable.dianliangxingzhi);
                                tv6.setTextColor(getResources().getColor(R.color.blue_light));
                                img7.setImageResource(R.drawable.dianliangxingzhi);
                                tv7.setTextColor(getResources().getColor(R.color.blue_light));
                                img8.setImageResource(R.drawable.dianliangxingzhi);
                                tv8.setTextColor(getResources().getColor(R.color.blue_light));
                                // These are the same fixed values as the network path, so all
                                // seven bars end up with their fixed values.
                                progressBar1.setProgress(200);
                                progressBar2.setProgress(500);
                                progressBar3.setProgress(1000);
                                progressBar4.setProgress(2000);
                                progressBar5.setProgress(3000);
                                progressBar6.setProgress(5000);
                                progressBar7.setProgress(8000);

                            } else {
                                // The score text and level name come from the cached user, which
                                // may differ from UserManager's stored user that the cover images
                                // were built from.
                                tvLvValue.setText(entity.getData().getUser().getScore() + "");
                                tvLv.setText(entity.getData().getUser().getVip().getName());
                                mCover.setItem(entity.getData().getUser().getVip().getLevel() - 1);
                                setText(entity.getData().getUser().getVip().getEquity());
                                // Cases 1 to 8 below match the network path line for line, fixed
                                // bar values and subtracted offsets included.
                                switch (entity.getData().getUser().getVip().getLevel()) {
                                    case 1:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        // Level 1 again puts the raw score into bar 1, and
                                        // ProgressBar clamps it to the bar's range.
                                        progressBar1.setProgress(entity.getData().getUser().getScore());
                                        progressBar2.setProgress(0);
                                        progressBar3.setProgress(0);
                                        progressBar4.setProgress(0);
                                        progressBar5.setProgress(0);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 2:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(entity.getData().getUser().getScore() - 200);
                                        progressBar3.setProgress(0);
                                        progressBar4.setProgress(0);
                                        progressBar5.setProgress(0);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 3:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(entity.getData().getUser().getScore() - 500);
                                        progressBar4.setProgress(0);
                                        progressBar5.setProgress(0);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 4:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        // Example: a cached level 4 with score 1800 gives bar 4 a
                                        // value of 800, with bars 1 to 3 at 200, 500 and 1000.
                                        progressBar4.setProgress(entity.getData().getUser().getScore() - 1000);
                                        progressBar5.setProgress(0);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 5:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        img5.setImageResource(R.drawable.dianliangxingzhi);
                                        tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        progressBar4.setProgress(2000);
                                        progressBar5.setProgress(entity.getData().getUser().getScore() - 2000);
                                        progressBar6.setProgress(0);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 6:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        img5.setImageResource(R.drawable.dianliangxingzhi);
                                        tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                        img6.setImageResource(R.drawable.dianliangxingzhi);
                                        tv6.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        progressBar4.setProgress(2000);
                                        progressBar5.setProgress(3000);
                                        progressBar6.setProgress(entity.getData().getUser().getScore() - 3000);
                                        progressBar7.setProgress(0);
                                        break;
                                    case 7:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        img5.setImageResource(R.drawable.dianliangxingzhi);
                                        tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                        img6.setImageResource(R.drawable.dianliangxingzhi);
                                        tv6.setTextColor(getResources().getColor(R.color.blue_light));
                                        img7.setImageResource(R.drawable.dianliangxingzhi);
                                        tv7.setTextColor(getResources().getColor(R.color.blue_light));
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        progressBar4.setProgress(2000);
                                        progressBar5.setProgress(3000);
                                        progressBar6.setProgress(5000);
                                        // Example: a cached level 7 with score 5000 gives bar 7 a
                                        // value of 0, which shows as an empty bar.
                                        progressBar7.setProgress(entity.getData().getUser().getScore() - 5000);
                                        break;
                                    case 8:
                                        img1.setImageResource(R.drawable.dianliangxingzhi);
                                        tv1.setTextColor(getResources().getColor(R.color.blue_light));
                                        img2.setImageResource(R.drawable.dianliangxingzhi);
                                        tv2.setTextColor(getResources().getColor(R.color.blue_light));
                                        img3.setImageResource(R.drawable.dianliangxingzhi);
                                        tv3.setTextColor(getResources().getColor(R.color.blue_light));
                                        img4.setImageResource(R.drawable.dianliangxingzhi);
                                        tv4.setTextColor(getResources().getColor(R.color.blue_light));
                                        img5.setImageResource(R.drawable.dianliangxingzhi);
                                        tv5.setTextColor(getResources().getColor(R.color.blue_light));
                                        img6.setImageResource(R.drawable.dianliangxingzhi);
                                        tv6.setTextColor(getResources().getColor(R.color.blue_light));
                                        img7.setImageResource(R.drawable.dianliangxingzhi);
                                        tv7.setTextColor(getResources().getColor(R.color.blue_light));
                                        img8.setImageResource(R.drawable.dianliangxingzhi);
                                        tv8.setTextColor(getResources().getColor(R.color.blue_light));
                                        // These level-8 fixed values match the pluto branch at the
                                        // top of this callback.
                                        progressBar1.setProgress(200);
                                        progressBar2.setProgress(500);
                                        progressBar3.setProgress(1000);
                                        progressBar4.setProgress(2000);
                                        progressBar5.setProgress(3000);
                                        progressBar6.setProgress(5000);
                                        progressBar7.setProgress(8000);
                                        break;
                                }
                            }
                        }
                    }
                });

    }

    /**
     * The only data loading here is the members request. Everything on screen that comes from the
     * server is drawn in its callbacks.
     */
    @Override
    protected void initDatas() {
        getMembers();
    }

    /**
     * Renders equity as rich text into tvTiaojian, replacing what it showed before. Both callbacks
     * and the page listener call this with a level's equity, and a null equity is rendered as
     * empty text.
     */
    private void setText(final String equity) {
        // bind registers this RichText instance under the activity as its tag, so RichText.clear
        // with the same tag can release it along with the activity's other bound instances.
        RichText.from(equity == null ? "" : equity)
                .bind(this)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {

                    }
                })
                .into(tvTiaojian);

    }

}
