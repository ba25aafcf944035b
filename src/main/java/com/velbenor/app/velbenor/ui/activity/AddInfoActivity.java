/*
 * Collects profile details on one screen and registers them through NetUtils.uploadFile. initView
 * reads the extras written by start(). UI listeners then update the sex, birthday and avatar
 * fields. The commit button runs check() before register(). register() merges these fields with
 * the extras, sends them with the avatar file, stores the returned user and opens MainActivity.
 * The birthday lives in byear, bmonth and bday, which getbirthdayStr formats for both display and
 * upload.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.sl.utakephoto.crop.CropOptions;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.UserBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;
import com.velbenor.app.velbenor.utils.takephoto.TakePhotoCallback;
import com.velbenor.app.velbenor.utils.takephoto.TakePhotoUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final registration step. It collects avatar, name, sex and birthday, then uploads them together
 * with the phone, pwd, openid and loginType passed to start().
 */
public class AddInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llAvator;
    private ImageView ivAvator;
    private TextView tvBirthday;
    private EditText etName;
    /**
     * Sex code sent to the server: 1 for the man button and 2 for the woman button. It stays 1 if
     * the selection never changes.
     */
    private int sex = 1;
    /**
     * Birthday parts, with bmonth 1-based; the defaults match the 1970-01-01 text that initView
     * shows.
     */
    private int byear = 1970;
    private int bmonth = 1;
    private int bday = 1;
    private RadioGroup radioGroup;
    private RadioButton rbMan;
    private RadioButton rbWoman;

    /**
     * Set only by a successful album pick; check() refuses to register while it is null.
     */
    private File avatorFile;
    private String phone;
    private String pwd;
    /**
     * Overwritten in initView by the intent extra, which can be null; register() sends openId only
     * when it is non-empty.
     */
    private String openid = "";
    private int loginType;
    /**
     * Login type codes passed in through start() and sent unchanged as loginType; TYPE_PHONE is
     * the default when the extra is absent.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_WEIBO = 2;
    public static final int TYPE_PHONE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_addinfo);
        initBack();
        initTitle("完善信息");
        initView();
    }

    /**
     * These extra keys must match the ones read in initView; the login type key is spelled
     * LoginType in both places.
     */
    public static void start(Context ctx, String phone, String pwd, String openid, int loginType) {
        Intent i = new Intent(ctx, AddInfoActivity.class);
        i.putExtra("phone", phone);
        i.putExtra("pwd", pwd);
        i.putExtra("openid", openid);
        i.putExtra("LoginType", loginType);
        ctx.startActivity(i);
    }

    private void initView() {
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        openid = getIntent().getStringExtra("openid");
        loginType = getIntent().getIntExtra("LoginType", TYPE_PHONE);

        etName = findViewById(R.id.et_name);
        ivAvator = findViewById(R.id.iv_avator);
        llAvator = findViewById(R.id.ll_avator);

        tvBirthday = findViewById(R.id.tv_birthday);
        tvBirthday.setOnClickListener(this);
        tvBirthday.setText("1970-01-01");

        rbMan = findViewById(R.id.rb_man);
        rbWoman = findViewById(R.id.rb_woman);
        // Both radio buttons share the rb_color tint list, so their checked and unchecked colors
        // come from that resource.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.rb_color);
        rbMan.setButtonTintList(colorStateList);
        rbWoman.setButtonTintList(colorStateList);
        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves sex unchanged.
                switch (checkedId) {
                    case R.id.rb_man:
                        sex = 1;
                        break;
                    case R.id.rb_woman:
                        sex = 2;
                        break;
                }
            }
        });
        llAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is requested on every tap; the album opens only when it is
                // granted, and otherwise a toast is shown.
                PermissionUtils.permission("STORAGE").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        gallery();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showShort("没权限");
                    }
                }).request();
            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    private void gallery() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Square 1:1 crop with a 250 by 250 output, using the crop library's own crop screen.
        builder.setAspectX(1);
        builder.setAspectY(1);
        builder.setOutputX(250);
        builder.setOutputY(250);
        builder.setWithOwnCrop(true);
        TakePhotoUtils.album(this, builder.create(), new TakePhotoCallback.Single() {
            @Override
            public void onTakeSuccess(Uri uri) {
                // The converted file is what gets uploaded; Glide only shows the Uri
                // circle-cropped, so the file itself is not circular.
                avatorFile = UriUtils.uri2File(uri);
                Glide.with(AddInfoActivity.this).load(uri).circleCrop().into(ivAvator);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birthday:
                showDatePicker();
                break;
            case R.id.tv_commit:
                // Registration runs only when check() passes; a failed check has already shown its
                // own toast.
                if (check()) {
                    register();
                }
                break;
        }

    }

    private boolean check() {
        if (avatorFile == null) {
            ToastUtils.showShort("请选择头像");
            return false;
        }
        // Only an empty name is rejected; a name made only of spaces passes.
        if (etName.getText().toString().length() == 0) {
            ToastUtils.showShort("请输入用户名");
            return false;
        }
        return true;
    }


    private void showDatePicker() {
        // The dialog opens on today's date, not on the stored birthday, and picking a date
        // overwrites all three parts.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                byear = year;
                // DatePicker months are 0-based, so picking March gives month 2, and bmonth is
                // stored as 3.
                bmonth = month + 1;
                bday = dayOfMonth;
                tvBirthday.setText(getbirthdayStr());
            }
        }, year, month, day);
        dialog.show();
    }

    private void register() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", etName.getText().toString());
        map.put("sex", sex);
        map.put("birthday", getbirthdayStr());
        map.put("cellphoneNumber", phone);
        map.put("password", pwd);
        // StringUtils.isEmpty treats null as empty, so a registration with no openid omits the key
        // entirely.
        if (!StringUtils.isEmpty(openid)) {
            map.put("openId", openid);
        }
        map.put("loginType", loginType);
        // The avatar file and the field map go to the register endpoint in one call; the shown
        // callback handles only the onExcute path.
        NetUtils.getInstance().uploadFile("interest/user/register", avatorFile, map, new MyNetCallBack() {
            @Override
            public void onExcute(String json) {
                super.onExcute(json);
                ToastUtils.showShort("注册成功");
                // The response is parsed into BaseResponse<UserBean> to reach the user data.
                BaseResponse<UserBean> response = GsonUtils.fromJson(json, new TypeToken<BaseResponse<UserBean>>() {
                }.getType());
                UserBean userBean = response.getData();
                // Only a non-null user is saved and opens MainActivity; finish() runs either way
                // and closes this screen.
                if (userBean != null) {
                    UserUtils.putUser(userBean);
                    MainActivity.start(AddInfoActivity.this);
                }

                finish();
            }
        });
    }

    /**
     * Zero-pads month and day to two digits but leaves the year as is; byear 1995, bmonth 3, bday
     * 12 gives 1995-03-12.
     */
    private String getbirthdayStr() {
        String monthStr = bmonth > 9 ? bmonth + "" : "0" + bmonth;
        String dayStr = bday > 9 ? bday + "" : "0" + bday;
        return byear + "-" + monthStr + "-" + dayStr;
    }
}
