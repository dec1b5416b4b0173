/*
 * Drives a RecyclerView of shop-name tabs in which one position can be highlighted. setData
 * supplies the shops and a type string, and setPosition marks the selected index and sets the type
 * to "18". onBindViewHolder draws the selected style only when the type is "18" and the row index
 * matches. Clicks report the row's adapter position to the registered listener.
 */
package com.dalbevex.member.fragments.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.bean.StartShopEntity;

import java.util.List;

public class StartShopAdapter extends RecyclerView.Adapter<StartShopAdapter.ViewHolder> {


    //点击事件接口回调
    private OnRecyclerItemClickListener monItemClickListener;
    List<StartShopEntity.DataBean.ShopsBean> nameList;
    /**
     * The index of the highlighted row. It defaults to 0, so the first row is highlighted once the
     * type becomes "18".
     */
    private int position = 0;
    private String type;
    Activity activity;

    public StartShopAdapter(Activity context) {
        this.activity = context;
    }

    //设置选中项并启用选中样式
    public void setPosition(int position) {
        // Nothing is notified here, so the new highlight appears only after the caller refreshes
        // or the rows rebind.
        this.position = position;
        type = "18";
    }

    //提供一个重新加载布局的方法
    public void setData(List<StartShopEntity.DataBean.ShopsBean> nameList, String type) {
        // This must run before the list lays out, because getItemCount and onBindViewHolder read
        // nameList with no null check.
        this.nameList = nameList;
        this.type = type;
        this.notifyDataSetChanged();
    }

    //提供自定义的接口
    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.monItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int itemPosition) {
        // Shows the part after the first hyphen, so "A-B" and "A-B-C" both show "B". A name with
        // no hyphen makes splict[1] throw, and the catch then shows the full name.
        String[] splict = nameList.get(itemPosition).getName().split("-");
        try {
            holder.tvTextItem.setText(splict[1]);
        } catch (Exception e) {
            holder.tvTextItem.setText(nameList.get(itemPosition).getName());
        }

        // type must not be null here. Any value other than "18" draws every row in the unselected
        // style.
        if (type.equals("18")) {
            if (position == itemPosition) {
                holder.llLayoutText.setBackgroundResource(R.color.white);
                holder.tvTextItem.setTextSize(16f);
                holder.tvTextItem.setTextColor(Color.BLACK);
                holder.viewSc.setVisibility(View.VISIBLE);
            } else {
                holder.llLayoutText.setBackgroundResource(R.color.line_color_1);
                holder.tvTextItem.setTextSize(14f);
                holder.tvTextItem.setTextColor(Color.GRAY);
                holder.viewSc.setVisibility(View.GONE);
            }
        } else {
            holder.llLayoutText.setBackgroundResource(R.color.line_color_1);
            holder.tvTextItem.setTextSize(14f);
            holder.tvTextItem.setTextColor(Color.GRAY);
            holder.viewSc.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llLayoutText;
        private View viewSc;
        private TextView tvTextItem;

        public ViewHolder(View itemView) {
            super(itemView);
            llLayoutText = itemView.findViewById(R.id.ll_layout_text);
            viewSc = itemView.findViewById(R.id.view_sc);
            tvTextItem = itemView.findViewById(R.id.tv_text_item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (monItemClickListener != null) {
                        // Sends the adapter position at click time, with null as the second
                        // argument.
                        monItemClickListener.onItemClick(getAdapterPosition(), null);
                    }
                }
            });
        }
    }
}
