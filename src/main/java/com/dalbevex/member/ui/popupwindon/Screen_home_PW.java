/*
 * Builds a full-width filter popup with a title, two clickable text actions, five checkboxes and a
 * three-column grid of ChildrenBean entries. The constructor wires every control to listeners
 * supplied by the caller, so clicks, checkbox changes and grid taps are all handled outside this
 * class. setposition lets the caller check exactly one box and clear the rest, which makes the
 * five checkboxes act as a single-choice group.
 */
package com.dalbevex.member.ui.popupwindon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.adapter.Screen_pw_listAdapter;
import com.dalbevex.member.bean.SX_classEntity;

import java.util.List;

public class Screen_home_PW extends PopupWindow {
    private View mView;
    private Activity activity;
    private TextView tv_cs;
    private TextView tv_ok;
    private CheckBox cb_all;
    private CheckBox cb_500;
    private CheckBox cb_1000;
    private CheckBox cb_2000;
    private CheckBox cb_5000;
    private TextView tv_title;
    private RecyclerView rv_class;
    private List<SX_classEntity.DataBean.AttrsBean.ChildrenBean> list;

    public Screen_home_PW(Activity activity, String title, List<SX_classEntity.DataBean.AttrsBean.ChildrenBean> list, View.OnClickListener onClickListener, CompoundButton.OnCheckedChangeListener changeListener, OnRecyclerItemClickListener mOnItemClickListener) {
        super(activity);
        this.activity = activity;
        this.list = list;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mLayoutInflater.inflate(R.layout.screen_popupwin, null);
        tv_cs = mView.findViewById(R.id.tv_pw_cs);
        tv_ok = mView.findViewById(R.id.tv_pw_ok);
        tv_title = mView.findViewById(R.id.tv_pw_title);
        rv_class = mView.findViewById(R.id.rv_pw_class);
        cb_all = mView.findViewById(R.id.cb_all);
        cb_500 = mView.findViewById(R.id.cb_500);
        cb_1000 = mView.findViewById(R.id.cb_1000);
        cb_2000 = mView.findViewById(R.id.cb_2000);
        cb_5000 = mView.findViewById(R.id.cb_5000);
        tv_title.setText(title);
        // Both text actions share one listener, so the caller tells them apart by view id,
        // R.id.tv_pw_cs versus R.id.tv_pw_ok.
        tv_cs.setOnClickListener(onClickListener);
        tv_ok.setOnClickListener(onClickListener);
        // All five boxes share one change listener, and it also fires when setposition flips a box
        // in code, so the caller sees those changes as well.
        cb_all.setOnCheckedChangeListener(changeListener);
        cb_500.setOnCheckedChangeListener(changeListener);
        cb_1000.setOnCheckedChangeListener(changeListener);
        cb_2000.setOnCheckedChangeListener(changeListener);
        cb_5000.setOnCheckedChangeListener(changeListener);
         // Entries fill rows left to right, three per row; seven entries, for example, take three
         // rows with one in the last.
         rv_class.setLayoutManager(new GridLayoutManager(this.activity, 3 ));//定义三列

         Screen_pw_listAdapter adapter = new Screen_pw_listAdapter( list);
         rv_class.setAdapter(adapter);
         adapter.setRecyclerItemClickListener(mOnItemClickListener);//点击事件
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key focus and the back key reaches it instead of the
        // activity below.
        setFocusable(true);
        // 动画效果
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
    }

    /**
     * Maps a 1-based index to one box: 1 is cb_all and 2 through 5 are cb_500 through cb_5000. For
     * example, setposition(3) checks cb_1000 and unchecks the other four. Each branch sets all
     * five boxes, so the result never depends on their earlier state.
     */
    public void setposition( int position){
        if (position == 1) {
            cb_all.setChecked(true);
            cb_500.setChecked(false);
            cb_1000.setChecked(false);
            cb_2000.setChecked(false);
            cb_5000.setChecked(false);
        }else if (position == 2) {
            cb_all.setChecked(false);
            cb_500.setChecked(true);
            cb_1000.setChecked(false);
            cb_2000.setChecked(false);
            cb_5000.setChecked(false);
        }else if (position == 3) {
            cb_all.setChecked(false);
            cb_500.setChecked(false);
            cb_1000.setChecked(true);
            cb_2000.setChecked(false);
            cb_5000.setChecked(false);
        }else if (position == 4) {
            cb_all.setChecked(false);
            cb_500.setChecked(false);
            cb_1000.setChecked(false);
            cb_2000.setChecked(true);
            cb_5000.setChecked(false);
        }else if (position == 5) {
            cb_all.setChecked(false);
            cb_500.setChecked(false);
            cb_1000.setChecked(false);
            cb_2000.setChecked(false);
            cb_5000.setChecked(true);
        }else {
            // Reached for 0, negatives and anything above 5, leaving every box unchecked.
            cb_all.setChecked(false);
            cb_500.setChecked(false);
            cb_1000.setChecked(false);
            cb_2000.setChecked(false);
            cb_5000.setChecked(false);
        }
    }
}
