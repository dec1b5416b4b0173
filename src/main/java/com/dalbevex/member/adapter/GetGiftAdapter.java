/*
 * Shows gift images in a RecyclerView, one row per GiftsBean, and loads each image with
 * GlideUtils. Row clicks go to an optional OnRecyclerItemClickListener as the clicked position and
 * null.
 */
package com.dalbevex.member.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.GiftBean;
import com.dalbevex.member.ui.view.ImageViewPlus;
import com.dalbevex.member.utils.GlideUtils;

import java.util.List;

public class GetGiftAdapter extends RecyclerView.Adapter<GetGiftAdapter.ViewHolder> {

    /**
     * Used only to load images; rows are inflated from the parent's context.
     */
    private Context context;

    private OnRecyclerItemClickListener monItemClickListener;

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener monItemClickListener) {
        this.monItemClickListener = monItemClickListener;
    }

    List<GiftBean.DataBean.GiftsBean> nameList;

    public GetGiftAdapter(List<GiftBean.DataBean.GiftsBean> nameList, Context context) {
        this.nameList = nameList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_gift_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the gift image is bound; rows carry no text.
        GlideUtils.imageLoad(context, nameList.get(position).getImg(), holder.imgPhoto);
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageViewPlus imgPhoto;

        /**
         * The click listener is set once per holder, and the position is read at click time, so
         * recycling does not send stale positions.
         */
        public ViewHolder(View view) {
            super(view);
            imgPhoto = view.findViewById(R.id.img_photo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are dropped while no listener is set.
                    if (monItemClickListener != null) {
                        monItemClickListener.onItemClick(getAdapterPosition(), null);
                    }
                }
            });
        }
    }
}
