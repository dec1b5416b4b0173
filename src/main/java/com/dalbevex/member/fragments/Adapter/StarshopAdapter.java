/*
 * Shows a list of shops, each with a name, image, description, a flow of attribute labels and a
 * button to buy the shop's first member card. getView reads the shop at the row position from the
 * list given to the constructor, loads its attribute names and cards into adapter-wide fields, and
 * builds a fresh label adapter for the row through setLatelyList. The card button opens the member
 * card details screen through the activity passed in.
 */
package com.dalbevex.member.fragments.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.flowlayout.FlowLayoutManager;
import com.dalbevex.member.R;
import com.dalbevex.member.adapter.LabelAdapter;
import com.dalbevex.member.bean.StartShopEntity;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.List;

public class StarshopAdapter extends BaseAdapter {
    List<StartShopEntity.DataBean.ShopsBean> datas;
    public Context context;
    /**
     * cardList and attrNamesList are overwritten on every getView call, so they hold only the
     * values of the row bound last.
     */
    private List<StartShopEntity.DataBean.ShopsBean.CardsBean> cardList = new ArrayList<>();
    private List<String> attrNamesList = new ArrayList<>();
    public Activity activity;

    public StarshopAdapter(Context context, List<StartShopEntity.DataBean.ShopsBean> list, Activity activity) {
        this.datas = list;
        this.context = context;
        this.activity = activity;
    }

    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

    public boolean scrollState;

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return datas;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;

        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.main_starshop_list_item, null);
            //使界面根据屏幕参数适配。
            ScreenAdapterTools.getInstance().reset(context);
            ScreenAdapterTools.getInstance().loadView(v);
            holder = new ViewHolder();
            holder.iconIv = v.findViewById(R.id.image);
            holder.nameTv = v.findViewById(R.id.name);
            holder.tv_introduction = v.findViewById(R.id.tv_introduction);
            holder.gv_list = v.findViewById(R.id.gd_view);
            holder.tv_purchase_card = v.findViewById(R.id.tv_purchase_card);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // itemBean is final so the click listener captures this row's shop; rebinding a recycled
        // row installs a new listener.
        final StartShopEntity.DataBean.ShopsBean itemBean = datas.get(position);
        attrNamesList = datas.get(position).getAttrNames();
        cardList = datas.get(position).getCards();
        holder.nameTv.setText(itemBean.getName());
        ImageUtils.imageLoad(holder.iconIv, itemBean.getShopImg());
        holder.tv_introduction.setText(itemBean.getDescribe());


        holder.tv_purchase_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first card. The button is hidden below whenever the shop has no cards,
                // so get(0) is reachable only when at least one card exists.
                ActivityStackTrace.gotoMemberCardDetailsActivity(activity, itemBean.getCards().get(0).getId());
            }
        });

        holder.gv_list.setFocusable(false);//不让该RecyclerView自动聚焦滑动
        // A null attribute list hides the label row, but an empty list is still handed to
        // setLatelyList with the row visible.
        if (attrNamesList != null) {
            holder.gv_list.setVisibility(View.VISIBLE);
            setLatelyList(holder.gv_list, attrNamesList);
        } else {
            holder.gv_list.setVisibility(View.GONE);
        }
        // getCards() must not return null here, or size() throws.
        if (itemBean.getCards().size() == 0) {
            holder.tv_purchase_card.setVisibility(View.GONE);
        } else {
            holder.tv_purchase_card.setVisibility(View.VISIBLE);
        }

        return v;
    }

    public class ViewHolder {

        ImageView iconIv;
        TextView nameTv;
        LinearLayout ll_layout;
        TextView tv_introduction;
        RecyclerView gv_list;
        TextView tv_purchase_card;
    }

    /**
     * Each call installs a new FlowLayoutManager and a new LabelAdapter, so a recycled row does
     * not keep the previous shop's labels.
     */
    private void setLatelyList(RecyclerView recyclerView, List<String> strings) {
        recyclerView.setLayoutManager(new FlowLayoutManager());
        LabelAdapter labelAdapter = new LabelAdapter(strings);// 标签适配器
        recyclerView.setAdapter(labelAdapter);
        labelAdapter.notifyDataSetChanged();
    }
}
