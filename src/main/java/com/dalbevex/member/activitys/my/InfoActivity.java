/*
 * Profile editing screen: it fills name, birthday, email, sex and head image from the user held by
 * UserManager, lets each be changed, and posts the changes to the server. Birthday and sex pickers
 * upload as soon as a value is chosen, while the save button first checks the email. A new head
 * image is picked from the gallery or taken with the camera, cropped square, and sent as a
 * multipart upload. Successful responses replace the stored user in UserManager, which onResume
 * reads back to refresh the name and head image. Request codes 1 and 2 tie the camera and gallery
 * launches to onActivityResult.
 */
package com.dalbevex.member.activitys.my;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.ui.view.ImageViewPlus;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.CameraUtils;
import com.dalbevex.member.utils.GlideUtils;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.PhotoUtils;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_info)
public class InfoActivity extends NewBaseActivity implements View.OnClickListener {
    public static final String TYPE_INTENT_SHOPID = "type_intent_shopid";

    @ViewInject(R.id.cl_username)
    private View cl_name;
    @ViewInject(R.id.cl_userday)
    private View cl_day;
    @ViewInject(R.id.cl_useremail)
    private View cl_email;
    @ViewInject(R.id.cl_usersex)
    private View cl_sex;
    @ViewInject(R.id.img_head_ico)
    private ImageViewPlus imgHeadIco;
    @ViewInject(R.id.fl_head)
    private FrameLayout flHead;
    @ViewInject(R.id.tv_sex)
    private TextView tvSex;
    /**
     * Sex picker built once in initCustomOptionPicker from the entries in cardItem.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Index order matches the sex codes sent to the server: index 0 (男) is code 0 and index 1 (女)
     * is code 1.
     */
    private List<String> cardItem = new ArrayList<>();
    /**
     * Camera target, named from the time this activity object was created, so every capture in one
     * instance writes to the same file; the camera branch of onActivityResult reads the photo back
     * from here.
     */
    private File imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
    /**
     * Fixed crop output in the app cache directory; each crop overwrites the previous file before
     * it is uploaded.
     */
    private Uri mDestinationUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity, "个人资料");
        // Save validates the email before uploading; the date and sex pickers upload directly and
        // skip that check.
        mSavetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        // Not focusable, so a tap opens the date picker instead of the keyboard.
        mBirthdayEt.setFocusable(false);
        mBirthdayEt.setFocusableInTouchMode(false);
        mBirthdayEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerView();
            }
        });
        mBirthdayEt.setText(UserManager.getUserInfo().getBirthday());
        mEmailEt.setText(UserManager.getUserInfo().getEmail());
        // Stored sex 0 shows 男 and any other value shows 女; upUserInfo maps the label back, so 0
        // becomes 男 and then "0" again.
        if (UserManager.getUserInfo().getSex() == 0) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        Log.i("test", "" + UserManager.getUserInfo().getSex());
        cl_name.setOnClickListener(this);
        cl_day.setOnClickListener(this);
        cl_email.setOnClickListener(this);
        cl_sex.setOnClickListener(this);
        mNameEt.setOnClickListener(this);
        flHead.setOnClickListener(this);
        imgHeadIco.setOnClickListener(this);
        // Added before initCustomOptionPicker, which passes this list to the picker.
        cardItem.add("男");
        cardItem.add("女");
        initCustomOptionPicker();
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once, so a name or head image stored in UserManager
        // while another screen was in front, such as the name editor opened from onClick, is shown
        // on return.
        mNameEt.setText(UserManager.getUserInfo().getName());
        // A null or empty URL falls back to the bundled default avatar.
        if (UserManager.getUserInfo().getHeadImage() == null || "".equals(UserManager.getUserInfo().getHeadImage())) {
            imgHeadIco.setImageResource(R.drawable.denglutouxiang_y);
        } else
            GlideUtils.imageLoadHead(activity, UserManager.getUserInfo().getHeadImage(), imgHeadIco);
    }

    @Override
    protected void initDatas() {
        // Earliest selectable birthday; Calendar months are zero-based, so month argument 1 is the
        // second month.
        startDate.set(1900, 1, 1);
        // Latest selectable birthday is the moment data is initialised, so future dates cannot be
        // picked.
        endDate.setTime(new Date(System.currentTimeMillis()));
    }

    @Override
    public void netCallback(int flag, BaseBean bean) {
        super.netCallback(flag, bean);
        // A successful callback from the base class request path closes the screen with a success
        // toast; the OkGo requests here report through their own callbacks instead.
        finish();
        showToast("修改成功");
    }

    @Override
    public void netCallbackError(int flag) {
        super.netCallbackError(flag);
    }

    /**
     * Initial wheel position; it holds the current time and is never changed, so the picker always
     * opens at today rather than at the stored birthday.
     */
    Calendar selectedDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();

    public void showTimePickerView() {
        // A new picker is built on each call; choosing a date writes the formatted text into the
        // field and uploads the whole profile at once.
        TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mBirthdayEt.setText(StringUtil.formatDate(date));
                upUserInfo();
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setCancelColor(R.color.black)
                .setSubmitColor(R.color.black)
                .build();
        pvTime.show();
    }

    @ViewInject(R.id.email)
    EditText mEmailEt;
    @ViewInject(R.id.birthday)
    EditText mBirthdayEt;
    @ViewInject(R.id.name)
    TextView mNameEt;
    @ViewInject(R.id.save)
    TextView mSavetv;

    private void request() {
        // A failing address stops the upload with a toast.
        if (!StringUtil.isEmail2(mEmailEt.getText().toString())) {
            showToast("请输入正确的邮箱地址");
            return;
        }
        upUserInfo();
    }

    private String sex = "0";

    private void upUserInfo() {
        // The visible label, not the stored user, decides the code: 男 gives "0", anything else
        // gives "1".
        if (tvSex.getText().toString().equals("男"))
            sex = "0";
        else sex = "1";
        // All four fields are sent as they stand on screen, plus the token, so changing one field
        // resends the others unchanged.
        HttpParams params = new HttpParams();
        params.put("token", UserInfo.token, new boolean[0]);
        params.put("name", mNameEt.getText().toString(), new boolean[0]);
        params.put("birthday", mBirthdayEt.getText().toString(), new boolean[0]);
        params.put("sex", "" + sex, new boolean[0]);
        params.put("email", mEmailEt.getText().toString(), new boolean[0]);
        // tag(this) groups the request under this activity so OkGo can cancel it by tag.
        OkGo.<String>post("https://api.app.example/user/update_info/")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Error code 0 carries the updated user, which replaces the logged-in
                        // entity; any other code shows the server's message.
                        UserEntity res = JsonUtils.parse(response.body(), UserEntity.class);
                        if (res.getErrorCode() == 0) {
                            showToast("修改成功");
                            UserManager.getInstance().setLoginEntity(res.getData().getUser());
                        } else {
                            ToastUtil.showToast(res.getMessage(), activity);
                        }
                    }
                });
    }

    /**
     * Sends the cropped image as form field headImgFile with the token in the URL path; on code 0
     * the stored user is replaced and the view reloads its new head image URL, while a nonzero
     * code shows nothing.
     */
    private void uploadFiles(File headImgFile) {
        OkGoUtils.getInstance().upFile("https://api.app.example/user/uploadHeadImage/" + UserInfo.getToken(), "headImgFile", headImgFile, UserEntity.class, new Callback<UserEntity>() {
            @Override
            public void onError(Throwable error, int statusCode) {
                ToastUtil.showToast("网络错误", activity);
            }

            @Override
            public void onSuccess(UserEntity res, int statusCode) {
                if (res.getErrorCode() == 0) {
                    showToast("修改成功");
                    UserManager.getInstance().setLoginEntity(res.getData().getUser());
                    GlideUtils.imageLoad(activity, UserManager.getUserInfo().getHeadImage(), imgHeadIco);
                }
            }
        });
    }

    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes cardItem, so 0 gives 男 and 1 gives 女; the label is set first
                // because upUserInfo reads it.
                String tx = cardItem.get(options1);
                tvSex.setText(tx);
                upUserInfo();
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData passes the current wheel selection to the select listener
                        // above, which updates the label and uploads; cancel only closes the
                        // picker.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).isDialog(false).setOutSideCancelable(true).build();
        pvCustomOptions.setPicker(cardItem);
    }

    /**
     * Built lazily by choose_head_ico and reused; the dialog entries in onClick dismiss it, so
     * they depend on it having been built.
     */
    AlertDialog dialog = null;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void choose_head_ico() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();

            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.choose_picture_dialog_layout, null);
            TextView mPhoto = view.findViewById(R.id.tv_cpd_camera);
            TextView mPic = view.findViewById(R.id.tv_cpd_photo);
            TextView mCancel = view.findViewById(R.id.tv_cpd_cancel);
            mPhoto.setOnClickListener(this);
            mPic.setOnClickListener(this);
            mCancel.setOnClickListener(this);

            // show() comes before the window setup so the dialog's window exists; setContentView
            // then replaces the standard alert layout with the custom one, full width and pinned
            // to the bottom.
            dialog.show();
            dialog.setCancelable(true);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setContentView(view);
            dialogWindow.setGravity(Gravity.BOTTOM);
        } else {
            dialog.show();
        }
    }

    private void takePhoto() {
        CameraUtils.autoObtainCameraPermission(this, imageFile, 1);
    }

    private void openPhoto() {
        CameraUtils.autoObtainStoragePermission(activity, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo is read from imageFile, the file handed to the camera, not from
        // the intent, and converted to a URI for the cropper.
        if (requestCode == 1) {
            if (data != null) {
                try {
                    startCropActivity(PhotoUtils.getUriByFile(activity, imageFile));
                } catch (Exception e) {
                    ToastUtil.showToast("图片插入失败", activity);
                }
            }
        }
        // Gallery result: the picked image's URI arrives in the intent and goes straight to the
        // cropper.
        if (requestCode == 2) {
            if (data != null) {
                getContentResolver();
                try {
                    startCropActivity(data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("图片插入失败", activity);
                }
            }
        }
        // The crop result is converted to a file and uploaded as the new head image. A crop error
        // also returns an intent, but one without an output.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = null;
                uri = UCrop.getOutput(data);
                // The crop output URI is turned back into a File for the multipart upload.
                uploadFiles(PhotoUtils.getFileByUri(uri, activity));
            }
        }
    }

    /**
     * Opens uCrop with a forced 1:1 ratio and a result of at most 500 by 500 pixels written to
     * mDestinationUri; it returns under UCrop.REQUEST_CROP.
     */
    public void startCropActivity(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE,
                UCropActivity.ALL);
        options.setHideBottomControls(true);
        options.setToolbarColor(ActivityCompat.getColor(activity,
                R.color.white));
        options.setStatusBarColor(ActivityCompat.getColor(activity,
                R.color.white));
        UCrop.of(uri, mDestinationUri)
                .withOptions(options)
                .withAspectRatio(1, 1)
                .withMaxResultSize(500, 500)
                .start(this);
    }

    @Override
    public void onClick(View view) {
        // Handles both the profile rows and the head-image dialog entries; the tv_cpd ids exist
        // only inside the dialog view.
        switch (view.getId()) {
            case R.id.name:
                Intent intent = new Intent(activity, UpNameActivity.class);
                intent.putExtra("name", mNameEt.getText().toString());
                startActivity(intent);
                break;
            case R.id.cl_userday:
                showTimePickerView();
                break;
            case R.id.cl_useremail:
                break;
            case R.id.cl_usersex:
                pvCustomOptions.show();
                break;
            // Tapping the frame goes straight to the gallery, while tapping the image itself opens
            // a viewer for the current head image URL.
            case R.id.fl_head:
                openPhoto();
                break;
            case R.id.img_head_ico:
                ActivityStackTrace.intentPhotoActivity(activity, UserManager.getUserInfo().getHeadImage());
                break;
            case R.id.tv_cpd_camera:
                takePhoto();
                dialog.dismiss();
                break;
            case R.id.tv_cpd_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_cpd_photo:
                openPhoto();
                dialog.dismiss();
                break;
        }
    }
}
