/*
 * Offers two ticket actions: open the checked-ticket list, or scan a QR code and open the matching
 * ticket detail. Scanning first asks for the camera permission and then starts CaptureActivity for
 * a result under request code 110. onActivityResult matches that code, then reads the result type
 * and the decoded string from the returned extras.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;

import java.util.List;

public class BusinessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivCheck;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BusinessActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        findViewById(R.id.tv_ticket_list).setOnClickListener(this);
        this.findViewById(R.id.tv_to_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ticket_list:
                CheckTicketListActivity.start(this);
                break;
            case R.id.tv_to_check:
                // If the permission is refused nothing happens, since onDenied is empty and the
                // scanner is never started.
                PermissionUtils.permission("CAMERA")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                Intent intent = new Intent(BusinessActivity.this, CaptureActivity.class);
                                // This request code must match the check in onActivityResult, or
                                // scan results are ignored.
                                startActivityForResult(intent, 110);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                            }
                        }).request();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            // A result with no intent or no extras is dropped without any message to the user.
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type: 1 = decoded, 2 = decoding failed
            if (bundle.getInt("result_type") == 1) {
                // The decoded text is passed as-is to CheckTicketDetailActivity and also shown in
                // a short toast.
                String result = bundle.getString("result_string");
                CheckTicketDetailActivity.start(this, result);
                ToastUtils.showShort(result);
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.showShort("解析二维码失败");
            }
        }
    }
}
