/*
 * Displays the goods lines of an order's details: image, name, unit price, quantity and a line
 * total computed from the price and quantity. getView recycles rows through the tagged ViewHolder
 * and reads each GoodsDetailsBean from CommonAdapter's getItem. setState is a separate helper that
 * maps an order status code to a label and three button visibilities; getView does not call it.
 */
package com.dalbevex.member.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.CommonAdapter;
import com.dalbevex.member.bean.GoodsDetailsBean;
import com.dalbevex.member.utils.ImageUtils;

public class GoodsListAdapter extends CommonAdapter {
    public GoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_details_goods_list_item, null);
            holder = new ViewHolder();
            holder.nameTv = convertView.findViewById(R.id.name);
            holder.soloPriceTv = convertView.findViewById(R.id.solo_price);
            holder.numberTv = convertView.findViewById(R.id.number);
            holder.priceTv = convertView.findViewById(R.id.price);
            holder.iconIv = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // The data set must hold only GoodsDetailsBean items, or this cast throws.
        GoodsDetailsBean item = (GoodsDetailsBean) getItem(position);
        ImageUtils.imageLoad(holder.iconIv,item.getGoods().getImg());
        holder.nameTv.setText(item.getName());
        // The labels read "unit price:" and "quantity:", followed by the raw values.
        holder.soloPriceTv.setText("单价：" + item.getGoodsMoney());
        holder.numberTv.setText("数量：" + item.getNumber());
        // The line total is the unit price parsed from its string times the quantity, e.g. "12.5"
        // and 3 give 37.5. A price string that is not numeric throws NumberFormatException and
        // stops the bind.
        holder.priceTv.setText("" + Double.parseDouble(item.getGoodsMoney()) * item.getNumber());

        return convertView;
    }

    public class ViewHolder {
        TextView nameTv, soloPriceTv, numberTv, priceTv;
        ImageView iconIv;
    }

    /**
     * Completed and cancelled use the same layout, showing only the third button. Codes other than
     * 0, 1 and 2 leave the label and buttons unchanged.
     */
    public void setState(TextView stateTv, int state, TextView firstBt, TextView secondBt, TextView thirdBt) {
        // 0待付款，1完成，2已取消
        if (state == 0) {
            stateTv.setText("待付款");
            firstBt.setVisibility(View.VISIBLE);
            secondBt.setVisibility(View.VISIBLE);
            thirdBt.setVisibility(View.GONE);
        } else if (state == 1) {
            stateTv.setText("已完成");
            firstBt.setVisibility(View.GONE);
            secondBt.setVisibility(View.GONE);
            thirdBt.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            stateTv.setText("已取消");
            firstBt.setVisibility(View.GONE);
            secondBt.setVisibility(View.GONE);
            thirdBt.setVisibility(View.VISIBLE);
        }

    }
}
