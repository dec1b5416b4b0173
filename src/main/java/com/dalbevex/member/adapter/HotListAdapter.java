/*
 * Shows a ranked list of hot search keywords in a RecyclerView. The first three rows get a
 * coloured "Top n" badge and later rows keep the badge's space with nothing shown. Row clicks go
 * to an optional OnRecyclerItemClickListener as the clicked position and null.
 */
package com.dalbevex.member.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.HotEntity;

import java.util.List;

public class HotListAdapter extends RecyclerView.Adapter<HotListAdapter.ViewHolder> {
    private OnRecyclerItemClickListener monItemClickListener;

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener monItemClickListener) {
        this.monItemClickListener = monItemClickListener;
    }

    List<HotEntity.DataBean.HotKeywordsBean> nameList;

    public HotListAdapter(List<HotEntity.DataBean.HotKeywordsBean> nameList) {
        this.nameList = nameList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rank depends only on position, so badges follow list order, not any value in the bean.
        if (position == 0) {
            holder.tv_hot.setVisibility(View.VISIBLE);
            holder.tv_hot.setBackgroundResource(R.drawable.yuanjiao_rad);
        } else if (position == 1) {
            holder.tv_hot.setVisibility(View.VISIBLE);
            holder.tv_hot.setBackgroundResource(R.drawable.yuanjiao_yellow);
        } else if (position == 2) {
            holder.tv_hot.setVisibility(View.VISIBLE);
            holder.tv_hot.setBackgroundResource(R.drawable.yuanjiao_blue);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so names below the top three
            // stay lined up.
            holder.tv_hot.setVisibility(View.INVISIBLE);
        }
        // The rank is one-based; position 0 shows "Top 1". It is set on every row, even where the
        // badge is hidden.
        holder.tv_hot.setText("Top " + (position + 1));
        holder.tv_name.setText(nameList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_hot, tv_name;

        ViewHolder(View view) {
            super(view);
            tv_hot = view.findViewById(R.id.tv_hot);
            tv_name = view.findViewById(R.id.tv_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from getAdapterPosition at click time; clicks are ignored
                    // while no listener is set.
                    if (monItemClickListener != null) {
                        monItemClickListener.onItemClick(getAdapterPosition(), null);
                    }
                }
            });
        }
    }
}
