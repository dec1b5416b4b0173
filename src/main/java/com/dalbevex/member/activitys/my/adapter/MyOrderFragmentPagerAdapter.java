/*
 * Backs a ViewPager of order tabs from a list of title-fragment pairs: getItem returns a pair's
 * fragment and getPageTitle returns its title at the same index. Returning POSITION_NONE from
 * getItemPosition makes the pager destroy and recreate every page on notifyDataSetChanged, so list
 * changes show in full.
 */
package com.dalbevex.member.activitys.my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyOrderFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Pair<String, Fragment>> mFragmentPair=new ArrayList<>();

    FragmentManager fm;


    public MyOrderFragmentPagerAdapter(FragmentManager fm, ArrayList<Pair<String, Fragment>> fragmentPairs) {
        super(fm);
        // Keeps the caller's list itself, replacing the empty default, so pairs the caller adds
        // later appear after notifyDataSetChanged. A null list makes getCount throw.
        this.mFragmentPair = fragmentPairs;
        this.fm=fm;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentPair.get(position).second;
    }

    @Override
    public int getCount() {
        return mFragmentPair.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentPair.get(position).first;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
