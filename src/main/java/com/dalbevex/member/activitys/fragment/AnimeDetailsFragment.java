/*
 * Loads one cartoon's details for the activity and cartoon ids held statically by
 * CommuniqueListActivity, then fills in the intro text and a card for the latest episode. initData
 * starts the request. Its success callback draws the latest-episode record and also keeps it in a
 * field. The click handler set up in initViews reads that field, so tapping the card opens the
 * episode screen only after a response carrying a latest episode has arrived.
 */
package com.dalbevex.member.activitys.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.CommuniqueListActivity;
import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.AnimeDetailsEntity;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.ui.view.ImageViewPlus;
import com.dalbevex.member.utils.GlideUtils;
import com.dalbevex.member.utils.UserInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_anime_details)
public class AnimeDetailsFragment extends BaseFragment {

    @ViewInject(R.id.tv_anime_hua)
    private TextView tvAnimeHua;

    @ViewInject(R.id.tv_anime_jianjie)
    private TextView tvAnimeJianjie;

    @ViewInject(R.id.img_new)
    private ImageViewPlus imgNew;

    @ViewInject(R.id.tv_new_name)
    private TextView tvNewName;

    @ViewInject(R.id.tv_new_hua)
    private TextView tvNewHua;

    @ViewInject(R.id.tv_new_date)
    private TextView tvNewDate;

    @ViewInject(R.id.ll_anime)
    private LinearLayout llAnime;

    /**
     * Latest episode from the last successful response. It stays null until then, and the card's
     * click handler checks it before use.
     */
    private AnimeDetailsEntity.DataBean.LastActiveBean lastActiveBean;

    @Override
    protected void initData() {
        getHomeStartReports();
    }

    private void getHomeStartReports() {
        HttpParams params = new HttpParams();
        params.put("activeAttrId", CommuniqueListActivity.aid);
        params.put("cartoonAttrId", CommuniqueListActivity.cid);
        params.put("token", UserInfo.getToken());
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.member-service.example/active/cartoon_detail", params, AnimeDetailsEntity.class, new Callback<AnimeDetailsEntity>() {
            @Override
            public void onSuccess(AnimeDetailsEntity response, int statusCode) {
                // The intro is set before and outside the try block, so it still shows when
                // reading the latest episode throws.
                AnimeDetailsEntity.DataBean.AttrBean attr = response.getData().getAttr();//介绍
                setText(attr.getIntro());
                // Any exception while reading or drawing the latest episode is swallowed, and the
                // views not yet reached stay unfilled. If getLastActive returns null, the field
                // stays null and tapping the card does nothing.
                try {
                    lastActiveBean = response.getData().getLastActive();//最新话
                    tvAnimeHua.setText("（更新至" + lastActiveBean.getSort() + "话）");
                    GlideUtils.imageLoad(getActivity(), lastActiveBean.getImage(), imgNew);//图
                    tvNewName.setText(lastActiveBean.getDescription());//名称
                    tvNewHua.setText("第" + lastActiveBean.getSort() + "话");//第几话
                    tvNewDate.setText(lastActiveBean.getCreation());//时间
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });

    }
    @Override
    protected void initViews() {
        llAnime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastActiveBean != null) {

                    Intent intent = new Intent(getActivity(), HuoD1_Activity.class);
                    // The id is passed as a String by concatenating it with an empty string, so id
                    // 42 becomes "42". The episode number travels separately as which.
                    intent.putExtra("activeId", "" + lastActiveBean.getId());
                    intent.putExtra("cid", CommuniqueListActivity.cid);
                    intent.putExtra("which", lastActiveBean.getSort());
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Null becomes empty text. Each literal backslash followed by n in the server string becomes a
     * real line break, so a one-line string holding that pair is shown as two lines.
     */
    private void setText(String introduce){
        //剧情介绍
        String intro = (introduce == null ? "" : introduce);
        tvAnimeJianjie.setText(intro.replace("\\n", "\n"));
    }
}
