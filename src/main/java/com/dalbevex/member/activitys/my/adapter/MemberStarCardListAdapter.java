/*
 * Renders a list of planet cards. An entry with list type 1 shows an add icon centred inside its
 * bounds, and any other entry shows the card artwork cropped to fill. Both branches clear all
 * three text fields, so recycled rows never keep earlier text. One of the two constructors also
 * passes an initial data list to CommonAdapter.
 */
package com.dalbevex.member.activitys.my.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.CommonAdapter;
import com.dalbevex.member.bean.PlanetCardsBean;

import java.util.ArrayList;

public class MemberStarCardListAdapter extends CommonAdapter {
    public MemberStarCardListAdapter(Context context) {
        super(context);
        // Stored in this class's own public context field, which getView uses for inflation and
        // drawables.
        this.context = context;
    }

    public MemberStarCardListAdapter(Context context, ArrayList<PlanetCardsBean> datas) {
        super(context, datas);
        this.context = context;
    }

    public Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_member_star_card_list_item, null);
            holder = new ViewHolder();
            holder.iconIv = convertView.findViewById(R.id.iv);
            holder.nameTv = convertView.findViewById(R.id.name);
            holder.priceTv = convertView.findViewById(R.id.price);
            holder.descTv = convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        PlanetCardsBean planetBean = (PlanetCardsBean) getItem(position);
        // List type 1 marks the add-card entry. CENTER_INSIDE keeps the icon no larger than its
        // own size and centred, while other cards use CENTER_CROP to fill the image view.
        if (planetBean.getListType() == 1) {
            holder.iconIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.add_star_icon));
            holder.iconIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Blanking the text in each branch matters because a recycled row would otherwise keep
            // the previous card's strings.
            holder.nameTv.setText("");
            holder.priceTv.setText("");
            holder.descTv.setText("");
        } else {
            holder.iconIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_start_card_item));
            holder.iconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.nameTv.setText("");
            holder.priceTv.setText("");
            holder.descTv.setText("");
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView iconIv;
        TextView nameTv, priceTv, descTv;
    }
}
