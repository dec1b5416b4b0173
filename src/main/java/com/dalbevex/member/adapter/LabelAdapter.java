/*
 * Shows a list of strings as rows of the label_item layout, one TextView per row. The caller's
 * list is kept by reference and getItemCount reads its size live, so the caller changes the list
 * and then notifies the adapter. A click anywhere on a row goes to the listener set with
 * setRecyclerItemClickListener, if there is one, with the row's current adapter position and a
 * null payload.
 */
package com.dalbevex.member.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.member.R;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    /**
     * Kept by reference rather than copied; a null list makes getItemCount throw a
     * NullPointerException.
     */
    List<String> nameList;//数据集

    private OnRecyclerItemClickListener monItemClickListener;


    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener){
        this.monItemClickListener = listener;
    }

    // 构造函数
    public LabelAdapter(List<String> nameList) {
        this.nameList = nameList;
    }

    @Override
    public LabelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_item, parent, false);

        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(LabelAdapter.ViewHolder holder, final int position) {

        // 将数据和界面进行绑定
        holder.tvName.setText(nameList.get(position));

    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_label);
            // The listener is attached once per holder, but the position is read at click time, so
            // a recycled view reports the row it shows now; during a pending update it can be
            // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monItemClickListener != null) {
                        monItemClickListener.onItemClick(getAdapterPosition(),null);
                    }
                }
            });
        }
    }
}
