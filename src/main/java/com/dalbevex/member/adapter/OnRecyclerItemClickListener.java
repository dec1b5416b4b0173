/*
 * Row-click callback taking the clicked adapter position; every shown caller passes null payloads.
 */
package com.dalbevex.member.adapter;

import java.util.List;

public interface OnRecyclerItemClickListener {
    //item点击事件回调
    void onItemClick(int position, List<Object> payloads);
}
