/*
 * Fills each row of a shop list with the shop's name, address, opening hours and image, plus its
 * distance from the app's stored location. Rows are recycled through a ViewHolder kept in the
 * view's tag. The data comes from CommonAdapter's getItem, which must yield
 * MapListItemBean.ShopsBean objects.
 */
package com.dalbevex.member.fragments.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.App;
import com.dalbevex.member.R;
import com.dalbevex.member.base.CommonAdapter;
import com.dalbevex.member.bean.MapListItemBean;
import com.dalbevex.member.utils.GeneralDistance;
import com.dalbevex.member.utils.ImageUtils;

public class MapListAdapter extends CommonAdapter {

    public Context context;


    public MapListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.main_shop_list_item, null);
            holder = new ViewHolder();
            holder.iconIv = v.findViewById(R.id.image);
            holder.nameTv = v.findViewById(R.id.name);
            holder.addressTv = v.findViewById(R.id.address);
            holder.workTimeTv = v.findViewById(R.id.work_time);
            holder.disTv = v.findViewById(R.id.distance);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        MapListItemBean.ShopsBean itemBean = (MapListItemBean.ShopsBean) getItem(position);
        holder.nameTv.setText(itemBean.getNameX());
        holder.addressTv.setText(itemBean.getAddress());
        holder.workTimeTv.setText(itemBean.getStartEndTime());
        // The gps string must contain a comma, or gps[1] throws. Its first part goes in the same
        // argument slot as the app's longitude and its second part in the latitude slot.
        String[] gps = itemBean.getGps().split(",");

        // The distance text is recomputed on every bind from the current App longitude and
        // latitude, so it follows location updates once rows are redrawn.
        String distance = GeneralDistance.getInstance().getLongDistance(App.getInstance().longitude + "", App.getInstance().latitude + "", gps[0], gps[1]);

        holder.disTv.setText(distance);

        ImageUtils.imageLoad(holder.iconIv, itemBean.getShopImg());
        return v;
    }

    public class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView addressTv;
        TextView workTimeTv;
        TextView disTv;
    }

}
