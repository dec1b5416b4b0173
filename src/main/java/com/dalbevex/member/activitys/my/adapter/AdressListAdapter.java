/*
 * Binds each shipping address to a row showing consignee name, phone and a province, city and
 * address line, plus delete, edit and default-checkbox controls. getView reuses rows through a
 * ViewHolder kept in the view tag, then wires each control to the OnResponseListener with the
 * row's bean and position. The click handlers call the listener without a null check, so
 * setOnResponseListener must run before any control is clicked. Each bind resets the checkbox from
 * the bean's isAcquiescent flag, so the toggle a click shows lasts only until the row is bound
 * again.
 */
package com.dalbevex.member.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.CommonAdapter;
import com.dalbevex.member.bean.NetAddressBean;

import java.util.ArrayList;

public class AdressListAdapter extends CommonAdapter {
    public AdressListAdapter(Context context) {
        super(context);
    }
    ArrayList<NetAddressBean.AddressBean> address;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent ignores the root layout params in the XML; the holder
        // caches the six child views so recycled rows skip findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_address_list_item_layout, null);
            holder = new ViewHolder();
            holder.nameTv = convertView.findViewById(R.id.user_name);
            holder.phoneTv = convertView.findViewById(R.id.user_phone);
            holder.addressTv = convertView.findViewById(R.id.please_add_address);
            holder.delTv = convertView.findViewById(R.id.del);
            holder.editTv = convertView.findViewById(R.id.edit);
            holder.defCb = convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else

            holder = (ViewHolder) convertView.getTag();

        // getItem comes from CommonAdapter and is cast to AddressBean, so the data set must hold
        // only AddressBean items or the cast throws ClassCastException.
        final NetAddressBean.AddressBean addressBean = (NetAddressBean.AddressBean) getItem(position);
        holder.nameTv.setText(addressBean.getConsigneeName());
        holder.phoneTv.setText(addressBean.getConsigneePhone());
        // Joins province, city and street with single spaces, e.g. "A B 12 Road"; a null part
        // prints as the text "null".
        holder.addressTv.setText(addressBean.getProvince() + " " + addressBean.getCity() + " " + addressBean.getAddress());
        // New listeners are attached on every bind, so a recycled row reports the bean and
        // position of the item it now shows, not the item it was built for.
        holder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResponseListener.onDel(addressBean,position);
            }
        });
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResponseListener.onEdit(addressBean,position);
            }
        });
        holder.defCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResponseListener.onCheck(addressBean,position);
            }
        });
        // Both branches are needed because a recycled row may still carry another address's
        // checked state.
        if (addressBean.isAcquiescent()) {
            holder.defCb.setChecked(true);
        }else{
            holder.defCb.setChecked(false);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView nameTv, phoneTv, addressTv, delTv, editTv;
        CheckBox defCb;
    }

    OnResponseListener onResponseListener;

    public OnResponseListener getOnResponseListener() {
        return onResponseListener;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    /**
     * Callbacks for the three row controls; each receives the bound bean and its adapter position.
     */
    public interface OnResponseListener{
        void onDel(NetAddressBean.AddressBean item,int position);
        void onEdit(NetAddressBean.AddressBean item,int position);
        void onCheck(NetAddressBean.AddressBean item,int position);
    }
}
