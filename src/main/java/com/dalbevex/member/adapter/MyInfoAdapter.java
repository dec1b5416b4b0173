/*
 * Shows notice entries in info_system_list_item cards with a time, a title, a message and an icon
 * picked from the notice's type fields. Each bind also sets the card background and the two text
 * colors from the entry's checked flag, so a recycled card shows the styling of its current entry.
 * The activity is used only to look up color resources. Row clicks go to the optional listener
 * with the adapter position and a null payload.
 */
package com.dalbevex.member.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.InfoEntity;

import java.util.List;

public class MyInfoAdapter extends RecyclerView.Adapter<MyInfoAdapter.ViewHolder> {

    List<InfoEntity.DataBean.NoticesBean> nameList;//数据集
    private OnRecyclerItemClickListener monItemClickListener;
    Activity activity;


    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener){
        this.monItemClickListener = listener;
    }

    // 构造函数
    public MyInfoAdapter(List<InfoEntity.DataBean.NoticesBean> nameList, Activity activity) {
        this.nameList = nameList;
        this.activity = activity;
    }

    @Override
    public MyInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_system_list_item, parent, false);

        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyInfoAdapter.ViewHolder holder, final int position) {

        // 将数据和界面进行绑定

        holder.tvInfoTime.setText(nameList.get(position).getLastModified());
        // Title and message come from the entity name and the description; the time is the
        // last-modified value shown as is.
        holder.tvInfoTitle.setText(nameList.get(position).getEntityName());
        holder.tvInfoMsg.setText(nameList.get(position).getDescription());


        // Type 0 picks the icon by systemType, from 0 to 3 with one drawable each, and any other
        // type picks by wealType, 0 or 1. For example, type 1 with wealType 1 shows info_yhq_ico.
        // Values outside those ranges leave imgInfoIco unchanged, so it keeps the image it last
        // had.
        if(nameList.get(position).getType()==0){
            if(nameList.get(position).getSystemType()==0){
                holder.imgInfoIco.setImageResource(R.drawable.info_version_ico);
            }else if(nameList.get(position).getSystemType()==1){
                holder.imgInfoIco.setImageResource(R.drawable.info_shop_ico);
            }else if(nameList.get(position).getSystemType()==2){
                holder.imgInfoIco.setImageResource(R.drawable.info_goods_ico);
            }else if(nameList.get(position).getSystemType()==3){
                holder.imgInfoIco.setImageResource(R.drawable.info_zb_ico);
            }
        }else{
            if(nameList.get(position).getWealType()==0){
                holder.imgInfoIco.setImageResource(R.drawable.info_lv_ico);
            }else if(nameList.get(position).getWealType()==1){
                holder.imgInfoIco.setImageResource(R.drawable.info_yhq_ico);
            }
        }

        // Checked entries get a card of light gray at alpha 0x44 (about 27% opacity) with gray
        // title and message. Unchecked ones get a white card, a black title and a deeper gray
        // message. Both branches set all three properties.
        if(nameList.get(position).isChecked()){
            holder.cardView.setCardBackgroundColor(Color.parseColor("#44cccccc"));
            holder.tvInfoTitle.setTextColor(activity.getResources().getColor(R.color.cp_color_gray));
            holder.tvInfoMsg.setTextColor(activity.getResources().getColor(R.color.cp_color_gray));
        }else{
            holder.cardView.setCardBackgroundColor(Color.WHITE);
            holder.tvInfoTitle.setTextColor(activity.getResources().getColor(R.color.black));
            holder.tvInfoMsg.setTextColor(activity.getResources().getColor(R.color.cp_color_gray_deep));
       }
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvInfoTime;
        private ImageView imgInfoIco;
        private TextView tvInfoTitle;
        private TextView tvInfoMsg;
        private CardView cardView;


        public ViewHolder(View view) {
            super(view);

            tvInfoTime = view.findViewById(R.id.tv_info_time);
            imgInfoIco = view.findViewById(R.id.img_info_ico);
            tvInfoTitle = view.findViewById(R.id.tv_info_title);
            tvInfoMsg = view.findViewById(R.id.tv_info_msg);
            cardView = view.findViewById(R.id.cardView);

            // Reports the holder's position at tap time, which can be RecyclerView.NO_POSITION
            // (-1) while the adapter has pending changes.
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
