/*
 * Supplies the home tabs to a ViewPager: one HomePlaceholderFragment per title, numbered from 1.
 * Every page gets the same id list and reports list and picks its own entry by that number.
 */
package com.dalbevex.member.fragments.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbevex.member.bean.ReportsEntityClass;

import java.util.List;

public class HomeSectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private List<String> mlist;
    private List<String> mlistid;
    private List<ReportsEntityClass.DataBean.AttrsBean> reportsList;

    public HomeSectionsPagerAdapter(Context context, FragmentManager fm, List<String> list,List<String> listid, List<ReportsEntityClass.DataBean.AttrsBean> reportsList) {
        super(fm);
        mContext = context;
        mlist = list;
        mlistid = listid;
        this.reportsList = reportsList;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return HomePlaceholderFragment.newInstance(position + 1, mlistid,reportsList);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mlist.get(position);
    }

    @Override
    public int getCount() {
        // The title count sets the page count, so reportsList needs at least as many entries as
        // there are titles.
        return mlist.size();
    }
}
