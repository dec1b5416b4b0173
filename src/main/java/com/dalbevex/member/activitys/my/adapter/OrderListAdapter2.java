/*
 * Renders each order in a list as one row showing the order number, a status label with buttons
 * that depend on the status, the goods count, the order amount and up to three goods thumbnails.
 * getView inflates the row layout only when no recycled view is passed in, caches its child views
 * in a ViewHolder stored as the view's tag, and then fills them from the OrdersBean at that
 * position. setState turns the numeric status into the label and sets which of the pay, cancel and
 * delete buttons are visible. Button clicks go to the listener registered through
 * setOnButtonClickListener, if one is set.
 */
package com.dalbevex.member.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.CommonAdapter;
import com.dalbevex.member.bean.GoodsDetailsBean;
import com.dalbevex.member.bean.OrderListBean;
import com.dalbevex.member.utils.ImageUtils;

import java.util.ArrayList;

public class OrderListAdapter2 extends CommonAdapter {
    public OrderListAdapter2(Context context) {
        super(context);
    }
    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups; ivs has
     * exactly three slots, one per thumbnail view.
     */
    public class ViewHolder{
        ImageView iconIv;
        TextView orderNumTv;
        TextView orderStateTv;
        TextView goodsNumTv;
        TextView orderPriceTv;
        TextView payBt,cancelBt,delBt;
        LinearLayout shopListV;
        ImageView[]ivs=new ImageView[3];
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder=null;
        // A null convertView means nothing is being recycled, so the layout is inflated and a new
        // holder is attached as its tag; otherwise the holder saved earlier is read back.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.activity_my_order_list_item,null);
            itemHolder=new ViewHolder();
            itemHolder.iconIv=convertView.findViewById(R.id.image);
            itemHolder.orderNumTv=convertView.findViewById(R.id.order_num);
            itemHolder.orderStateTv=convertView.findViewById(R.id.order_state);
            itemHolder.goodsNumTv=convertView.findViewById(R.id.goods_num);
            itemHolder.orderPriceTv=convertView.findViewById(R.id.order_price);
            itemHolder.payBt=convertView.findViewById(R.id.order_but_pay);
            itemHolder.cancelBt=convertView.findViewById(R.id.order_but_cancel);
            itemHolder.delBt=convertView.findViewById(R.id.order_but_del);
            itemHolder.shopListV=convertView.findViewById(R.id.shop_list);
            itemHolder.ivs[0]=convertView.findViewById(R.id.iv1);
            itemHolder.ivs[1]=convertView.findViewById(R.id.iv2);
            itemHolder.ivs[2]=convertView.findViewById(R.id.iv3);
            convertView.setTag(itemHolder);
        }else{
            itemHolder= (ViewHolder) convertView.getTag();
        }
        // The item is cast to OrdersBean, so the adapter's data must hold only that type; it is
        // final because the click listeners below capture it.
        final OrderListBean.OrdersBean itemBean= (OrderListBean.OrdersBean) getItem(position);
        itemHolder.orderNumTv.setText("订单号："+itemBean.getNum());
        setState(itemHolder.orderStateTv,itemBean.getStatus(),itemHolder.payBt,itemHolder.cancelBt,itemHolder.delBt);
        // The count is the number of detail entries, so an order with 5 details shows 5.
        itemHolder.goodsNumTv.setText("共计"+itemBean.getDetails().size()+"件商品");
        itemHolder.orderPriceTv.setText(itemBean.getOrderMoney());
        ArrayList<GoodsDetailsBean> details = itemBean.getDetails();
        // Each of the three fixed slots shows the i-th detail's image if it exists. With 2
        // details, slots 0 and 1 load images, and slot 2 becomes INVISIBLE, keeping its space, and
        // is loaded with an empty path in place of the previous order's image path.
        for (int i = 0; i <3 ; i++) {
            if (details.size()>i){
                GoodsDetailsBean goodsDetailsBean = details.get(i);
                itemHolder.ivs[i].setVisibility(View.VISIBLE);
                ImageUtils.imageLoad(itemHolder.ivs[i],goodsDetailsBean.getGoods().getImg());
            }else{
                itemHolder.ivs[i].setVisibility(View.INVISIBLE);
                ImageUtils.imageLoad(itemHolder.ivs[i],"");
            }
        }
        // Listeners are attached again on every bind so a recycled row reports the order it now
        // shows. Code 1 is sent both for pay (status 0) and for confirm receipt (status 3 or 5),
        // so a receiver must check the bean's status to tell these apart.
        itemHolder.payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener!=null) onButtonClickListener.onButClickListener(1,itemBean,v);
            }
        });
        itemHolder.cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener!=null) onButtonClickListener.onButClickListener(2,itemBean,v);
            }
        });
        itemHolder.delBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener!=null) onButtonClickListener.onButClickListener(3,itemBean,v);
            }
        });
        return convertView;
    }

    /**
     * Every branch sets all three button visibilities and the pay text, because a recycled row
     * keeps whatever the previous order set. For a code outside 0 to 5, no branch runs and the row
     * keeps its previous label and buttons.
     */
    public void setState(TextView orderStateTv,int code,TextView payBt,TextView cancelBt,TextView delBt) {
        if (code==0){
            orderStateTv.setText("待付款");
            payBt.setVisibility(View.VISIBLE);
            cancelBt.setVisibility(View.VISIBLE);
            delBt.setVisibility(View.GONE);
            payBt.setText("立即支付");
        }else if (code==1){
            orderStateTv.setText("已完成");
            payBt.setVisibility(View.GONE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.VISIBLE);
            payBt.setText("立即支付");
        }else if (code==2){
            orderStateTv.setText("已取消");
            payBt.setVisibility(View.GONE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.VISIBLE);
            payBt.setText("立即支付");
        }else if (code==3){
            orderStateTv.setText("待提货");
            payBt.setVisibility(View.VISIBLE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.GONE);
            payBt.setText("确认收货");
        }else if (code==4){//待发货
            orderStateTv.setText("待发货");
            payBt.setVisibility(View.GONE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.GONE);
            payBt.setText("确认收货");
        }else if (code==5){//已发货
            orderStateTv.setText("已发货");
            payBt.setVisibility(View.VISIBLE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.GONE);
            payBt.setText("确认收货");
        }
    }

    /**
     * Stays null until set; while it is null, button clicks do nothing.
     */
    OnButtonClickListener onButtonClickListener;

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * code is 1 for the pay button, 2 for cancel and 3 for delete; bean is the order in the
     * clicked row, and v is the clicked button.
     */
    public interface OnButtonClickListener{
        void onButClickListener(int code,OrderListBean.OrdersBean bean,View v);
    }
}
