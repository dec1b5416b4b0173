package com.dalbevex.member.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed fragment list. The page count always equals the list size.
 */
public class CollectionFragmentPagerAdapter extends FragmentPagerAdapter {


    private FragmentManager fragmetnmanager;
    private List<Fragment> listfragment;
    private List<String> titlelist;


    /**
     * Create a new PagerAdapter that will interact with the given fragment manager
     *
     * @param fm The fragment manager that will interact with this adapter.
     */
    public CollectionFragmentPagerAdapter(FragmentManager fm, List<Fragment> listfragment) {
        super(fm);

        fragmetnmanager = fm;
        this.listfragment = listfragment;
    }
    /**
     * Titles are matched to fragments by index, so titlelist needs at least as many entries as
     * listfragment.
     */
    public CollectionFragmentPagerAdapter(FragmentManager fm, List<String> titlelist, List<Fragment> listfragment) {
        super(fm);
        this.listfragment = listfragment;
        this.titlelist = titlelist;
    }
    @Override
    public Fragment getItem(int position) {

        return listfragment.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are kept alive; nothing is destroyed here.
    }

    @Override
    public int getCount() {
        return listfragment.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        // titlelist is only set by the three-argument constructor. With the two-argument one, this
        // call throws NullPointerException.
        return titlelist.get(position);
    }
}
