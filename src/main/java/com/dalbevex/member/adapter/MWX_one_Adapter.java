/*
 * Binds gift entries from GiftBean to rows of mwx_one_item, each showing the gift's image and
 * name. The image goes through GlideUtils with the context given to the constructor, while the
 * name is set directly on the TextView. The caller's list is kept by reference, and a click on a
 * whole row goes to an optional OnRecyclerItemClickListener with the adapter position and a null
 * payload.
 */
package com.dalbevex.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.GiftBean;
import com.dalbevex.member.ui.view.ImageViewPlus;
import com.dalbevex.member.utils.GlideUtils;

import java.util.List;

public class MWX_one_Adapter extends RecyclerView.Adapter<MWX_one_Adapter.ViewHolder> {

    /**
     * Used only for image loading in onBindViewHolder; inflation takes its context from the parent
     * view instead.
     */
    private Context context;

    List<GiftBean.DataBean.GiftsBean> nameList;//数据集

    private OnRecyclerItemClickListener monItemClickListener;


    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener){
        this.monItemClickListener = listener;
    }

    // 构造函数
    public MWX_one_Adapter(List<GiftBean.DataBean.GiftsBean> nameList,Context context) {
        this.nameList = nameList;
        this.context=context;
    }

    @Override
    public MWX_one_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mwx_one_item, parent, false);

        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MWX_one_Adapter.ViewHolder holder, final int position) {

        // 将数据和界面进行绑定
        GlideUtils.imageLoad(context,nameList.get(position).getImg(),holder.imgPhoto);
        // Each bind sets both the image and the name, so a recycled row never keeps another gift's
        // content.
        holder.tvGoodsName.setText(nameList.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageViewPlus imgPhoto;
        private TextView tvGoodsName;

        public ViewHolder(View view) {
            super(view);
            imgPhoto = view.findViewById(R.id.img_photo);
            tvGoodsName = view.findViewById(R.id.tv_goods_name);
            // One listener per holder; getAdapterPosition is read when the click happens, so the
            // reported index follows the row the holder currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monItemClickListener != null) {
                        monItemClickListener.onItemClick(getAdapterPosition(),null);
                    }
                }
            });
        }
    }
}
