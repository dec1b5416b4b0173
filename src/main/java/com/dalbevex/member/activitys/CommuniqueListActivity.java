/*
 * Shows one series' detail screen: a collapsing header with cover image and title, a two-page
 * pager with a tab strip, and a reading-record row with a start/continue button. initViews reads
 * the series ids from the intent into static fields and builds the pager. Each onResume refetches
 * the detail endpoint to refresh the header, the button and the record text. For logged-in users,
 * a record id stored in SharedPreferences under "aId"+cid triggers, once per series,
 * getReportsData, whose success calls getHomeStartReports1 to refill the record. animeId and the
 * static which feed the intent launched from the right-hand button.
 */
package com.dalbevex.member.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.fragment.AnimeDetailsFragment;
import com.dalbevex.member.activitys.fragment.AnimeSelectionFragment;
import com.dalbevex.member.adapter.CollectionFragmentPagerAdapter;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.AnimeDetailsEntity;
import com.dalbevex.member.bean.ReportsEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.GlideUtils;
import com.dalbevex.member.utils.SharedPreferencesUtils;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.xutils.view.annotation.ContentView;

/**
 * The xUtils ContentView annotation names the layout this screen uses.
 */
@ContentView(R.layout.activity_communique_list)
public class CommuniqueListActivity extends NewBaseActivity implements View.OnClickListener {
    private ImageView imgTitle;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ViewPager vpAnime;
    private ImageView imgBottomBoder;
    private LinearLayout llLeft;
    private TextView tvAnimeJilu;
    private LinearLayout llRight;
    private ImageView imgAnimeKaishi;
    private TextView tvAnimeKaishi;


