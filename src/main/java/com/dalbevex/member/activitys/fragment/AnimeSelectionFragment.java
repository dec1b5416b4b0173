/*
 * Fetches the first page of an activity's episode list to learn the episode total, turns it into
 * tab titles, and builds a ViewPager of pages with a row of clickable titles above it. Everything
 * happens in the success callback. tabList is replaced first and the pager adapter is created from
 * it. Only then is the title navigator built, because the navigator reads tabList for its count
 * and labels. A failed request leaves the pager without an adapter and the title row unbuilt.
 */
package com.dalbevex.member.activitys.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.CommuniqueListActivity;
import com.dalbevex.member.activitys.fragment.anime_ui.AnimeSectionsPagerAdapter;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.AnimeEntity;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_anime_selection)
public class AnimeSelectionFragment extends BaseFragment {

    @ViewInject(R.id.magic_indicator1)
    private MagicIndicator magicIndicator;

    @ViewInject(R.id.vp_anime_selection)
    private ViewPager vpAnimeSelection;

    private int totalPages=0;
    private int totalElements=0;
    /**
     * Tab titles derived from the episode total. The success callback replaces this list, and both
     * the pager adapter and the navigator adapter read it.
     */
    List<String> tabList=new ArrayList<>();

    @Override
    protected void initData(){
        getHomeStartReports();
    }
    private void getHomeStartReports() {
        HttpParams params = new HttpParams();
        params.put("activeAttrId",CommuniqueListActivity.aid);
        params.put("cartoonAttrId", CommuniqueListActivity.cid);
        // Only page 0 is requested. This screen reads just the two totals from its response.
        params.put("page", 0);
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.member-service.example/active/list0", params, AnimeEntity.class, new Callback<AnimeEntity>() {
            @Override
            public void onSuccess(AnimeEntity response, int statusCode) {
                totalPages = response.getData().getTotalPages();//剧集的全数
                totalElements= response.getData().getTotalElements();//片的总数
                // The number of tabs follows totalPages as StringUtil.getHua turns it into labels.
                tabList= StringUtil.getHua(totalPages);
                // The pages are this fragment's children, so they come and go with it.
                AnimeSectionsPagerAdapter sectionsPagerAdapter=new AnimeSectionsPagerAdapter(getActivity(),tabList,getChildFragmentManager());
                vpAnimeSelection.setAdapter(sectionsPagerAdapter);
                initMagicIndicator1();
            }
            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });

    }

    @Override
    protected void initViews() {

    }

    private void initMagicIndicator1() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list, so the navigator shows no titles rather than
                // failing.
                return tabList == null ? 0 : tabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(tabList.get(index));
                // getDimension returns the dimension already converted to pixels for the device.
                clipPagerTitleView.setTextSize(getResources().getDimension(R.dimen.widget_size_15));
                // Only right padding is set: 40dp converted to pixels, which spaces each title
                // from the next.
                clipPagerTitleView.setPadding(0,0,ViewUtils.dp2px(getActivity(),40),0);
                clipPagerTitleView.setTextColor(Color.parseColor("#ff929292"));
                // ClipPagerTitleView draws the part of the title covered during a swipe in the
                // clip colour and the rest in the text colour. The title of the selected page
                // therefore ends up fully in the clip colour.
                clipPagerTitleView.setClipColor(Color.parseColor("#ff618cf2"));//点击后变色的颜色
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that index. The bind below keeps the
                        // titles in step when the user swipes instead.
                        vpAnimeSelection.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
            // No indicator is drawn under the titles, so the clip colour alone marks the current
            // page.
            return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the title row, so the clip colour
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, vpAnimeSelection);
    }
}
