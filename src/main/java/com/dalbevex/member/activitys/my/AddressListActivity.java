/*
 * Lists the logged-in user's saved addresses and lets the user delete one, mark one as default,
 * edit one or add a new one. Each action goes through reqNet with its own request code: 1 for the
 * list, 10 for delete and 11 for set default. netCallback dispatches on that code: the list result
 * refills the adapter, while a successful delete or default change shows a toast and reloads the
 * list. Each of the three request methods first checks for a logged-in user and opens the login
 * screen instead when there is none. When the activity is launched with the extra "type" equal to
 * "1", tapping a row returns that address to the caller.
 */
package com.dalbevex.member.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.adapter.AdressListAdapter;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.NetAddressBean;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_address_list_layout)
public class AddressListActivity extends NewBaseActivity {

	/**
	 * Extra key and result code used to return the chosen address when the screen runs in
	 * selection mode.
	 */
	public final static String INTENT_ADDRESS_BEAN = "addressBean";
	public final static int INTENT_ADDRESS_BEAN_CODE = 10;
	public final static String TYPE_INTENT_SHOPID = "type_intent_shopid";

	@ViewInject(R.id.list)
	ListView mList;
	AdressListAdapter mAdressListAdapter;
	@ViewInject(R.id.ok)
	TextView mOk;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.initTitle(this,"添加地址");
		mAdressListAdapter = new AdressListAdapter(this);
		mList.setAdapter(mAdressListAdapter);
		// The delete and default row actions become network calls keyed by the address id. The
		// edit action instead opens the add/edit screen with the existing bean.
		mAdressListAdapter.setOnResponseListener(new AdressListAdapter.OnResponseListener() {
			@Override
			public void onDel(NetAddressBean.AddressBean date, int index) {
				requestDel(date.getId());
			}
			@Override
			public void onCheck(NetAddressBean.AddressBean date, int index) {
				requestAcquiescent(date.getId());
			}
			@Override
			public void onEdit(NetAddressBean.AddressBean date, int index) {
				ActivityStackTrace.gotoAddAddressActivity(AddressListActivity.this, date);
			}
		});
		request();
	}

	@Override
	protected void initViews() {
		// Selection mode is turned on only when the launching intent sets "type" to "1". The
		// row-click result passes INTENT_ADDRESS_BEAN_CODE as the result code, so the caller's
		// onActivityResult receives 10 as resultCode.
		String type =getIntent().getStringExtra("type");
		if (type.equals("1")){
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
					NetAddressBean.AddressBean bean = (NetAddressBean.AddressBean) mAdressListAdapter.getItem(index);
					Intent intent =new Intent();
					intent.putExtra(INTENT_ADDRESS_BEAN,bean);
					setResult(INTENT_ADDRESS_BEAN_CODE,intent);
					finish();
				}
			});
		}
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStackTrace.gotoAddAddressActivity(AddressListActivity.this,null);
			}
		});
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onResume() {
		super.onResume();
		request();
	}

	@Override
	public void netCallback(int requestCode, BaseBean data) {
		super.netCallback(requestCode, data);
		// Codes 10 and 11 reload the list after success, so the removed entry or the new default
		// flag shows up in the list.
		if (requestCode == 1) {
			NetAddressBean bean = (NetAddressBean) data;
			mAdressListAdapter.setDatas(bean.getAddress());
			mAdressListAdapter.notifyDataSetChanged();
			if (bean.getAddress().isEmpty()){
			}
		}
		if(requestCode== 11){
			showToast("设置默认地址成功");
			request();
		}
		if(requestCode==10){
			showToast("删除成功");
			request();
		}
	}

	@Override
	public void netCallbackError(int requestCode) {
		super.netCallbackError(requestCode);
	}

	private void request(){
		if(UserManager.getInstance().loginUser()==null){
			ActivityStackTrace.gotoLoginEnterActivity(this);
		}else{
			// The token goes into the URL path rather than the body. Delete sends the id as "ids"
			// and set default sends it as "addrId".
			RequestParams params = new RequestParams("https://api.shop-service.example/address/list/"+UserInfo.token);
			reqNet(params,1,NetAddressBean.class,true);
		}
	}

	private void requestDel(int addressId){
		if(UserManager.getInstance().loginUser()==null){
			ActivityStackTrace.gotoLoginEnterActivity(this);
		}else{
			RequestParams params = new RequestParams("https://api.shop-service.example/address/remove/"+UserInfo.token);
			params.addBodyParameter("ids", addressId+"");
			reqNet(params,10,BaseBean.class,true);
		}
	}

	private void requestAcquiescent(int addressId){
		if(UserManager.getInstance().loginUser()==null){
			ActivityStackTrace.gotoLoginEnterActivity(this);
		}else{
			RequestParams params = new RequestParams("https://api.shop-service.example/address/acquiescent/"+UserInfo.token);
			params.addBodyParameter("addrId", addressId+"");
			reqNet(params,11,BaseBean.class,true);
		}
	}



}
