/*
 * Renders filter options as check boxes and keeps the ids of the checked ones. After every change
 * it copies them into the static HomeActivity.itemId as a comma-separated string. idList holds the
 * check state: binding reads it to set each box, and each box's listener adds or removes that
 * row's id and then rewrites itemId.
 */
package com.dalbevex.member.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.HomeActivity;
import com.dalbevex.member.bean.SX_classEntity;

import java.util.ArrayList;
import java.util.List;

public class Screen_pw_listAdapter extends RecyclerView.Adapter<Screen_pw_listAdapter.ViewHolder> {

    List<SX_classEntity.DataBean.AttrsBean.ChildrenBean> nameList;//数据集
    private OnRecyclerItemClickListener monItemClickListener;


    /**
     * Ids of checked options, stored as strings; it lives outside the holders, so selections
     * survive scrolling and recycling. HomeActivity.itemId is left as it was until the first
     * toggle.
     */
    List<String> idList=new ArrayList<>();


    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener){
        this.monItemClickListener = listener;
    }

    // 构造函数
    public Screen_pw_listAdapter(List<SX_classEntity.DataBean.AttrsBean.ChildrenBean> nameList) {
        this.nameList = nameList;
    }

    @Override
    public Screen_pw_listAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sx_class_item, parent, false);

        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(Screen_pw_listAdapter.ViewHolder holder, final int position) {

        // 将数据和界面进行绑定
        holder.cbItem.setText(nameList.get(position).getName());
        // A recycled box shows this row's state; the old listener is dropped first so it isn't told.
        holder.cbItem.setOnCheckedChangeListener(null);
        // Ids are compared as strings; for example, id 7 matches "7" in idList.
        holder.cbItem.setChecked(idList.contains(""+nameList.get(position).getId()));

        holder.cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // There is no duplicate check. Add runs only when a box turns on, and
                    // setChecked above runs with no listener attached, so binding itself never
                    // adds.
                    idList.add(""+nameList.get(position).getId());
                }else{
                    // remove(Object) drops only the first equal string.
                    idList.remove(""+nameList.get(position).getId());
                }

                // When the last id is unchecked the list is empty and itemId becomes "", so no
                // filter is sent.
                if(idList.size()>0){
                    // 去掉列表 toString 结果两端的方括号
                    String json=""+idList;
                    // ArrayList.toString gives, for example, "[3, 7]", so the substring yields "3,
                    // 7", with a comma and a space between ids.
                    HomeActivity.itemId=json.substring(1,json.length()-1);
                }else{
                    HomeActivity.itemId="";
                }
                Log.i("json",HomeActivity.itemId);
            }
        });

    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbItem;


        public ViewHolder(View view) {
            super(view);
            cbItem = view.findViewById(R.id.cb_item);
        }
    }
}
