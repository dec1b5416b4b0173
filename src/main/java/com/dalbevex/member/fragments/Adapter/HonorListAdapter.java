/*
 * Backs an expandable list of honors grouped by category, where each group is one GroupGlory and
 * each child row shows up to four of that group's honors side by side. getChildrenCount and
 * getChild both slice the group's honor list in steps of four, and getChildView reads that slice
 * to fill four fixed cells and hides the spare ones. Data arrives only through setGroupGloryList,
 * which swaps the list reference without notifying the view, so callers must request a refresh
 * themselves. Tapping a filled cell opens the detail screen for that honor's id.
 */
package com.dalbevex.member.fragments.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.GloryListBean;
import com.dalbevex.member.bean.GroupGlory;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.ToastUtil;

import java.util.ArrayList;

public class HonorListAdapter extends BaseExpandableListAdapter {

    public Context context;

    /**
     * Starts empty so every count is zero until setGroupGloryList replaces it wholesale.
     */
    ArrayList<GroupGlory> groupGloryList = new ArrayList<>();

    public HonorListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupGloryList.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child row per four honors, so 9 honors give 3 rows.
        ToastUtil.logi("Testi", "count" + (groupGloryList.get(groupPosition).glorysBeanList.size() / 4 + 1));
        return (groupGloryList.get(groupPosition).glorysBeanList.size() + 3) / 4;
    }

    @Override
    public GroupGlory getGroup(int groupPosition) {
        return groupGloryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Builds a new list of the honors at indexes childPosition*4 through childPosition*4+3 and
        // skips indexes past the end; with 9 honors, child 2 covers indexes 8 to 11 and returns
        // only index 8.
        ArrayList<GloryListBean.GlorysBean> glorysBeanArrayList = new ArrayList<>();
        for (int i = childPosition * 4; i < childPosition * 4 + 4; i++) {
            if (i < groupGloryList.get(groupPosition).glorysBeanList.size()) {
                glorysBeanArrayList.add(groupGloryList.get(groupPosition).glorysBeanList.get(i));
            }
        }
        return glorysBeanArrayList;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        // Views are looked up only when a row is first inflated and are kept in the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_honor_list_group_item, parent, false);
            holderGroup = new ViewHolderGroup();
            holderGroup.nameTv = convertView.findViewById(R.id.group_name);
            holderGroup.number = convertView.findViewById(R.id.number);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        // The header takes the category name from the group's first honor, so every group must
        // hold at least one honor or get(0) throws.
        GroupGlory groupGlory = getGroup(groupPosition);
        GloryListBean.GlorysBean.GloryCategoryBean gloryCategory = groupGlory.glorysBeanList.get(0).getGloryCategory();
        holderGroup.nameTv.setText(gloryCategory.getName());
        holderGroup.number.setText(groupGlory.glorysBeanList.size() + "");
        // The count text is still filled in, but the view is hidden on every bind.
        holderGroup.number.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_honor_list_item, parent, false);
            holderChild = new ViewHolderChild();
            holderChild.nameTv[0] = convertView.findViewById(R.id.tv_1);
            holderChild.nameTv[1] = convertView.findViewById(R.id.tv_2);
            holderChild.nameTv[2] = convertView.findViewById(R.id.tv_3);
            holderChild.nameTv[3] = convertView.findViewById(R.id.tv_4);
            holderChild.iconIv[0] = convertView.findViewById(R.id.iv1);
            holderChild.iconIv[1] = convertView.findViewById(R.id.iv2);
            holderChild.iconIv[2] = convertView.findViewById(R.id.iv3);
            holderChild.iconIv[3] = convertView.findViewById(R.id.iv4);
            holderChild.item[0] = convertView.findViewById(R.id.item_1);
            holderChild.item[1] = convertView.findViewById(R.id.item_2);
            holderChild.item[2] = convertView.findViewById(R.id.item_3);
            holderChild.item[3] = convertView.findViewById(R.id.item_4);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        ArrayList<GloryListBean.GlorysBean> glorysBeanArrayList = (ArrayList<GloryListBean.GlorysBean>) getChild(groupPosition, childPosition);
        // All four cells are visited on every bind. Filled cells are made visible again because a
        // recycled row may have hidden them, and spare cells become INVISIBLE rather than GONE so
        // the filled cells keep their positions.
        for (int i = 0; i < 4; i++) {
            if (i < glorysBeanArrayList.size()) {
                GloryListBean.GlorysBean glorysBean = glorysBeanArrayList.get(i);
                holderChild.item[i].setVisibility(View.VISIBLE);
                holderChild.nameTv[i].setText(glorysBean.getName());
                // The listener is replaced on each bind, so a recycled cell opens the honor it now
                // shows.
                holderChild.item[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityStackTrace.gotoHonorDetailsActivity(context, glorysBean.getId());
                    }
                });
                // Owned honors load the normal image and the others load the ash image.
                if (glorysBean.isOwned()) {
                    ImageUtils.imageLoad(holderChild.iconIv[i], glorysBean.getImg());
                } else {
                    ImageUtils.imageLoad(holderChild.iconIv[i], glorysBean.getAshImg());
                }
            } else {
                holderChild.item[i].setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    public class ViewHolderGroup {
        TextView nameTv;
        TextView number;
    }

    /**
     * Slot i in each array holds the views from tv_(i+1), iv(i+1) and item_(i+1), so cell i shows
     * element i of the slice returned by getChild.
     */
    public class ViewHolderChild {
        TextView[] nameTv = new TextView[4];
        ImageView[] iconIv = new ImageView[4];
        View[] item = new View[4];
    }

    public void setGroupGloryList(ArrayList<GroupGlory> groupGloryList) {
        this.groupGloryList = groupGloryList;
    }
}
