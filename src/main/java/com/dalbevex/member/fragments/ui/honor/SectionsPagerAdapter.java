/*
 * Builds one PlaceholderFragment for each tab title, numbered from 1, and uses the same list for
 * the page titles and the page count.
 */
package com.dalbevex.member.fragments.ui.honor;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private List<String> tabList;
    public SectionsPagerAdapter(Context context,List<String> list, FragmentManager fm) {
        super(fm);
        mContext = context;
        tabList = list;

    }

    @Override
    public Fragment getItem(int position) {

        // Position 0 becomes index 1 (shop id 18) and position 1 becomes index 2 (id 13). Later
        // positions load no shops.
        return PlaceholderFragment.newInstance(position + 1, tabList);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        return tabList.get(position);
    }

    @Override
    public int getCount() {
        // The number of titles sets how many pages the pager creates.
        return tabList.size();
    }
}
