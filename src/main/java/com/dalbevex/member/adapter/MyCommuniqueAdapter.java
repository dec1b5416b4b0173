/*
 * Lists episode entries (AnimeEntity actives) in anime_selection_item rows, each with a cover
 * image, a description, a numbered episode label and a creation time. Each newly inflated row is
 * passed to ScreenAdapterTools before the holder looks up its child views, so the cached views are
 * the ones that have already gone through that step. Binding reads the entry at the position from
 * the caller's list, which is kept by reference. Row clicks go to the optional listener with the
 * adapter position and a null payload.
 */
package com.dalbevex.member.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.AnimeEntity;
import com.dalbevex.member.ui.view.ImageViewPlus;
import com.dalbevex.member.utils.GlideUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class MyCommuniqueAdapter extends RecyclerView.Adapter<MyCommuniqueAdapter.ViewHolder> {

    /**
     * Serves both as the image-loading context and as the argument to ScreenAdapterTools.reset.
     */
    Activity activity;
    List<AnimeEntity.DataBean.ActivesBean> nameList;//数据集
    private OnRecyclerItemClickListener monItemClickListener;


    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener){
        this.monItemClickListener = listener;
    }

    // 构造函数
    public MyCommuniqueAdapter(List<AnimeEntity.DataBean.ActivesBean> nameList, Activity activity) {
        this.nameList = nameList;
        this.activity = activity;
    }
    private String type;

    @Override
    public MyCommuniqueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anime_selection_item, parent, false);
        // reset runs with the activity before loadView on each inflated row, and both run before
        // the ViewHolder is built.
        ScreenAdapterTools.getInstance().reset(activity);
        ScreenAdapterTools.getInstance().loadView(view);
        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyCommuniqueAdapter.ViewHolder holder, final int position) {



        // 将数据和界面进行绑定
        GlideUtils.imageLoad(activity,nameList.get(position).getImage(),holder.imgNew);
        holder.tvNewName.setText(nameList.get(position).getDescription());
        // Wraps the sort value in the episode label; for example, sort 12 shows "第12话".
        holder.tvNewHua.setText("第"+nameList.get(position).getSort()+"话");
        holder.tvNewDate.setText(nameList.get(position).getCreation());

    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageViewPlus imgNew;
        private TextView tvNewName;
        private TextView tvNewHua;
        private TextView tvNewDate;

        public ViewHolder(View view) {
            super(view);
            imgNew = view.findViewById(R.id.img_new);
            tvNewName = view.findViewById(R.id.tv_new_name);
            tvNewHua = view.findViewById(R.id.tv_new_hua);
            tvNewDate = view.findViewById(R.id.tv_new_date);
            // The position is read when the row is tapped rather than when it was bound, so
            // recycling does not leave a stale index.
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
