/*
 * Shows recommended shops as fixed-width cards in a RecyclerView, loading each card's background
 * image. Card width comes from the screen width, so a little under two cards fit across. Card
 * clicks go to an optional OnRecyclerItemClickListener as the clicked position and null.
 */
package com.dalbevex.member.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.HomeNewEntity;
import com.dalbevex.member.utils.GlideUtils;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.ScreenUtil;

import java.util.List;

public class HomeStartShopAdapter extends RecyclerView.Adapter<HomeStartShopAdapter.ViewHolder> {

    private OnRecyclerItemClickListener monItemClickListener;

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener monItemClickListener) {
        this.monItemClickListener = monItemClickListener;
    }

    List<HomeNewEntity.DataBean.ShopRecommendBean> dataList;
    /**
     * Needed for the screen-width lookup, the dp conversion and image loading.
     */
    Activity activity;

    public HomeStartShopAdapter(List<HomeNewEntity.DataBean.ShopRecommendBean> dataList,Activity activity) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_startshop_item2, parent, false);
        // Card width is the screen width less 15 dp, divided by 1.8 and cut to an int; if the
        // width is 1080 px and 15 dp is 45 px, each card is (1080 - 45) / 1.8 = 575 px.
        int cardWidth = (int) ((ScreenUtil.getScreenWidth(activity) - ImageUtils.dp2px(activity,15)) / 1.8f);
        // These layout params replace the ones from inflation; height fills the parent and width
        // is the fixed card width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new HomeStartShopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only getBackImg is bound here; the holder's text views are not filled.
        GlideUtils.imageLoad(activity, dataList.get(position).getBackImg(), holder.imgIco);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIco;
        TextView tvName, tvDate;
        public ViewHolder(View view) {
            super(view);
            imgIco =view.findViewById(R.id.img_photo);
            tvName =view.findViewById(R.id.tv_goods_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the position at click time; with no listener set, the click does
                    // nothing.
                    if (monItemClickListener != null) {
                        monItemClickListener.onItemClick(getAdapterPosition(),null);
                    }
                }
            });
        }
    }
}
