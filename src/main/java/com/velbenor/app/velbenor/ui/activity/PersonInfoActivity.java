/*
 * Shows the stored user's avatar and name and lets the user choose a new avatar from the gallery.
 * Tapping the avatar row asks for storage permission and opens the album with a square crop. The
 * picked image is shown at once, converted to a File and uploaded with the user id, and the screen
 * closes when the upload response arrives. If no user is stored, initView opens LoginActivity
 * instead of filling the views.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.sl.utakephoto.crop.CropOptions;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.UserBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;
import com.velbenor.app.velbenor.utils.takephoto.TakePhotoCallback;
import com.velbenor.app.velbenor.utils.takephoto.TakePhotoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivAvator;
    /**
     * Read once in initView and used only for display.
     */
    private UserBean mUserBean;
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        initBack();
        initTitle("个人信息");
        initView();

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        ivAvator = findViewById(R.id.iv_avator);
        findViewById(R.id.ll_avator).setOnClickListener(this);
        tvName = findViewById(R.id.tv_name);
        mUserBean = UserUtils.getUser();
        if (mUserBean == null) {
            // This activity is not finished here, so it stays underneath the login screen with
            // empty views.
            LoginActivity.start(this);
        } else {
            // The avatar is circle-cropped here and again after a new pick, so both images look
            // the same.
            Glide.with(this).load(mUserBean.getImgUrl()).circleCrop().into(ivAvator);
            tvName.setText(mUserBean.getName());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avator:
                // A grant opens the gallery; a denial, whether temporary or permanent, only shows
                // a short toast.
                PermissionUtils.permission("STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                gallery();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                ToastUtils.showShort("没权限");
                            }
                        })
                        .request();
                break;

        }
    }

    private void gallery() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // A 1:1 aspect with a 250 by 250 output gives a square image.
        builder.setAspectX(1);
        builder.setAspectY(1);
        builder.setOutputX(250);
        builder.setOutputY(250);
        builder.setWithOwnCrop(true);
        TakePhotoUtils.album(this, builder.create(), new TakePhotoCallback.Single() {
            @Override
            public void onTakeSuccess(Uri uri) {

                // The preview is shown before the upload finishes, so it appears even if the
                // upload never completes.
                Glide.with(PersonInfoActivity.this).load(uri).circleCrop().into(ivAvator);
                // Converts the picked URI to a File because the upload call takes a File.
                File imgfile = UriUtils.uri2File(uri);
                uploadAvator(imgfile);

            }
        });
    }

    private void uploadAvator(File imgfile) {
        Map map = new HashMap();
        // Only the user id is sent with the file.
        map.put("id", UserUtils.getId());
        NetUtils.getInstance().uploadFile("interest/user/uploadPhoto", imgfile, map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                // Closes the screen once the response arrives; nothing here updates the stored
                // user's image URL.
                PersonInfoActivity.this.finish();

            }
        });
    }
}
