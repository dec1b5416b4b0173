/*
 * Lists items from a CartoonClassEntity attrs list, each row showing an image, a title and a line
 * with the newest episode number. Binding reads the bean at the row's index. A row tap reports
 * that index to an optional OnRecyclerItemClickListener.
 */
package com.dalbevex.member.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.CartoonClassEntity;
import com.dalbevex.member.utils.GlideUtils;

import java.util.List;

public class StartReportsAdapter extends RecyclerView.Adapter<StartReportsAdapter.ViewHolder> {

    /**
     * Row data; its size is the row count, so it must not be null.
     */
    List<CartoonClassEntity.DataBean.AttrsBean> nameList;
    /**
     * Used as the context when GlideUtils loads row images.
     */
    Activity activity;
    private String type;

    private OnRecyclerItemClickListener monItemClickListener;

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.monItemClickListener = itemClickListener;
    }

    public StartReportsAdapter(List<CartoonClassEntity.DataBean.AttrsBean> nameList, Activity activity) {
        this.nameList = nameList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.start_reports_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GlideUtils.imageLoad(activity, nameList.get(position).getImage(), holder.imgIco);
        holder.tvName.setText(nameList.get(position).getTitle());
        // Builds text of the form 已更新至第N话 ("updated to episode N") from getNewest; for example, a
        // newest value of 12 shows 已更新至第12话.
        holder.tvDate.setText("已更新至第" + nameList.get(position).getNewest() + "话");
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIco;
        TextView tvName;
        TextView tvDate;

        public ViewHolder(View view) {
            super(view);
            imgIco = view.findViewById(R.id.img_reports_photo);
            tvName = view.findViewById(R.id.tv_reports_name);
            tvDate = view.findViewById(R.id.tv_reports_date);
            // The listener gets getAdapterPosition, the row's current index, with null as the
            // second argument, and only when one has been set.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (monItemClickListener != null)
                        monItemClickListener.onItemClick(getAdapterPosition(), null);
                }
            });
        }
    }
}
