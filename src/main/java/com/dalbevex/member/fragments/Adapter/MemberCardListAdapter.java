/*
 * Binds CommonAdapter's fan-card items to list rows. It inflates member_card_list_item only when
 * ListView offers no recycled row to reuse.
 */
package com.dalbevex.member.fragments.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.CommonAdapter;
import com.dalbevex.member.bean.MemberCardBean;
import com.dalbevex.member.utils.ImageUtils;

/**
 * Fan card rows: card image, name and price.
 */
public class MemberCardListAdapter extends CommonAdapter<MemberCardBean.FancardsBean> {

    public MemberCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three child views are looked up once, then cached in the
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.member_card_list_item, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.name = convertView.findViewById(R.id.name);
            holder.price = convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberCardBean.FancardsBean card = getItem(position);
        holder.name.setText(card.getName());
        // No number formatting is applied, so the text is exactly "¥" followed by the string form
        // of getPrice().
        holder.price.setText("¥" + card.getPrice());
        // The image is set on every bind, including for recycled rows that last showed another
        // card.
        ImageUtils.imageLoad(holder.image, card.getImg());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
    }
}
