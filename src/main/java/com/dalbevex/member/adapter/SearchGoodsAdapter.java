/*
 * Shows one shop's goods from search results as recommended_item cells, each with an image, a name
 * and a price and sized to a third of the screen width. Each bind also puts a click listener on
 * the row that calls ActivityStackTrace.gotoGoodsDetailsActivity with the goods id and the
 * constructor's shopId, both as strings. Because a view holds one click listener, that call
 * replaces the one set in the ViewHolder constructor, so bound rows do not reach
 * monItemClickListener.
 */
package com.dalbevex.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.SearchBeanNew;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.GlideUtils;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.ScreenUtil;

import java.util.List;

public class SearchGoodsAdapter extends RecyclerView.Adapter<SearchGoodsAdapter.ViewHolder> {


    /**
     * Any Context is accepted. It is used for screen width, dp conversion, image loading and the
     * goods-detail call.
     */
    Context activity;

    private OnRecyclerItemClickListener monItemClickListener;

    List<SearchBeanNew.DataBean.ShopGoodsBean.GoodsBean> goodsList;//数据集

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.monItemClickListener = listener;
    }

    /**
     * Sent with each goods id on click as a string; for example, shopId 12 becomes "12".
     */
    private int shopId;

    // 构造函数
    public SearchGoodsAdapter(List<SearchBeanNew.DataBean.ShopGoodsBean.GoodsBean> goodsList, Context activity, int shopId) {
        this.goodsList = goodsList;
        this.activity = activity;
        this.shopId = shopId;
    }

    @Override
    public SearchGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_item, parent, false);

        // Same formula as in RecommendedAdapter but over three columns: a 1080px screen with dp2px
        // returning 45 gives 1035 / 3 = 345px.
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int) ((ScreenUtil.getScreenWidth(activity) - ImageUtils.dp2px(activity, 15)) / 3.0f), android.widget.LinearLayout.LayoutParams.MATCH_PARENT));



        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(SearchGoodsAdapter.ViewHolder holder, final int position) {

        GlideUtils.imageLoad(activity, goodsList.get(position).getImg(), holder.imgIco);
        // 将数据和界面进行绑定
        holder.tvName.setText(goodsList.get(position).getName());
        // Uses the full-width yen sign ￥, unlike the ¥ in RecommendedAdapter.
        holder.tvPrice.setText("￥" + goodsList.get(position).getShopPrice());



        // Replaces the holder's constructor listener. The captured position is the one passed to
        // this bind, and getId is read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackTrace.gotoGoodsDetailsActivity(activity,goodsList.get(position).getId()+"",shopId+"");
            }
        });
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

            // In effect only until the first bind replaces it with the goods-detail listener.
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
