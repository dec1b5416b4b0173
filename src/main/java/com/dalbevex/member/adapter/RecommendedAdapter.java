/*
 * Lays out recommended goods as fixed-width recommended_item cells, each with an image, a name and
 * a price. onCreateViewHolder sizes each cell to a quarter of the screen width minus 15dp, so four
 * cells span that width. Binding loads the image through GlideUtils and puts a yen sign before the
 * shop price. Row clicks go to the optional listener with the adapter position and a null payload.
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
import com.dalbevex.member.bean.HomeNewEntity;
import com.dalbevex.member.utils.GlideUtils;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.ScreenUtil;

import java.util.List;

public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.ViewHolder> {


    Activity activity;

    private OnRecyclerItemClickListener monItemClickListener;

    List<HomeNewEntity.DataBean.GoodsRecommendBean> goodsList;//数据集

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.monItemClickListener = listener;
    }

    // 构造函数
    public RecommendedAdapter(List<HomeNewEntity.DataBean.GoodsRecommendBean> goodsList, Activity activity) {
        this.goodsList = goodsList;
        this.activity = activity;
    }

    @Override
    public RecommendedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_item, parent, false);

        // Width is (screen width - dp2px(15)) / 4, truncated by the int cast; for example, a
        // 1080px screen with dp2px returning 45 gives 1035 / 4 = 258.75, so 258px. The height
        // matches the parent. The size is set once per holder, not on each bind.
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int) ((ScreenUtil.getScreenWidth(activity) - ImageUtils.dp2px(activity, 15)) / 4.0f), android.widget.LinearLayout.LayoutParams.MATCH_PARENT));



        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecommendedAdapter.ViewHolder holder, final int position) {

        GlideUtils.imageLoad(activity, goodsList.get(position).getImg(), holder.imgIco);
        // 将数据和界面进行绑定
        holder.tvName.setText(goodsList.get(position).getName());
        // Plain concatenation, so the price appears exactly as getShopPrice's value turns into a
        // string.
        holder.tvPrice.setText("¥" + goodsList.get(position).getShopPrice());


    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIco;
        TextView tvName;
        TextView tvPrice;

        public ViewHolder(View view) {
            super(view);
            imgIco = view.findViewById(R.id.img_photo);
            tvName = view.findViewById(R.id.tv_goods_name);
            tvPrice = view.findViewById(R.id.tv_goods_price);

            // Holders are reused across rows, so the index is taken from getAdapterPosition at tap
            // time instead of being captured at bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monItemClickListener != null) {
                        monItemClickListener.onItemClick(getAdapterPosition(), null);
                    }
                }
            });
        }
    }
}