    private AnimeDetailsFragment animeDetailsFragment;
    private AnimeSelectionFragment animeSelectionFragment;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    List<String> titlelist = new ArrayList<String>();
    /**
     * -1 means no reading record is known yet, and onClick ignores the right-hand button until a
     * response sets it from the server record or from the stored "aId"+cid value.
     */
    private int animeId = -1;
    /**
     * Static, so another instance of this screen overwrites it for every instance; it goes into
     * each detail request and is the suffix of every preference key read here.
     */
    public static int cid;
    public static String aid;
    /**
     * Stays -1 until a response carries a reading record, and is then passed unchanged as the
     * "which" extra.
     */
    public static int which = -1;
    /**
     * The one-time stored-record path below sets this to false for that one response, whose record
     * text comes from getHomeStartReports1; the same response sets it back for later resumes.
     */
    boolean  shouldShowDescription =true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rescales the whole window's view tree with the screen-adaptation library.
        ScreenAdapterTools.getInstance().reset(this);
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
    }

    @Override
    protected void initDatas() {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initViews() {
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        vpAnime = findViewById(R.id.vp_anime);
        imgBottomBoder = findViewById(R.id.img_bottom_boder);
        llLeft = findViewById(R.id.ll_left);
        tvAnimeJilu = findViewById(R.id.tv_anime_jilu);
        llRight = findViewById(R.id.ll_right);
        imgAnimeKaishi = findViewById(R.id.img_anime_kaishi);
        tvAnimeKaishi = findViewById(R.id.tv_anime_kaishi);
        imgTitle = findViewById(R.id.img_title);
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation button simply closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llLeft.setOnClickListener(this);
        llRight.setOnClickListener(this);
        // cid defaults to -1 and aid to null when the extras are absent; neither value is checked
        // before it is sent in requests.
        cid = getIntent().getIntExtra("id", -1);
        aid = getIntent().getStringExtra("aid");
        addFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume lets the button label and record text reflect reading done on
        // the screen this one opens.
        getHomeStartReports();
    }


    /**
     * Titles and fragments are added in matching order, index 0 details and index 1 selection,
     * because the adapter pairs them by position and the tab strip reads titlelist. A second call
     * would append duplicate pages.
     */
    private void addFragment() {
        titlelist.add("详情");
        titlelist.add("选集");
        animeDetailsFragment = new AnimeDetailsFragment();
        animeSelectionFragment = new AnimeSelectionFragment();
        fragmentList.add(animeDetailsFragment);
        fragmentList.add(animeSelectionFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        CollectionFragmentPagerAdapter fragmentPagerAdapter = new CollectionFragmentPagerAdapter(fragmentManager, titlelist, fragmentList);
        vpAnime.setAdapter(fragmentPagerAdapter);
        initMagicIndicator4();
    }

    private void getHomeStartReports() {
        HttpParams params = new HttpParams();
        params.put("activeAttrId", aid);
        params.put("cartoonAttrId", cid);
        params.put("token", UserInfo.getToken());
        // Sends activeAttrId=aid, cartoonAttrId=cid and the user token; an error response is
        // ignored and leaves the screen as it was.
        OkGoUtils.getInstance().getByOkGo(activity, "https://api.comics.example/active/cartoon_detail", params, AnimeDetailsEntity.class, new Callback<AnimeDetailsEntity>() {
            @Override
            public void onSuccess(AnimeDetailsEntity animeDetailsEntity, int statusCode) {
                // Header image and collapsing title come from the attr block of the response.
                AnimeDetailsEntity.DataBean.AttrBean attrBean = animeDetailsEntity.getData().getAttr();
                GlideUtils.imageLoad(activity, attrBean.getBigImage(), imgTitle);
                collapsingToolbarLayout.setTitle(attrBean.getTitle());
                // Kept in the static which so onClick can forward it to HuoD1_Activity. A series
                // without a reading record leaves it as it was.
                if (animeDetailsEntity.getData().getReadingActive() != null) {
                    which = animeDetailsEntity.getData().getReadingActive().getSort();
                }
                if (UserManager.getInstance().isLogin()) {
                    // Logged-in users see "继续阅读" (continue) when the server's which is empty, and
                    // "开始阅读" (start) otherwise or without a reading record.
                    if (animeDetailsEntity.getData().getReadingActive() != null
                            && StringUtil.isEmpty(animeDetailsEntity.getData().getReadingActive().getWhich())) {
                        tvAnimeKaishi.setText("继续阅读");
                        tvAnimeKaishi.setTextColor(Color.parseColor("#ff618cf2"));
                        imgAnimeKaishi.setImageResource(R.drawable.jixuyuedu);
                    } else {
                        tvAnimeKaishi.setText("开始阅读");
                        tvAnimeKaishi.setTextColor(Color.parseColor("#ffd97869"));
                        imgAnimeKaishi.setImageResource(R.drawable.kaishiyuedu);
                    }

                    try {
                        // Worked case with cid=7: if "aId7" holds 42 and "isType7" is false, the
                        // flag drops to false, getReportsData(42) runs and "isType7" becomes true,
                        // so this response does not set the record text. On the next resume
                        // "isType7" is true and the server's description is shown.
                        int aID = SharedPreferencesUtils.getInt(activity, "aId" + cid, 0);
                        if (SharedPreferencesUtils.getInt(activity, "aId" + cid, 0) != 0) {
                            if(!SharedPreferencesUtils.getBoolean(activity,"isType"+cid,false)){
                                shouldShowDescription=false;
                                getReportsData(aID);
                                // Saved right away, before the request finishes, so the one-time
                                // path does not repeat even if getReportsData fails.
                                SharedPreferencesUtils.saveBoolean(activity,"isType"+cid,true);
                            }
                        }
                        // Shows the server's record only when the one-time path above did not run.
                        // Otherwise getHomeStartReports1 fills it after getReportsData succeeds, and
                        // later resumes show the server's record again.
                        if(shouldShowDescription){
                            tvAnimeJilu.setText(animeDetailsEntity.getData().getReadingActive().getDescription());
                            animeId = animeDetailsEntity.getData().getReadingActive().getId();
                        }
                        // Reset here so the next response shows the server record again.
                        shouldShowDescription=true;
                    } catch (Exception e) {
                        // no reading record available; keep the current display
                    }
                } else {
                    // Logged-out users rely only on local state: a stored "which"+cid above 1
                    // means continue, while 1, 0 or a missing key (read as -1) means start.
                    if (SharedPreferencesUtils.getInt(activity, "which" + cid, -1) > 1) {
                        tvAnimeKaishi.setText("继续阅读");
                        tvAnimeKaishi.setTextColor(Color.parseColor("#ff618cf2"));
                        imgAnimeKaishi.setImageResource(R.drawable.jixuyuedu);
                    } else {
                        tvAnimeKaishi.setText("开始阅读");
                        tvAnimeKaishi.setTextColor(Color.parseColor("#ffd97869"));
                        imgAnimeKaishi.setImageResource(R.drawable.kaishiyuedu);
                    }
                    // A stored record id and name take precedence over the server record for
                    // logged-out users.
                    if (SharedPreferencesUtils.getInt(activity, "aId" + cid, 0) != 0) {
                        tvAnimeJilu.setText(SharedPreferencesUtils.getString(activity, "aName" + cid, ""));
                        animeId = SharedPreferencesUtils.getInt(activity, "aId" + cid, 0);
                    } else {
                        try {
                            tvAnimeJilu.setText(animeDetailsEntity.getData().getReadingActive().getDescription());
                            animeId = animeDetailsEntity.getData().getReadingActive().getId();
                        } catch (Exception e) {
                            // no reading record available; keep the current display
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });
    }

    /**
     * Repeats the same detail request as getHomeStartReports but updates only the record text and
     * animeId. It is reached only through getReportsData's success callback.
     */
    private void getHomeStartReports1() {
        HttpParams params = new HttpParams();
        params.put("activeAttrId", aid);
        params.put("cartoonAttrId", cid);
        params.put("token", UserInfo.getToken());
        OkGoUtils.getInstance().getByOkGo(activity, "https://api.comics.example/active/cartoon_detail", params, AnimeDetailsEntity.class, new Callback<AnimeDetailsEntity>() {
            @Override
            public void onSuccess(AnimeDetailsEntity animeDetailsEntity, int statusCode) {
                // No null check here, so a response without a reading record throws inside this
                // callback rather than leaving the text as it was.
                tvAnimeJilu.setText(animeDetailsEntity.getData().getReadingActive().getDescription());
                animeId = animeDetailsEntity.getData().getReadingActive().getId();
            }

            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });
    }

    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two tabs across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titlelist, so adding a title without a matching fragment
                // would show a tab with no page.
                return titlelist == null ? 0 : titlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titlelist.get(index));
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setTextAppearance(activity, R.style.TextBody);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#ff929292"));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorPrimary));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager to that tab's index.
                        vpAnime.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                // The underline is 4dp tall and exactly 70dp wide under each tab, because
                // MODE_EXACTLY uses the set width instead of the title's width.
                indicator.setLineHeight(ViewUtils.dp2px(activity, 4));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ViewUtils.dp2px(activity, 70));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, vpAnime);
    }

    /**
     * Requests the detail of record aID with the token; the response body is not read, and only
     * its success leads to getHomeStartReports1.
     */
    private void getReportsData(final int aID) {
        HttpParams params = new HttpParams();
        params.put("token", UserInfo.getToken());
        OkGoUtils.getInstance().getByOkGo("https://api.comics.example/active/detail/" + aID, params, ReportsEntity.class, new Callback<ReportsEntity>() {
            @Override
            public void onSuccess(ReportsEntity reportsEntity, int statusCode) {
                getHomeStartReports1();
            }

            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The left-hand button has no action.
            case R.id.ll_left:

                break;
            case R.id.ll_right:
                // Opens the reading screen only once a record id is known, passing it as a string
                // together with cid and which, which is -1 if no record was ever received.
                if (animeId != -1) {
                    Intent intent = new Intent(activity, HuoD1_Activity.class);
                    intent.putExtra("activeId", animeId + "");
                    intent.putExtra("cid", cid);
                    intent.putExtra("which", which);
                    startActivity(intent);
                }
                break;
        }
    }

}
