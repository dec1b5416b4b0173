/*
 * Lists home-page activity entries, each with an image, a description and a last-modified text, in
 * a RecyclerView. Row clicks go to an optional OnRecyclerItemClickListener, which receives the
 * clicked position and null.
 */
package com.dalbevex.member.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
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

public class CommuniqueAdapter extends RecyclerView.Adapter<CommuniqueAdapter.ViewHolder> {
    /**
     * May be set or replaced at any time; each click reads whatever listener is current.
     */
    private OnRecyclerItemClickListener monItemClickListener;

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener monItemClickListener) {
        this.monItemClickListener = monItemClickListener;
    }

    private String type;
    List<HomeActiveEntity.DataBean.ActivesBean> nameList;
    Activity activity;

    public CommuniqueAdapter(List<HomeActiveEntity.DataBean.ActivesBean> nameList, Activity activity) {
        this.nameList = nameList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's layout params but not attached, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.communique_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row position maps one-to-one onto nameList, so the list must not change without
        // notifying the adapter.
        GlideUtils.imageLoad(activity, nameList.get(position).getImage(), holder.imgIco);
        holder.tvName.setText(nameList.get(position).getDescription());
        holder.tvDate.setText(nameList.get(position).getLastModified());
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
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, clicks are ignored.
                    if (monItemClickListener != null) {
                        // getAdapterPosition gives the row's current position when it is clicked,
                        // not the position it had when bound; it is -1 if the row is no longer
                        // tied to an item.
                        monItemClickListener.onItemClick(getAdapterPosition(), null);
                    }
                }
            });
        }
    }

}
