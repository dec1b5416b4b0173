/*
 * ListView adapter that turns shop beans into rows, reusing row views through a ViewHolder kept in
 * the view tag. Each row's distance is computed in getView from App's static longitude and
 * latitude and the shop's gps string. A new position therefore shows only when rows are drawn
 * again.
 */
package com.dalbevex.member.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.App;
import com.dalbevex.member.R;
import com.dalbevex.member.bean.Home_listBean;
import com.dalbevex.member.utils.GeneralDistance;
import com.dalbevex.member.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Shop rows of the shop list: image, name, address and the distance from the current position
 * (gps is "lon,lat").
 */
public class HomeListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<Home_listBean.DataBean.ShopsBean> list;

    public HomeListAdapter(Activity activity, ArrayList<Home_listBean.DataBean.ShopsBean> list) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount and getView never see null. A given list
        // is kept by reference, so the caller's later changes show after notifyDataSetChanged.
        this.list = list == null ? new ArrayList<Home_listBean.DataBean.ShopsBean>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Home_listBean.DataBean.ShopsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no recycled view. The findViewById lookups then happen once
        // per row view, and the holder is stored in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.main_shop_list_item, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.name = convertView.findViewById(R.id.name);
            holder.address = convertView.findViewById(R.id.address);
            holder.distance = convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Home_listBean.DataBean.ShopsBean shop = list.get(position);
        holder.name.setText(shop.getName());
        holder.address.setText(shop.getAddress());
        // Stays empty when gps is null or has fewer than two parts; for example, "116.4" gives no
        // distance.
        String distance = "";
        String[] gps = shop.getGps() == null ? new String[0] : shop.getGps().split(",");
        if (gps.length >= 2) {
            // Both points are passed as strings in lon, lat order. For example, gps "116.40,39.90"
            // passes gps[0]="116.40" and gps[1]="39.90". Before any fix, App's fields are 0.0, so
            // distance is measured from 0,0.
            distance = GeneralDistance.getInstance().getLongDistance(App.longitude + "", App.latitude + "", gps[0], gps[1]);
        }
        holder.distance.setText(distance);
        ImageUtils.imageLoad(holder.image, shop.getShopImg());
        return convertView;
    }

    /**
     * Cached child views of one row, kept in the row's tag.
     */
    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView address;
        TextView distance;
    }
}
