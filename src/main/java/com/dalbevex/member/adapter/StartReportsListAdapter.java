/*
 * Shows HomeActiveEntity actives as rows whose layout is chosen by the type string given at
 * construction, one of four start_reports item layouts. Every row shows an image and the item's
 * description. For type "4" only, a status flag also shows or hides an extra view. Row taps report
 * the adapter position to an optional OnRecyclerItemClickListener.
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
import com.dalbevex.member.bean.HomeActiveEntity;
import com.dalbevex.member.utils.GlideUtils;

import java.util.List;

public class StartReportsListAdapter extends RecyclerView.Adapter<StartReportsListAdapter.ViewHolder> {

    List<HomeActiveEntity.DataBean.ActivesBean> nameList;
    Activity activity;
    /**
     * Fixed for the adapter's life; it selects the row layout and whether tvOver is updated. It
     * must be non-null, since equals is called on it.
     */
    private String type;
    private OnRecyclerItemClickListener monItemClickListener;

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.monItemClickListener = itemClickListener;
    }

    public StartReportsListAdapter(List<HomeActiveEntity.DataBean.ActivesBean> nameList, String type, Activity activity) {
        this.nameList = nameList;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // type must be "1" to "4": for any other value view stays null, and
        // RecyclerView.ViewHolder throws IllegalArgumentException for a null item view.
        View view = null;
        if (type.equals("1")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.start_reports_item, parent, false);
        } else if (type.equals("2")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.start_reports_item2, parent, false);
        } else if (type.equals("3")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.start_reports_item3, parent, false);
        } else if (type.equals("4")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.start_reports_item4, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GlideUtils.imageLoad(activity, nameList.get(position).getImage(), holder.imgIco);
        // The description, not a title, is the text put into the name view.
        holder.tvName.setText(nameList.get(position).getDescription());
        // Status 1 shows tvOver and any other status hides it; both branches are needed because a
        // recycled row keeps the visibility left by its previous item.
        if (type.equals("4")) {
            if (nameList.get(position).getStatus() == 1) {
                holder.tvOver.setVisibility(View.VISIBLE);
            } else {
                holder.tvOver.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIco;
        TextView tvName;
        TextView tvDate;
        private TextView tvOver;

        public ViewHolder(View view) {
            super(view);
            imgIco = view.findViewById(R.id.img_reports_photo);
            tvName = view.findViewById(R.id.tv_reports_name);
            tvDate = view.findViewById(R.id.tv_reports_date);
            // findViewById returns null when a layout lacks this id, and only type "4" rows
            // dereference it.
            tvOver = view.findViewById(R.id.tv_over);
            // The listener gets the row's current adapter position and null, and is only called
            // when set.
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
