/*
 * Collects user feedback: the user picks one of three category radio buttons and types text, and
 * tapping save posts both to the feedback endpoint. initViews puts the three buttons in
 * radioButtonList and gives each the shared listener that keeps them exclusive. The save click
 * checks the text length before calling request(), which maps the checked button to a type code,
 * and a successful reply in netCallback thanks the user and closes the screen.
 */
package com.dalbevex.member.activitys.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.UserBean;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_tickling)
public class TicklingActivity extends NewBaseActivity {
    public static final String TYPE_INTENT_SHOPID = "type_intent_shopid";
    @ViewInject(R.id.text)
    EditText mText;
    @ViewInject(R.id.about_goods)
    RadioButton mGoodsRm;
    @ViewInject(R.id.about_fun)
    RadioButton mFunRm;
    @ViewInject(R.id.about_suggest)
    RadioButton mSuggestRm;
    @ViewInject(R.id.save)
    TextView mSaveTv;
    RadioGroup radioGroup;
    /**
     * Holds the three category buttons in the order initViews adds them; the check listener walks
     * it to uncheck every button but the one just checked.
     */
    ArrayList<RadioButton> radioButtonList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts UTF-16 characters including spaces, so five characters shows the toast
                // and six sends the request.
                if (mText.getText().toString().length() >= 6) {
                    request();
                } else {
                    showToast("意见不能少于6个字");
                }
            }
        });
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(this, "用户反馈");
        radioButtonList.add(mGoodsRm);
        radioButtonList.add(mFunRm);
        radioButtonList.add(mSuggestRm);
        mGoodsRm.setOnCheckedChangeListener(onCheckedChangeListener);
        mFunRm.setOnCheckedChangeListener(onCheckedChangeListener);
        mSuggestRm.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void netCallback(int what, BaseBean bean) {
        super.netCallback(what, bean);
        // Runs for any successful reply without checking what, since request() is the only call
        // made here and it uses what 1.
        showToast("感谢反馈");
        finish();
    }

    @Override
    public void netCallbackError(int what) {
        super.netCallbackError(what);
    }

    // Keeps only one of the radio buttons checked at a time
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the other buttons fires this listener again with isChecked false, which
            // this guard ignores, so the loop does not recurse.
            if (isChecked) {
                for ( int i = 0 ; i < radioButtonList.size() ; i++ ) {
                    if (radioButtonList.get(i).getId() == buttonView.getId()) {
                        radioButtonList.get(i).setChecked(true);
                    } else {
                        radioButtonList.get(i).setChecked(false);
                    }
                }
            }
        }
    };


    private void request(){
        // Codes are goods 0, fun 1 and suggest 2. With nothing checked, goods is unchecked, so the
        // else branch sets 2 and the form is sent with the suggestion code.
        String type = "0";
        if (mGoodsRm.isChecked() ){
            type = "0";
        }else{
            type = "2";
        }
        if (mFunRm.isChecked() ){
            type = "1";
        }

        if (mSuggestRm.isChecked() ){
            type = "2";
        }
        // The session token is appended to the path; the reply is parsed as UserBean and routed to
        // netCallback with what 1.
        RequestParams params = new RequestParams("https://api.backend.example/user/feedback/" + UserInfo.token);
        params.addBodyParameter("type", type);
        params.addBodyParameter("content", mText.getText().toString());
        reqNet(params, 1, UserBean.class);
    }
}
