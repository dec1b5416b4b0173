/*
 * Supplies fragments and tab titles to a ViewPager. The page count comes from the size of the
 * given list, each page is a new PlaceholderFragment, and the titles come from a fixed
 * string-resource array.
 */
package com.dalbevex.member.activitys.members;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbevex.member.R;

import java.util.List;

/**
 * 会员Tab
 */

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Only two titles exist, so getPageTitle works only while the list holds at most two entries;
     * a third position would index past this array.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2};
    private final Context mContext;
    private List<String> list;
    public SectionsPagerAdapter(Context context, List<String> list, FragmentManager fm) {
        super(fm);
        mContext = context;
        this.list=list;

    }

    /**
     * Positions are zero-based but the fragment receives position + 1, so the first tab gets 1.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return PlaceholderFragment.newInstance(position + 1);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Only the size of list is read; its strings are never used.
        return list.size();
    }
}
