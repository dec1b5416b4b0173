/*
 * Shows a list of strings, one per textview_item row. The caller's list is kept by reference, and
 * a tapped row goes to the optional listener with its current adapter position and a null payload.
 */
package com.dalbevex.member.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.member.R;

import java.util.List;

public class SearchLatelyAdapter extends RecyclerView.Adapter<SearchLatelyAdapter.ViewHolder> {

    /**
     * Kept by reference, so after the caller changes it the adapter needs a notify call before the
     * rows update.
     */
    List<String> nameList;//数据集
    private OnRecyclerItemClickListener monItemClickListener;


    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener){
        this.monItemClickListener = listener;
    }

    // 构造函数
    public SearchLatelyAdapter(List<String> nameList) {
        this.nameList = nameList;
    }

    @Override
    public SearchLatelyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_item, parent, false);

        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(SearchLatelyAdapter.ViewHolder holder, final int position) {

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
            tvName = view.findViewById(R.id.tv_text_item);


            // Attached once per holder, and the position is read at tap time, so it follows the
            // row after recycling; it can be RecyclerView.NO_POSITION (-1) during a pending
            // update.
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
