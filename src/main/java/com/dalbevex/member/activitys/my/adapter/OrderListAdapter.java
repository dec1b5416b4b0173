/*
 * Lists the user's orders; each row shows the shop name, a status label, an item count, the order
 * total and a nested list of the order's goods. getView builds a new OrderListChildAdapter for
 * each row, fills it with the order's details and then sizes the inner ListView with
 * ViewUtils.setListViewHeight. Tapping any goods line opens the order detail screen through
 * ActivityStackTrace. The pay, cancel and delete buttons send codes 1, 2 and 3 to an optional
 * OnButtonClickListener, and setState decides which buttons are visible for each status.
 */
package com.dalbevex.member.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.CommonAdapter;
import com.dalbevex.member.bean.GoodsDetailsBean;
import com.dalbevex.member.bean.OrderListBean;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

public class OrderListAdapter extends CommonAdapter {
    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_order_list_item, null);
            holder = new ViewHolder();
            holder.iconIv = convertView.findViewById(R.id.image);
            holder.orderNumTv = convertView.findViewById(R.id.order_num);
            holder.orderStateTv = convertView.findViewById(R.id.order_state);
            holder.goodsNumTv = convertView.findViewById(R.id.goods_num);
            holder.orderPriceTv = convertView.findViewById(R.id.order_price);
            holder.payBt = convertView.findViewById(R.id.order_but_pay);
            holder.cancelBt = convertView.findViewById(R.id.order_but_cancel);
            holder.delBt = convertView.findViewById(R.id.order_but_del);
            holder.shopListV = convertView.findViewById(R.id.shop_list);
            holder.listview = convertView.findViewById(R.id.listview);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        final OrderListBean.OrdersBean itemBean = (OrderListBean.OrdersBean) getItem(position);
        // orderNumTv shows the shop's name, not an order number.
        holder.orderNumTv.setText(itemBean.getShop().getName());
         // payBt, cancelBt and delBt fill setState's first, second and third button slots, in that
         // order.
         setState(holder.orderStateTv, itemBean.getStatus(), holder.payBt, holder.cancelBt, holder.delBt);
        // The count is the number of detail lines, not the summed quantities: two lines with 3
        // units each read "total 2 items".
        holder.goodsNumTv.setText("共计" + itemBean.getDetails().size() + "件商品合计:");
        holder.orderPriceTv.setText(" ¥ " + itemBean.getOrderMoney());
        ArrayList<GoodsDetailsBean> details = itemBean.getDetails();

        // A fresh child adapter on each bind ensures a recycled row never shows the goods of a
        // previous order.
        OrderListChildAdapter adapter = new OrderListChildAdapter(context);
        adapter.setDatas(details);
        holder.listview.setAdapter(adapter);
        ViewUtils.setListViewHeight(holder.listview);
        // The inner position is ignored, so any goods line opens the details of the whole order.
        holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                ActivityStackTrace.gotoOrderDetailsActivity(context,itemBean);
            }
        });
        // Code 1 is sent whether this button reads "pay now" or "confirm receipt", so the listener
        // must check the order status to tell the two apart.
        holder.payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, the click is ignored.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButClickListener(1, itemBean, v);

                }
            }
        });
        holder.cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButClickListener(2, itemBean, v);

                }
            }
        });
        holder.delBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButClickListener(3, itemBean, v);

                }
            }
        });
        return convertView;
    }

    public interface OnButtonClickListener {
        void onButClickListener(int code, OrderListBean.OrdersBean itemBean,View view);
    }

    /**
     * Adds to the existing codes: 3 awaiting pickup, 4 awaiting shipment, 5 shipped. For codes 0
     * to 5, each branch sets the label, all three visibilities and the first button's text, so a
     * recycled row carries nothing over. Any other code changes nothing and leaves the row's
     * previous label and buttons.
     */
    public void setState(TextView stateTv, int state, TextView firstBt, TextView secondBt, TextView thirdBt) {
        // 0待付款，1完成，2已取消
        if (state == 0) {
            stateTv.setText("待付款");
            firstBt.setVisibility(View.VISIBLE);
            secondBt.setVisibility(View.VISIBLE);
            thirdBt.setVisibility(View.GONE);
            firstBt.setText("立即支付");
        } else if (state == 1) {
            stateTv.setText("已完成");
            firstBt.setVisibility(View.GONE);
            secondBt.setVisibility(View.GONE);
            thirdBt.setVisibility(View.VISIBLE);
            firstBt.setText("立即支付");
        } else if (state == 2) {
            stateTv.setText("已取消");
            firstBt.setVisibility(View.GONE);
            secondBt.setVisibility(View.GONE);
            thirdBt.setVisibility(View.VISIBLE);
            firstBt.setText("立即支付");
        } else if (state == 3) {
            // Statuses 3 and 5 show only the first button, relabelled "confirm receipt"; status 4
            // shows no buttons.
            stateTv.setText("待提货");
            firstBt.setVisibility(View.VISIBLE);
            secondBt.setVisibility(View.GONE);
            thirdBt.setVisibility(View.GONE);
            firstBt.setText("确认收货");
        }else if (state == 4) {
            stateTv.setText("待发货");
            firstBt.setVisibility(View.GONE);
            secondBt.setVisibility(View.GONE);
            thirdBt.setVisibility(View.GONE);
            firstBt.setText("确认收货");
        }else if (state ==5) {
            stateTv.setText("已发货");
            firstBt.setVisibility(View.VISIBLE);
            secondBt.setVisibility(View.GONE);
            thirdBt.setVisibility(View.GONE);
            firstBt.setText("确认收货");
        }

    }

    public class ViewHolder {
        ListView listview;
        ImageView iconIv;
        TextView orderNumTv, orderStateTv, goodsNumTv, orderPriceTv, payBt, delBt, cancelBt;
        LinearLayout shopListV;
    }

    OnButtonClickListener onButtonClickListener;

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
