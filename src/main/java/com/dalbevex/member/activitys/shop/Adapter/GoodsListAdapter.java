/*
 * Shows a shop's goods as list rows and lets the user change each item's quantity from the row
 * itself. getView reuses a row's ViewHolder, fills it from the GoodsBean, and wires the plus,
 * minus and spec buttons. Plus and minus change the bean's purchaseNum, then pass the bean to the
 * ShoppingCartManager singleton and ask the host ShopDetailsActivity to refresh. The row count and
 * the cart share state through that purchaseNum field, which is reset to 0 while the cart is
 * empty. The adapter must be built with a ShopDetailsActivity, because every button handler casts
 * the context to it.
 */
package com.dalbevex.member.activitys.shop.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;
import com.dalbevex.member.base.CommonAdapter;
import com.dalbevex.member.bean.GoodsBean;
import com.dalbevex.member.manager.ShoppingCartManager;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.Toasty;

import java.util.ArrayList;

public class GoodsListAdapter extends CommonAdapter {

    /**
     * Kept as an Activity so it can be cast to ShopDetailsActivity in the click handlers;
     * inflating rows also uses it.
     */
    Activity context;

    public GoodsListAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public GoodsListAdapter(Activity context, ArrayList<GoodsBean> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row already holds its ViewHolder in its tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_goods_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.iconIv = convertView.findViewById(R.id.icon);
            viewHolder.nameTv = convertView.findViewById(R.id.name);
            viewHolder.descTv = convertView.findViewById(R.id.desc);
            viewHolder.priceTv = convertView.findViewById(R.id.price);
            viewHolder.exchengeableTv = convertView.findViewById(R.id.exchengeable);
            viewHolder.numberTv = convertView.findViewById(R.id.number);
            viewHolder.addIv = convertView.findViewById(R.id.add);
            viewHolder.lessIv = convertView.findViewById(R.id.less);
            viewHolder.skuHasV = convertView.findViewById(R.id.sku_has);
            viewHolder.skuNoV = convertView.findViewById(R.id.sku_no);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The bean is changed in place, so counts set here survive scrolling and are the same
        // objects handed to the cart.
        final GoodsBean itemBean = (GoodsBean) getItem(position);

        // When the cart holds no goods, any leftover count on this bean is cleared, so a cart
        // emptied elsewhere shows no stale numbers once rows redraw.
        if (ShoppingCartManager.getInstance().getGoods().isEmpty()) {
            itemBean.purchaseNum = 0;
        }

        // getImg holds comma-separated image addresses and only the first is shown; "a.jpg,b.jpg"
        // loads a.jpg.
        String[] images = itemBean.getImg().split(",");

        ImageUtils.imageLoad(viewHolder.iconIv, images[0]);
        viewHolder.nameTv.setText(itemBean.getNameX());
        viewHolder.descTv.setText(itemBean.getDescription());
        viewHolder.priceTv.setText(itemBean.getShopPrice());

        // A zero count shows a blank instead of "0".
        if (itemBean.purchaseNum == 0) {
            viewHolder.numberTv.setText("");
        } else {
            viewHolder.numberTv.setText("" + itemBean.purchaseNum);
        }

        // Only prices that StringUtil.isNumer accepts can be added; for any other price the plus
        // button is hidden.
        if (!StringUtil.isNumer(itemBean.getShopPrice())) {
            viewHolder.addIv.setVisibility(View.GONE);
        } else {
            viewHolder.addIv.setVisibility(View.VISIBLE);
        }

        final ViewHolder holder = viewHolder;

        // Listeners are set again on every bind so a recycled row acts on its current bean, not
        // the one it showed before.
        viewHolder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the price is not numeric, the price text itself is shown as an error toast
                // and nothing changes.
                if (!StringUtil.isNumer(itemBean.getShopPrice())) {
                    Toasty.error(context, itemBean.getShopPrice()).show();
                    return;
                }

                // The count goes up first, so the minus button appears on the first add (0 to 1)
                // and the cart gets the new count.
                itemBean.purchaseNum += 1;
                upDateLessIv(itemBean.purchaseNum, holder.lessIv);

                holder.numberTv.setText("" + itemBean.purchaseNum);

                ShoppingCartManager.getInstance().addGoods(itemBean);
                ((ShopDetailsActivity) context).refreshGoodsList();

            }
        });

        viewHolder.lessIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemBean.purchaseNum -= 1;

                // A count that would fall to -1 is held at 0.
                if (itemBean.purchaseNum < 0) {
                    itemBean.purchaseNum = 0;
                }

                upDateLessIv(itemBean.purchaseNum, holder.lessIv);

                if (itemBean.purchaseNum == 0) {
                    holder.numberTv.setText("");
                } else {
                    holder.numberTv.setText("" + itemBean.purchaseNum);
                }

                ShoppingCartManager.getInstance().lessGoods(itemBean);
                ((ShopDetailsActivity) context).refreshGoodsList();

            }
        });

        // Items with specs show the spec view, which opens the category dialog; the others show
        // the plain view.
        if (itemBean.isHasSku()) {
            viewHolder.skuHasV.setVisibility(View.VISIBLE);
            viewHolder.skuNoV.setVisibility(View.GONE);
        } else {
            viewHolder.skuHasV.setVisibility(View.GONE);
            viewHolder.skuNoV.setVisibility(View.VISIBLE);
        }

        viewHolder.skuHasV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShopDetailsActivity) context).showGoodsCategoryDialog(itemBean);
            }
        });

        // The minus button's visibility is set on every bind, because a recycled row may still
        // show the previous item's state.
        upDateLessIv(itemBean.purchaseNum, viewHolder.lessIv);

        if (itemBean.isExchengeable()) {
            viewHolder.exchengeableTv.setVisibility(View.VISIBLE);
            viewHolder.exchengeableTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            viewHolder.exchengeableTv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Shows the minus button only for counts above zero; 0 or any negative count hides it with
     * GONE.
     */
    public void upDateLessIv(int number, ImageView lessIv) {

        if (number > 0) {
            lessIv.setVisibility(View.VISIBLE);
        } else {
            lessIv.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's child views and is stored as the row's tag.
     */
    public class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView descTv;
        TextView priceTv;
        TextView exchengeableTv;
        TextView numberTv;
        ImageView addIv;
        ImageView lessIv;
        View skuHasV;
        View skuNoV;
    }
}
