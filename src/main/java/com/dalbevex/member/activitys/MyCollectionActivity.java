/*
 * Two-page favourites screen with BabyFragment at index 0 and ContentFragment at index 1, opening
 * on index 1. It does not use setupWithViewPager. Instead, one listener copies tab selection to
 * the pager and another copies page changes back to the tabs. The tabs come from the layout
 * itself, since one is selected before any adapter exists.
 */
package com.dalbevex.member.activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.fragment.BabyFragment;
import com.dalbevex.member.activitys.fragment.ContentFragment;
import com.dalbevex.member.adapter.CollectionFragmentPagerAdapter;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends NewBaseActivity {
    private TabLayout collectionTablayout;
    private ViewPager collectionViewpager;
    private BabyFragment babyFragment;
    private ContentFragment contentFragment;
    private List<Fragment> listfragment = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_collection);
        collectionTablayout = findViewById(R.id.collection_tablayout);
        // Needs the layout to declare at least two tabs, or getTabAt(1) returns null. The
        // selection happens before any listener is added, so it does not move the pager;
        // addFragment sets page 1 itself.
        collectionTablayout.getTabAt(1).select();
        collectionViewpager  = findViewById(R.id.collection_viewpager);
        ViewUtils.initTitle(activity,"我的收藏");
        addFragment();
        // The two listeners call each other. The loop stops because selecting the tab that is
        // already selected fires onTabReselected rather than onTabSelected, and moving the pager
        // to its current item fires no page change.
        collectionTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                collectionViewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        collectionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                collectionTablayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDatas() {

    }
    /**
     * The order added here must match the tab order in the layout, because both listeners map tab
     * position and page index one-to-one.
     */
    private void addFragment(){
        babyFragment = new BabyFragment();
        contentFragment = new ContentFragment();
        listfragment.add(babyFragment);
        listfragment.add(contentFragment);
        FragmentManager fm = getSupportFragmentManager();
        CollectionFragmentPagerAdapter adapter = new CollectionFragmentPagerAdapter (fm,listfragment);
        collectionViewpager.setAdapter(adapter);
        collectionViewpager.setCurrentItem(1);
    }

}
