/*
 * Supplies the tab labels for AutoCenterHorizontalScrollView and styles whichever tab is selected.
 * The scroll view asks getItemView for each tab's holder and later passes those holders back to
 * onSelectStateChanged.
 */
package com.dalbevex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.ui.AutoCenterHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:AutoCenterHorizontalScrollView适配器
 */
public class HorizontalAdapter implements AutoCenterHorizontalScrollView.HAdapter {
    /**
     * The empty list is replaced by the constructor argument.
     */
    List<String> names = new ArrayList<>();
    private Context context;

    public HorizontalAdapter(Context context, List<String> names) {
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemView(int position) {
        // A new view is inflated on every call, with no parent, so the scroll view is left to
        // place and size it.
        View view = LayoutInflater.from(context).inflate(R.layout.home_title_item, null, false);
        HViewHolder viewHolder = new HViewHolder(view);
        viewHolder.textView.setText(names.get(position));
        return viewHolder;
    }

    @Override
    public void onSelectStateChanged(RecyclerView.ViewHolder holder, int position, boolean state) {
        // The selected tab is bold black; all others use normal weight and a partly transparent
        // black (ARGB "#70000000").
        if (state) {
            ((HViewHolder) holder).textView.setTextColor(Color.BLACK);
            ((HViewHolder) holder).textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            ((HViewHolder) holder).textView.setTextColor(Color.parseColor("#70000000"));
            ((HViewHolder) holder).textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * onSelectStateChanged casts to this type, so every holder it receives must come from
     * getItemView.
     */
    public static class HViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public HViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.tv_tab_name);
        }
    }

}
