/*
 * Lists a member card's coupons followed by its exchange vouchers in one list view. The two lists
 * are held separately but addressed as one sequence: getCount adds their sizes, and getItem maps
 * positions below the coupon count to coupons and the rest to exchanges. getView chooses the row
 * content by the item's runtime type, then applies one shared usable flag that styles every row as
 * active or expired. The setters swap list references and the flag without notifying, so a refresh
 * must follow them.
 */
package com.dalbevex.member.fragments.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.CommonAdapter;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MapListItemBean;
import com.dalbevex.member.bean.MemberCardDetailsBean;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;

public class MemberCardReelListAdapter extends CommonAdapter {
    public Context context;

    public MemberCardReelListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public MemberCardReelListAdapter(Context context, ArrayList<MapListItemBean.ShopsBean> mDatas) {
        super(context, mDatas);
        this.context = context;
    }

    @Override
    public int getCount() {
        // For example, 2 coupons and 3 exchanges give 5 rows, with positions 0 to 1 as coupons and
        // 2 to 4 as exchanges.
        return ordersBeanLists.size() + rxchangesBeanLists.size();
    }

    /**
     * A single flag for the whole list that getView reads for every row, so one adapter instance
     * cannot mix usable and expired rows.
     */
    public boolean usable = true;

    ArrayList<MemberCardDetailsBean.CouponsBean> ordersBeanLists = new ArrayList<>();
    ArrayList<MemberCardDetailsBean.ExchangesBean> rxchangesBeanLists = new ArrayList<>();

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public BaseBean getItem(int position) {
        if (position < ordersBeanLists.size()) {
            return ordersBeanLists.get(position);
        } else {
            // The coupon count is subtracted, so with 2 coupons, position 3 reads exchange index
            // 1.
            return rxchangesBeanLists.get(position - ordersBeanLists.size());
        }

    }


    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            // Screen scaling and view lookups run only when a row is first inflated; recycled rows
            // reuse the holder stored in the tag.
            v = LayoutInflater.from(context).inflate(R.layout.activity_menber_card_reel_item_layout, null);
            //使界面根据屏幕参数适配。
            ScreenAdapterTools.getInstance().reset(context);
            ScreenAdapterTools.getInstance().loadView(v);
            holder = new ViewHolder();
            holder.iconIv = v.findViewById(R.id.iv);
            holder.priceTv = v.findViewById(R.id.price);
            holder.priceMaxTv = v.findViewById(R.id.price_max);
            holder.textTv = v.findViewById(R.id.text);
            holder.textRTv = v.findViewById(R.id.text_r);
            holder.timeTv = v.findViewById(R.id.time);
            holder.ll_yhj = v.findViewById(R.id.ll_youhui_bg);
            holder.img_shixiao = v.findViewById(R.id.img_shixiao);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (getItem(position) instanceof MemberCardDetailsBean.CouponsBean) {
            // textTv is cleared in both branches, so it never shows text from a recycled row.
            holder.textTv.setText("");
            MemberCardDetailsBean.CouponsBean couponsBean = (MemberCardDetailsBean.CouponsBean) getItem(position);
            // Use type 1 is shown as an amount off, with subtractMoney as the price and a
            // threshold line built from fullMoney. Every other use type is treated as a discount
            // rate.
            if (couponsBean.getUseType() == 1) {
                holder.ll_yhj.setBackgroundResource(R.drawable.ic_reel_bg);
                holder.priceTv.setText(couponsBean.getSubtractMoney());
                holder.priceTv.setTextSize(26);
                holder.priceMaxTv.setText("满" + couponsBean.getFullMoney() + "元可用");
                holder.priceMaxTv.setVisibility(View.VISIBLE);
            } else {
                // The rate is stored as a fraction and shown times ten with 折. For "0.5" the
                // product 5.0 has no fraction, so the integer branch shows 5折. For "0.75" the
                // product is 7.5 and 7.5 % 1.0 is not zero, so 7.5折 is shown. A value that does
                // not parse as a double throws NumberFormatException.
                if (Double.parseDouble(couponsBean.getSubtractMoney()) * 10 % 1.0 == 0) {
                    int subtructMoney = (int) (Double.parseDouble(couponsBean.getSubtractMoney()) * 10);
                    holder.priceTv.setText(subtructMoney + "折");
                } else {
                    holder.priceTv.setText((Double.parseDouble(couponsBean.getSubtractMoney()) * 10) + "折");
                }
                holder.priceTv.setTextSize(26);
                holder.priceMaxTv.setVisibility(View.GONE);
            }
            holder.timeTv.setText(couponsBean.getStartTime() + " — " + couponsBean.getEndTime());
            holder.textRTv.setText(couponsBean.getName());
        } else {
            holder.textTv.setText("");
            // Exchange rows show the entity name as the price in smaller text and the goods name
            // on the right, and they hide the threshold line.
            MemberCardDetailsBean.ExchangesBean rxchangesBean = (MemberCardDetailsBean.ExchangesBean) getItem(position);
            holder.priceTv.setText(rxchangesBean.getEntityName());
            holder.priceTv.setTextSize(18);
            holder.ll_yhj.setBackgroundResource(R.drawable.youhui_bg_dui);
            holder.priceMaxTv.setVisibility(View.GONE);
            holder.timeTv.setText(rxchangesBean.getEndTime());
            holder.textRTv.setText(rxchangesBean.getGoods().getNameX());
        }
        // This runs after the type branch, so its background replaces the one set there:
        // ic_reel_bg when usable, or ic_reel_bg_haved together with the expired badge when not.
        if (usable) {
            holder.ll_yhj.setBackgroundResource(R.drawable.ic_reel_bg);
            holder.img_shixiao.setVisibility(View.GONE);
            holder.priceTv.setTextColor(Color.parseColor("#fc5960"));
            holder.priceMaxTv.setTextColor(Color.BLACK);
            holder.textTv.setTextColor(Color.BLACK);
            holder.textRTv.setTextColor(Color.BLACK);
            holder.timeTv.setTextColor(Color.GRAY);
        } else {
            holder.ll_yhj.setBackgroundResource(R.drawable.ic_reel_bg_haved);
            holder.img_shixiao.setVisibility(View.VISIBLE);
            holder.priceTv.setTextColor(Color.LTGRAY);
            holder.priceMaxTv.setTextColor(Color.LTGRAY);
            holder.textTv.setTextColor(Color.LTGRAY);
            holder.textRTv.setTextColor(Color.LTGRAY);
            holder.timeTv.setTextColor(Color.LTGRAY);
        }

        return v;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public ArrayList<MemberCardDetailsBean.CouponsBean> getOrdersBeanLists() {
        return ordersBeanLists;
    }

    public void setOrdersBeanLists(ArrayList<MemberCardDetailsBean.CouponsBean> ordersBeanLists) {
        this.ordersBeanLists = ordersBeanLists;
    }

    public ArrayList<MemberCardDetailsBean.ExchangesBean> getRxchangesBeanLists() {
        return rxchangesBeanLists;
    }

    public void setRxchangesBeanLists(ArrayList<MemberCardDetailsBean.ExchangesBean> rxchangesBeanLists) {
        this.rxchangesBeanLists = rxchangesBeanLists;
    }

    public class ViewHolder {
        View ll_yhj;
        ImageView iconIv;
        TextView textTv;
        TextView priceTv;
        TextView priceMaxTv;
        TextView textRTv;
        TextView timeTv;
        ImageView img_shixiao;
    }
}
