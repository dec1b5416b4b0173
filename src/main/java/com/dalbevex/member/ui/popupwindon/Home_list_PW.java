/*
 * Builds a full-width popup that lists strings in a vertical RecyclerView through
 * SearchLatelyAdapter and passes row taps to the caller's OnRecyclerItemClickListener. All setup
 * happens in the constructor, so a caller only creates it and shows it, and no later method
 * changes its rows.
 */
package com.dalbevex.member.ui.popupwindon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalbevex.member.R;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.adapter.SearchLatelyAdapter;

import java.util.List;

public class Home_list_PW extends PopupWindow {
    private View mView;
    private Activity activity;
    private RecyclerView rv_class;
    private List<String> list;
    public Home_list_PW(Activity activity, List<String> list, OnRecyclerItemClickListener mOnItemClickListener) {
        super(activity);
        this.activity = activity;
        this.list = list;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the popup window hosts this view, so layout params
        // declared on the root are not applied.
        mView = mLayoutInflater.inflate(R.layout.home_list_pw, null);
        rv_class = mView.findViewById(R.id.rv_pw_class);
        rv_class.setLayoutManager(new LinearLayoutManager(this.activity));
        SearchLatelyAdapter adapter = new SearchLatelyAdapter(list);
        rv_class.setAdapter(adapter);
        adapter.setRecyclerItemClickListener(mOnItemClickListener);//点击事件
        setContentView(mView);

        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key focus, so the back key goes to it rather than the
        // activity underneath.
        setFocusable(true);
        // 动画效果 从右边进出
        setAnimationStyle(R.style.mypopwindow_anim_style_right);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

}
