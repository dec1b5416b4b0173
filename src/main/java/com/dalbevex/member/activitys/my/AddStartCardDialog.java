/*
 * Shows a dialog that collects two inputs, a card number and a password, and hands them to a
 * callback the caller supplies. showCustomizeDialog inflates the layout, wires the cancel and
 * confirm buttons, and keeps the shown AlertDialog so that dismiss can close it later. The confirm
 * handler checks both fields in order and calls the callback only when both are non-empty. It does
 * not close the dialog itself, so whoever owns the callback has to call dismiss.
 */
package com.dalbevex.member.activitys.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.utils.ToastUtil;

import org.xutils.view.annotation.ViewInject;

public class AddStartCardDialog {

    public Activity sContext;
    int number = 0;
    float density = 2.0f;
    OnOkClickListener onOkClickListener;

    public AddStartCardDialog(Activity sContext) {
        this.sContext = sContext;
    }

    @ViewInject(R.id.but_can)
    TextView butCan;
    @ViewInject(R.id.but_ok)
    TextView butOk;
    @ViewInject(R.id.icon)
    ImageView icon;
    @ViewInject(R.id.enter_num)
    EditText enterNum;
    @ViewInject(R.id.enter_pwd)
    EditText enterPwd;

    AlertDialog alertDialog;

    @SuppressLint("NewApi")
    public void showCustomizeDialog(final OnOkClickListener onOkClickListener) {
        // The view fields are assigned here by findViewById, so they only hold views after this
        // call. Calling it again inflates a fresh layout and replaces the stored dialog reference.
        this.onOkClickListener = onOkClickListener;
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(sContext);
         View layout = LayoutInflater.from(sContext).inflate(
                R.layout.dialog_add_start_layout, null);
        butCan = layout.findViewById(R.id.but_can);
        butOk = layout.findViewById(R.id.but_ok);
        enterNum = layout.findViewById(R.id.enter_num);
        enterPwd = layout.findViewById(R.id.enter_pwd);
        butCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        butOk.setOnClickListener(new OnOkClickListenerOb(enterNum,enterPwd, onOkClickListener));
        customizeDialog.setView(layout);
         alertDialog = customizeDialog.show();

    }

    /**
     * Checks the card number first and then the password, showing a toast for the first empty one.
     * If the card number is empty, the password is not checked at all.
     */
    public class OnOkClickListenerOb implements View.OnClickListener {
        OnOkClickListener onOkClickListener;
        EditText      enterNum;
        EditText      enterPwd;

        public OnOkClickListenerOb(EditText enterNum, EditText enterPwd, OnOkClickListener onOkClickListener) {
            this.enterNum = enterNum;
            this.enterPwd = enterPwd;
            this.onOkClickListener = onOkClickListener;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(enterNum.getText())){
                ToastUtil.showToast("请输入卡号",sContext);
            }else if (TextUtils.isEmpty(enterPwd.getText())){
                ToastUtil.showToast("请输入密码",sContext);
            }else {
                onOkClickListener.OnOkClick(enterNum.getText().toString(),enterPwd.getText().toString());
            }
        }
    }

    public  void dismiss(){
        // Does nothing if the dialog was never shown or is already closed.
        if (alertDialog!=null&&alertDialog.isShowing())
        alertDialog.dismiss();
    }


    public interface OnOkClickListener {
        public void OnOkClick(String Num, String pwd);

    }


}
