/*
 * Publishes a recorded work in two network steps. start passes the file path, role, album id,
 * program id and text through the Intent. The commit button checks that some text was typed and
 * that the file exists. uploadFile then sends the file with the ids and text. Its response carries
 * a new id, which publish sends with the typed text as the work's name. Only after both calls
 * succeed does a success toast show and the screen close.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.Bean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PulishActivity extends BaseActivity {

    private String filepath;
    private EditText etContent;
    /**
     * Starts at 1 and is then replaced by the Intent's "role" extra, which also defaults to 1.
     */
    private int role = 1;
    //    节目ID
    private int programId;
    //    专辑ID
    private int albumId;
    //    文本
    private String speckText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        initBack();
        initTitle("发布");
        // initView runs before the extras are read. This works because the click listener reads
        // filepath only when tapped, by which time onCreate has finished.
        initView();
        filepath = getIntent().getStringExtra("filepath");
        role = getIntent().getIntExtra("role", 1);
        // Both ids default to -1 when absent, and that -1 is sent to the server as is in
        // uploadFile.
        programId = getIntent().getIntExtra("programId", -1);
        albumId = getIntent().getIntExtra("albumId", -1);
        speckText = getIntent().getStringExtra("speckText");
    }

    public static void start(Context context, String path, int role, int albumId, int programId, String speckText) {
        Intent starter = new Intent(context, PulishActivity.class);
        starter.putExtra("filepath", path);
        starter.putExtra("role", role);
        starter.putExtra("albumId", albumId);
        starter.putExtra("programId", programId);
        starter.putExtra("speckText", speckText);
        context.startActivity(starter);
    }

    private void initView() {
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(filepath);
                // Empty text is checked first, so a missing file with empty text only produces the
                // "enter content" toast.
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.showShort("请输入内容");
                    return;
                }
                if (file.exists()) {
                    uploadFile(file);
                } else {
                    ToastUtils.showShort("作品不存在");
                }

            }
        });
    }

    //    上传作品
    private void uploadFile(File file) {
        Map<String, Object> map = new HashMap<>();
        // The player id comes from the logged-in user, while role, albumId, programId and
        // speckText are the values taken from the Intent.
        map.put("playId", UserUtils.getId());
        map.put("playRole", role);
        map.put("albumId", albumId);
        map.put("programId", programId);
        map.put("speckText", speckText);
        NetUtils.getInstance().uploadFile("interest/program/uploadUserPlayProgram", file, map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                BaseResponse<Bean> base = GsonUtils.fromJson(data, new TypeToken<BaseResponse<Bean>>() {
                }.getType());
                Bean bean = base.getData();
                // The id returned by the upload, not the programId field from the Intent, becomes
                // the program id used in the publish request.
                publish(bean.getId());

            }
        });
    }

    //    发布作品
    private void publish(int programId) {
        Map<String, Object> map = new HashMap<>();
        // The text read here is what the user has typed at the time of the upload callback, not at
        // the time of the tap.
        map.put("name", etContent.getText().toString());
        map.put("id", programId);

        NetUtils.getInstance().request(NetUtils.POST, "interest/program/publishUserPlayProgram", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                ToastUtils.showShort("发布成功");
                finish();
            }
        });
    }
}
