/*
 * Shows shop search results as rows, each with the shop's picture, name, address, distance from
 * the position stored on App, and a horizontal nested list of that shop's goods. onBindViewHolder
 * reads everything from the ShopGoodsBean at the row's index and builds a fresh SearchGoodsAdapter
 * for the nested list. It also makes a row tap open the shop details screen for that shop's id.
 * The ViewHolder caches each row's child views once, when the row is inflated.
 */
package com.dalbevex.member.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.member.App;
import com.dalbevex.member.R;
import com.dalbevex.member.bean.SearchBeanNew;
import com.dalbevex.member.ui.view.LoweImageView;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.GeneralDistance;
import com.dalbevex.member.utils.GlideUtils;

import java.util.List;

public class SearchNewShopAdapter extends RecyclerView.Adapter<SearchNewShopAdapter.ViewHolder> {

    /**
     * Row data, where each element holds one shop and its goods; its size is the row count, so it
     * must not be null.
     */
    List<SearchBeanNew.DataBean.ShopGoodsBean> nameList;
    private Context context;

    private OnRecyclerItemClickListener monItemClickListener;

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.monItemClickListener = itemClickListener;
    }

    public SearchNewShopAdapter(List<SearchBeanNew.DataBean.ShopGoodsBean> nameList, Context context) {
        this.nameList = nameList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_new_shop_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Loads the shop image into the row's image view through GlideUtils, passing the int and
        // drawable arguments on as they are.
        GlideUtils.setPicture(context, holder.imgSearchTu, nameList.get(position).getShop().getShopImg(), 4, R.drawable.xunzhangzhanwei);
        holder.tvSearchName.setText(nameList.get(position).getShop().getName());
        holder.tvSearchAddress.setText(nameList.get(position).getShop().getAddress());
        String gps = nameList.get(position).getShop().getGps();
        // A missing or empty gps becomes "0,0" so the split below still yields two parts; such a
        // shop is measured against coordinate 0,0.
        if (gps == null || gps.equals("")) {
            gps = "0,0";
        }
        // gps is expected as two comma-separated parts: split[0] goes in the same slot as App's
        // longitude and split[1] in the latitude slot, so "120.1,30.2" pairs 120.1 with longitude
        // and 30.2 with latitude. A value without a comma leaves one element, and split[1] then
        // throws.
        String[] split = gps.split(",");
        String distance =
                GeneralDistance.getInstance().getLongDistance("" + App.getInstance().longitude, "" + App.getInstance().latitude, split[0], split[1]);
        holder.tvSearchDistance.setText(distance);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound to pick the shop id passed to
                // the details screen.
                ActivityStackTrace.gotoShopDetailsActivity(context, nameList.get(position).getShop().getId());
            }
        });
        // A new horizontal LinearLayoutManager and goods adapter are created on every bind, so a
        // recycled row always shows the goods of the shop now bound to it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        //设置RecyclerView 布局
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvSearchGoods.setLayoutManager(mLayoutManager);
        // Hands the shop's goods list and the shop id to the nested adapter.
        SearchGoodsAdapter adapter = new SearchGoodsAdapter(nameList.get(position).getGoods(), context, nameList.get(position).getShop().getId());
        holder.rvSearchGoods.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    /**
     * Looks up the row's child views once, so binding does not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvSearchGoods;//商品列表
        private LoweImageView imgSearchTu;//门店图片
        private TextView tvSearchName;//门店名称
        private TextView tvSearchAddress;//门店地址
        private TextView tvSearchDistance;//距离

        ViewHolder(View view) {
            super(view);
            imgSearchTu = view.findViewById(R.id.img_search_tu);
            tvSearchName = view.findViewById(R.id.tv_search_name);
            tvSearchAddress = view.findViewById(R.id.tv_search_address);
            tvSearchDistance = view.findViewById(R.id.tv_search_distance);
            rvSearchGoods = view.findViewById(R.id.rv_search_goods);

            // A tap passes getAdapterPosition, the row's current index, and null to the listener,
            // and only when a listener has been set.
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
