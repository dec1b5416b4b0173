/*
 * Inflates a layout holding a single RecyclerView. Both lifecycle hooks are empty, so this code
 * loads no data and sets no adapter.
 */
package com.dalbevex.member.activitys.fragment;

import android.support.v7.widget.RecyclerView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_baby)
public class BabyFragment extends BaseFragment {

    @ViewInject(R.id.rv_baby)
    private RecyclerView rvBaby;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

}
