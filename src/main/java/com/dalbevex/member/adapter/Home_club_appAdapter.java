/*
 * Shows a grid or list of app shortcuts, each an icon and a label, from two parallel lists. Row
 * clicks go to an optional OnRecyclerItemClickListener as the clicked position and null.
 */
package com.dalbevex.member.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;

import java.util.List;

public class Home_club_appAdapter extends RecyclerView.Adapter<Home_club_appAdapter.ViewHolder> {

    private OnRecyclerItemClickListener monItemClickListener;

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener monItemClickListener) {
        this.monItemClickListener = monItemClickListener;
    }

    List<String> nameList;
    /**
     * Holds drawable resource ids as boxed Integers, in the same order as nameList.
     */
    List<Object> imgList;

    /**
     * Both lists are kept as given, so later changes to them show up on the next bind.
     */
    public Home_club_appAdapter(List<String> nameList,List<Object> imgList) {
        this.nameList = nameList;
        this.imgList = imgList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_app_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The cast unboxes the entry to a resource id; an entry that is not an Integer throws
        // ClassCastException.
        holder.imgIco.setImageResource((int) imgList.get(position));
        holder.tvName.setText(nameList.get(position));
    }

    @Override
    public int getItemCount() {
        // Row count comes from nameList alone, so imgList must have at least as many entries or
        // binding goes out of range.
        return nameList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIco;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            imgIco =view.findViewById(R.id.img_app);
            tvName =view.findViewById(R.id.tv_app);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when clicked, and nothing happens while no listener is
                    // set.
                    if (monItemClickListener != null) {
                        monItemClickListener.onItemClick(getAdapterPosition(),null);
                    }
                }
            });
        }
    }
}
