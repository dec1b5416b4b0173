/*
 * Full-screen image viewer that pages through image URLs with PictPagerAdapter. It accepts either
 * one URL or a list of URLs plus a starting index, both under the "imglist" extra, and "isimage"
 * decides which form was sent.
 */
package com.dalbevex.member.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.photo.PictPagerAdapter;
import com.dalbevex.member.base.NewBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends NewBaseActivity {
    private PictPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private List<String> mImageUrls = new ArrayList<>();
    private int item = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_photo);
        Intent intent = getIntent();
        // "isimage" must be present, since calling equals on a missing extra throws. "1" means
        // "imglist" is a single String; any other value means it is a String ArrayList, with the
        // start page in "item" (default 0).
        if (intent.getStringExtra("isimage").equals("1")) {
            mImageUrls.add(intent.getStringExtra("imglist"));
            item = 0;
        } else {
            // Replaces the initial empty list with the one from the intent.
            mImageUrls = intent.getStringArrayListExtra("imglist");
            item = intent.getIntExtra("item", 0);
        }

        mViewPager = findViewById(R.id.viewPager);
        mAdapter = new PictPagerAdapter(this, mImageUrls);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(item);
    }

    @Override
    protected void initDatas() {

    }
}
