/*
 * Renders one goods line inside an order row: product image, product name, unit price with a yuan
 * sign, and quantity as "x N". OrderListAdapter creates one of these per order row and sets its
 * data from that order's details. Rows are recycled through the tagged ViewHolder.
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
import com.dalbevex.member.bean.OrderListBean;
import com.dalbevex.member.utils.ImageUtils;

public class OrderListChildAdapter extends CommonAdapter {
    public OrderListChildAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_order_list_child_item, null);
            holder = new ViewHolder();
            holder.iconIv = convertView.findViewById(R.id.icon);
            holder.nameTv = convertView.findViewById(R.id.name);
            holder.priceTv = convertView.findViewById(R.id.price_fuhao);
            holder.numberTv = convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // The data set must hold only GoodsDetailsBean items, or this cast throws.
        GoodsDetailsBean bean = (GoodsDetailsBean) getItem(position);
        ImageUtils.imageLoad(holder.iconIv,bean.getGoods().getImg());
        // The name comes from the nested goods object's getNameX, while GoodsListAdapter uses the
        // detail's own getName.
        holder.nameTv.setText(bean.getGoods().getNameX());
        // Shows the unit price string as it is, e.g. "¥：12.5"; it is not multiplied by the
        // quantity here.
        holder.priceTv.setText("¥：" + bean.getGoodsMoney());
        // A quantity of 3 shows as "x 3".
        holder.numberTv.setText("x "+bean.getNumber());
        return convertView;
    }

    public class ViewHolder {
        ImageView iconIv;
        TextView nameTv, priceTv, numberTv;
    }

    OnButtonClickListener onButtonClickListener;

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Has the same signature as OrderListAdapter's listener but is a separate type, so an
     * implementation of one cannot be passed where the other is expected.
     */
    public interface OnButtonClickListener {
        void onButClickListener(int code, OrderListBean.OrdersBean itemBean, View view);
    }
}
