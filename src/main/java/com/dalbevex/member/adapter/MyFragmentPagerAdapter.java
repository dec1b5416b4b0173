/*
 * Backs a pager with a fixed list of fragments and builds the matching custom tab views, each with
 * a title and a count badge. The fragment, title and badge lists are all indexed by the same page
 * position. Only the fragment list sets getCount, so the other two lists need at least that many
 * entries. getTabItemView turns a position's badge count into text through formatBadgeNumber.
 */
package com.dalbevex.member.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.ui.view.BadgeTextView;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    private  FragmentManager fragmetnmanager;

    private List<Fragment> listfragment;
    private List<String> mPageTitleList;
    private List<Integer> mBadgeCountList;

    public MyFragmentPagerAdapter(Context context,FragmentManager fm, List<Fragment> listfragment, List<String> pageTitleList,List<Integer> badgeCountList) {
        super(fm);
        this.mContext = context;
        this.fragmetnmanager=fm;
        this.listfragment=listfragment;
        this.mPageTitleList = pageTitleList;
        this.mBadgeCountList = badgeCountList;
    }

    @Override
    public Fragment getItem(int position) {
        return listfragment.get(position);
    }

    @Override
    public int getCount() {
        return listfragment.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitleList.get(position);
    }

    public View getTabItemView(int position) {
        // Inflated with no parent, so the caller attaches the returned view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item, null);

        TextView tv = view.findViewById(R.id.textview);
        tv.setText(mPageTitleList.get(position));

        View target = view.findViewById(R.id.badgeview_target);
        BadgeTextView badgeTextView = new BadgeTextView(mContext);
        badgeTextView.setTargetView(target);
        badgeTextView.setBadgeMargin(0, 6, 10, 0);
        badgeTextView.setTextSize(10);

        // The Integer is unboxed to int here, so a null count throws a NullPointerException. A
        // count of 0 or less gives null text.
        badgeTextView.setText(formatBadgeNumber(mBadgeCountList.get(position)));
        return view;
    }


    /**
     * Maps a count to badge text: 0 or less gives null, 1 to 99 gives the number itself, and 100
     * or more is capped at "99+". For example, 7 gives "7" and 150 gives "99+".
     */
    public static String formatBadgeNumber(int num) {
        if (num <= 0) {
            return null;
        } else if (num < 100) {
            return Integer.toString(num);
        } else {
            return "99+";
        }

    }
}
