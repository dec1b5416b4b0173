/*
 * Base ListView adapter over a list of BaseBean subclasses: count, items and ids come from datas,
 * with each id taken from the bean's holderId, and subclasses supply getView.
 */
package com.dalbevex.member.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dalbevex.member.bean.BaseBean;

import java.util.ArrayList;

public abstract class CommonAdapter<T extends BaseBean> extends BaseAdapter {
    public ArrayList<T> datas = new ArrayList<>();
    public Context context;

    public CommonAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is used as is; passing null makes getCount throw.
     */
    public CommonAdapter(Context context, ArrayList<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return datas.get(position).holderId;
    }

    /**
     * Only swaps the list reference, so call notifyDataSetChanged afterwards for the view to
     * redraw.
     */
    public void setDatas(ArrayList<T> datas) {
        this.datas = datas;
    }

}
