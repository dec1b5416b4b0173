/*
 * Lists the user's planet cards and lets the user bind a new one. The list reply (request code 1)
 * gets an extra entry with listType 1 appended as its last row. Tapping that row opens a dialog
 * whose account and password go out as a bind request (code 2); tapping any other row shows that
 * card's account. A successful bind sends the list request again, and a failed bind shows a toast.
 */
package com.dalbevex.member.activitys.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.MainActivity;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.adapter.MemberStarCardListAdapter;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.PlanetCardsBean;
import com.dalbevex.member.bean.ReqPlanetCardsBean;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_xingqiu)
public class MyXingqiuActivity extends NewBaseActivity {

    public MemberStarCardListAdapter mMemberStarCardListAdapter;

    @ViewInject(R.id.listview)
    ListView mListView;

    @ViewInject(R.id.empty_layout)
    LinearLayout emptyLayout;

    @ViewInject(R.id.text)
    TextView text;

    @ViewInject(R.id.go_shop)
    TextView go_shop;
    private Activity activity = this;

    AlertDialog.Builder normalDialog;

    AddStartCardDialog addStartCardDialog;

    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity, "我的星球卡");
        addStartCardDialog = new AddStartCardDialog(activity);
        mMemberStarCardListAdapter = new MemberStarCardListAdapter(activity);
        mListView.setAdapter(mMemberStarCardListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlanetCardsBean bean = (PlanetCardsBean) mMemberStarCardListAdapter.getItem(position);
                // listType 1 marks the entry that netCallback appends as the last row.
                if (bean.getListType() == 1) {
                    addStartCardDialog.showCustomizeDialog(new AddStartCardDialog.OnOkClickListener() {
                        @Override
                        public void OnOkClick(String account, String password) {
                            // The reload is sent from the bind callback, once the card is
                            // bound.
                            requestPlanetCard(account, password);
                            // The dialog closes right after the request is sent, without waiting
                            // for the reply. A failure is reported by the toast in
                            // netCallbackError.
                            addStartCardDialog.dismiss();
                        }
                    });
                } else {
                    showNormalDialog(bean.getAccount());
                }
            }
        });
        go_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Closes this screen and has the MainActivity instance returned by getInstance
                // switch to the shop.
                MainActivity.getInstance().goShopAction();
            }
        });
    }

    private void showNormalDialog(String account) {
        // A new builder is made on each tap, so the dialog shows the account of the row just
        // tapped.
        normalDialog = new AlertDialog.Builder(activity);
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
    protected void initDatas() {
        request();
    }

    @Override
    public void netCallback(int requestCode, BaseBean bean) {
        super.netCallback(requestCode, bean);
        if (requestCode == 1) {
            ReqPlanetCardsBean cardsBean = (ReqPlanetCardsBean) bean;
            // The reply must carry a card list. The add entry is appended to that same list, so it
            // comes after the cards, even when there are none.
            ArrayList<PlanetCardsBean> data = cardsBean.getPlanetCards();
            PlanetCardsBean addEntry = new PlanetCardsBean();
            addEntry.setListType(1);
            data.add(addEntry);
            mMemberStarCardListAdapter.setDatas(data);
            mMemberStarCardListAdapter.notifyDataSetChanged();
        } else if (requestCode == 2) {
            // Code 2 is the bind reply. Reloading rebuilds the list with the new card and a fresh
            // add entry.
            request();
        }

    }

    @Override
    public void netCallbackError(int requestCode) {
        super.netCallbackError(requestCode);
        // Only bind failures show a message here. A failed list load is handled by the base class
        // alone.
        switch (requestCode) {
            case 2:
                ToastUtil.showToast("添加失败", activity);
                break;
        }
    }

    private void request() {
        // The token is part of the URL path. The reply is parsed as ReqPlanetCardsBean under code
        // 1, which netCallback handles.
        RequestParams params = new RequestParams("https://api.planet-shop.example/planet_card/list/" + UserInfo.token);
        reqNetGet(params, 1, ReqPlanetCardsBean.class);
    }

    private void requestPlanetCard(String account, String password) {
        // Account and password are sent as body parameters and the token goes in the path. This
        // call uses reqNet, where the list call uses reqNetGet.
        RequestParams params = new RequestParams("https://api.planet-shop.example/planet_card/bind/" + UserInfo.token);
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        reqNet(params, 2, ReqPlanetCardsBean.class);
    }
}
