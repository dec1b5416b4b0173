/*
 * Shows the current user's own activities as a list and opens an activity's detail screen when one
 * is tapped. The list is fetched again on every onResume, with the token appended to the request
 * path. Each successful reply installs a new layout manager and a new adapter.
 */
package com.dalbevex.member.activitys.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.adapter.CommuniqueAdapter;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.HomeActiveEntity;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.UserInfo;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_content)
public class ContentFragment extends BaseFragment {

    @ViewInject(R.id.rv_content)
    private RecyclerView rvContent;


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in initData refreshes the list each time the fragment comes
        // back into view.
        getData();
    }

    private void getData() {
        OkGoUtils.getInstance().getByOkGo("https://api.member-service.example/active/list_my/"+ UserInfo.getToken(), null, HomeActiveEntity.class, new Callback<HomeActiveEntity>() {
            @Override
            public void onSuccess(final HomeActiveEntity response, int statusCode) {
                // Only an error code of 0 updates the list. Other codes and failed requests leave
                // whatever was shown before.
                if (response.getErrorCode()==0) {
                    rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
                    final CommuniqueAdapter communiqueAdapter = new CommuniqueAdapter(response.getData().getActives(), getActivity());
                    rvContent.setAdapter(communiqueAdapter);
                    communiqueAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                        @Override
                        public void onItemClick(int position, List<Object> list) {
                            Intent intent = new Intent(getActivity(), HuoD1_Activity.class);
                            // The id is read from the response captured by this callback, indexed
                            // by the tapped position, and sent as a String.
                            intent.putExtra("activeId", "" + response.getData().getActives().get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });

    }
}
