/*
 * Edits the user's nickname. initViews inflates the layout, fills the field from the "name" intent
 * extra and turns the title bar's right slot into a text button that calls setEtName. setEtName
 * posts the new name, and on success stores the returned user in UserManager and closes the
 * screen.
 */
package com.dalbevex.member.activitys.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

public class UpNameActivity extends NewBaseActivity {

	private EditText etName;
	private TextView tvTitleRight;
	private ImageView imgTitleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		// Called here rather than through an annotation, and must come before the findViewById
		// calls below or they would find no views.
		setContentView(R.layout.activity_up_name);
		ViewUtils.initTitle(activity, "修改昵称");
		etName = findViewById(R.id.et_name);
		tvTitleRight = findViewById(R.id.tv_title_right);
		imgTitleRight = findViewById(R.id.img_title_right);
		imgTitleRight.setVisibility(View.GONE);
		tvTitleRight.setVisibility(View.VISIBLE);
		etName.setText(getIntent().getStringExtra("name"));
		tvTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEtName();
			}
		});
	}
	private void setEtName(){
		
		// Only the empty string is rejected; a name made of spaces passes and is sent as typed.
		if(etName.getText().toString().equals("")||etName.getText().toString()==null){
			ToastUtil.showToast("昵称不能为空", activity);
			return;
		}
		HttpParams params=new HttpParams();
		params.put("name", etName.getText().toString());
		OkGoUtils.getInstance().postByOkGo("https://api.backend.example/user/update_name/"+UserInfo.getToken(), params, UserEntity.class, new com.dalbevex.member.okgo.Callback<UserEntity>() {

			@Override
			public void onSuccess(UserEntity response, int statusCode) {
				// A non-zero error code is dropped silently: no toast, and the screen stays open
				// for another try.
				if(response.getErrorCode()==0){
					ToastUtil.showToast("修改成功", activity);
					UserManager.getInstance().setLoginEntity(response.getData().getUser());
					finish();
				}
				
			}

			@Override
			public void onError(Throwable ex, int statusCode) {
				ToastUtil.showToast("网络错误", activity);
			}
		});
	}

	@Override
	protected void initDatas() {
		
	}

}
