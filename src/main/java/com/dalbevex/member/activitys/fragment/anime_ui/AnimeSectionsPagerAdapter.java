/*
 * Supplies one AnimePlaceholderFragment per tab, and takes both the page count and the tab titles
 * from the list given to the constructor.
 */
package com.dalbevex.member.activitys.fragment.anime_ui;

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
public class AnimeSectionsPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private List<String> tabList;

    public AnimeSectionsPagerAdapter(Context context, List<String> list, FragmentManager fm) {
        super(fm);
        mContext = context;
        tabList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return AnimePlaceholderFragment.newInstance(position + 1,tabList);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // position stays below the list size because getCount bounds the pager.
        return tabList.get(position);
    }

    @Override
    public int getCount() {
        return tabList.size();
    }
}
