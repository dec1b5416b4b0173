/*
 * Lists the user's planet cards from the server and lets the user bind a new one. One extra entry
 * with listType 1 is appended to the list reply and shown as the last row. Tapping that row opens
 * the bind dialog, and tapping any other row shows its account in an alert. A successful bind
 * shows the server's message as a toast and requests the list again, so the new card appears.
 */
package com.dalbevex.member.activitys.my.fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.MainActivity;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.AddStartCardDialog;
import com.dalbevex.member.activitys.my.adapter.MemberStarCardListAdapter;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.PlanetCardsBean;
import com.dalbevex.member.bean.ReqPlanetCardsBean;
import com.dalbevex.member.utils.SnackbarUtils;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.Toasty;
import com.dalbevex.member.utils.UserInfo;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_member_card_layout)
public class MemberStarCardFragment extends BaseFragment {
    @ViewInject(R.id.listview)
    ListView mListView;
    public MemberStarCardListAdapter mMemberStarCardListAdapter;
    @ViewInject(R.id.empty_layout)
    LinearLayout emptyLayout;
    @ViewInject(R.id.text)
    TextView text;

    @ViewInject(R.id.fl_view)
    private View view;
    AlertDialog.Builder normalDialog ;

    @ViewInject(R.id.go_shop)
    TextView go_shop;
    /**
     * Built once in initViews and reused for every tap on the add row. It is dismissed right after
     * its OK callback sends the bind request.
     */
    AddStartCardDialog addStartCardDialog;

    public static MemberStarCardFragment newInstance() {
        return new MemberStarCardFragment();
    }

    @Override
    protected void initViews() {
        addStartCardDialog = new AddStartCardDialog(getActivity());
        mMemberStarCardListAdapter = new MemberStarCardListAdapter(getActivity());
        mListView.setAdapter(mMemberStarCardListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlanetCardsBean bean = (PlanetCardsBean) mMemberStarCardListAdapter.getItem(position);
                // listType 1 marks the entry appended in netCallback. Rows with any other listType
                // are existing cards.
                if (bean.getListType() == 1) {
                    addStartCardDialog.showCustomizeDialog(new AddStartCardDialog.OnOkClickListener() {
                        @Override
                        public void OnOkClick(String account, String pass) {
                            // The list is requested again from the bind callback, once the card
                            // is bound.
                            requestPlanetCard(account, pass);
                            addStartCardDialog.dismiss();
                        }
                    });
                }else{
                    showNormalDialog(bean.getAccount());
                }


            }
        });
        go_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                MainActivity.getInstance().goShopAction();
            }
        });

    }

    private void showNormalDialog(String account ) {
        // A new builder is created on each call, so the field holds only the builder of the last
        // dialog shown.
        normalDialog = new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("星球卡卡号");
        normalDialog.setMessage("ID:"+account);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.show();
    }

    @Override
    protected void initData() {
        request();
    }

    @Override
    public void netCallback(int requestCode, BaseBean baseBean, String msg) {
        super.netCallback(requestCode, baseBean, msg);
        if (requestCode == 1) {
            // 服务器获取
            ReqPlanetCardsBean bean = (ReqPlanetCardsBean) baseBean;
            // 末尾追加“添加星球卡”入口
            ArrayList<PlanetCardsBean> planetCards = bean.getPlanetCards();
            PlanetCardsBean addEntry = new PlanetCardsBean();
            addEntry.setListType(1);
            // The entry is added to the reply's list before the list reaches the adapter, so it is
            // always the last row.
            planetCards.add(addEntry);

            mMemberStarCardListAdapter.setDatas(planetCards);
            mMemberStarCardListAdapter.notifyDataSetChanged();
        }
        if (requestCode ==2){
            // A successful bind shows the server's message text and reloads the list.
            ToastUtil.showToast(msg,getActivity());
            request();
        }
    }

    @Override
    public void netCallbackError(int requestCode, String errorMsg) {
        super.netCallbackError(requestCode, errorMsg);
        // A failed bind shows a fixed failure toast, and the checks below still run, so the user
        // may get a second message.
        if (requestCode==2){
            ToastUtil.showToast("添加失败",getActivity());
        }
        // For any request code, the exact token-error text shows the re-login snackbar on the
        // fl_view view. Every other error text is shown as a Toasty toast.
        if(errorMsg.equals("token错误")){
            SnackbarUtils.Long(view, "账号已在另一台设备登录，请重新登录").show();
        }else {
            Toasty.success(getActivity(), errorMsg).show();
        }
    }

    private void request() {
        // The token is appended to the URL path, and the reply arrives in netCallback under code
        // 1.
        RequestParams cookieParams = new RequestParams("https://api.member.example/planet_card/list/" + UserInfo.token);
        reqNetGet(cookieParams, 1, ReqPlanetCardsBean.class);
    }

    private void requestPlanetCard(String account, String password) {
        // Account and password are sent as body parameters under code 2, the code that both
        // netCallback and netCallbackError check.
        RequestParams cookieParams = new RequestParams("https://api.member.example/planet_card/bind/" + UserInfo.token);
        cookieParams.addBodyParameter("account", account);
        cookieParams.addBodyParameter("password", password);
        reqNet(cookieParams, 2, ReqPlanetCardsBean.class);
    }
}
