/*
 * Shows one artist at the centre of a family-style tree: the artist, father and grandfather in
 * node views, plus horizontal rows of brothers, uncles and sons. All navigation goes through
 * getArtist, which requests the tree from "interest/artist/getArtistTree" and rebuilds every view
 * from the reply. Navigation covers the start id, taps on nodes or row items, a typed search and a
 * voice search. The speech session is built once in onCreate, started after a permission request,
 * and its final text is fed into the same name search. onDestroy stops the session.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.eltanix.sdk.api.AIBSListener;
import com.eltanix.sdk.api.AIBSSession;
import com.eltanix.sdk.common.AIBSEngineParam;
import com.eltanix.sdk.common.AIBSEngineStatusCode;
import com.eltanix.sdk.common.AIBSEngineWorkMode;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.ActorAdapter;
import com.velbenor.app.velbenor.adapter.ActorSonAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.TreeBean;
import com.velbenor.app.velbenor.bean.TreeResponse;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.net.ProgressUtils;
import com.velbenor.app.velbenor.widget.TreeNodeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonTreeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The voice button requests these as one set, and startAibs is called only from the grant
     * callback.
     */
    private static final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private EditText etName;
    private TreeNodeView tnSelf;
    private TreeNodeView tnFather;
    private TreeNodeView tnGrandFather;
    private RecyclerView rvActor; //兄弟
    private RecyclerView rvActorFather; //叔
    private RecyclerView rvActorSon; //孩子
    private ActorAdapter actorAdapter; //兄弟
    private ActorAdapter actorFatherAdapter; //叔
    private ActorSonAdapter actorSonAdapter; //孩子

    /**
     * These lists are handed to the adapters when they are built; each later reply reaches the
     * adapters through setData instead.
     */
    private List<TreeBean> brotherList = new ArrayList<>();
    private List<TreeBean> uncleList = new ArrayList<>();
    private List<TreeBean> sonList = new ArrayList<>();

    /**
     * The id travels as the "id" extra. A caller passing 0 makes getArtist omit the id and search
     * by name only.
     */
    public static void start(Context context, int id) {
        Intent starter = new Intent(context, PersonTreeActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_tree);
        initBack();
        initView();

        // When the extra is absent the fixed default is used. The first request sends the id with
        // an empty keyword, so the id selects the centre person.
        id = getIntent().getIntExtra("id", 17);
        getArtist(id, "");

        // This runs after initView because the recognition callback writes into etName.
        initYUYIN();
    }

    private void initView() {
        findViewById(R.id.iv_yuyin).setOnClickListener(this);
        etName = findViewById(R.id.et_name);
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text starts a name search.
                // Returning true consumes the action; returning false leaves other actions to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !StringUtils.isEmpty(etName.getText().toString())) {
                    getArtist(0, etName.getText().toString());
                    return true;
                }
                return false;
            }
        });

        tnSelf = findViewById(R.id.tn_self);
        tnSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The node has no bean until the first reply arrives, so an early tap does
                // nothing.
                if (tnSelf.getTreeBean() != null) {
                    // Tapping the centre person opens their album list instead of re-centring the
                    // tree.
                    ArtistAlbumListActivity.start(PersonTreeActivity.this,tnSelf.getTreeBean().getId());
                }
            }
        });
        tnFather = findViewById(R.id.tn_father);
        tnFather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tnFather.getTreeBean() != null) {
                    // Tapping the father makes him the new centre; the grandfather node below
                    // works the same way.
                    getArtist(tnFather.getTreeBean().getId(), tnFather.getTreeBean().getName());
                }
            }
        });
        tnGrandFather = findViewById(R.id.tn_g_father);
        tnGrandFather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tnGrandFather.getTreeBean() != null) {
                    getArtist(tnGrandFather.getTreeBean().getId(), tnGrandFather.getTreeBean().getName());
                }
            }
        });
        rvActor = findViewById(R.id.rv_actor);
        rvActorFather = findViewById(R.id.rv_actor_father);
        rvActorSon = findViewById(R.id.rv_actor_son);
        actorAdapter = new ActorAdapter(this, brotherList);
        actorFatherAdapter = new ActorAdapter(this, uncleList);
        actorSonAdapter = new ActorSonAdapter(this, sonList);

        // Each row gets its own horizontal manager, because a layout manager instance can be
        // attached to only one RecyclerView.
        LinearLayoutManager uncleLayoutManager = new LinearLayoutManager(this);
        uncleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvActorFather.setLayoutManager(uncleLayoutManager);
        rvActorFather.setAdapter(actorFatherAdapter);
        actorFatherAdapter.setOnItemClickListener(new ActorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, so the tapped uncle becomes the new
                // centre. The brother and son rows below do the same with their own adapters.
                getArtist(actorFatherAdapter.getData().get(position).getId(), actorFatherAdapter.getData().get(position).getName());
            }
        });

        LinearLayoutManager brotherLayoutManager = new LinearLayoutManager(this);
        brotherLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvActor.setLayoutManager(brotherLayoutManager);
        rvActor.setAdapter(actorAdapter);
        actorAdapter.setOnItemClickListener(new ActorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                getArtist(actorAdapter.getData().get(position).getId(), actorAdapter.getData().get(position).getName());
            }
        });

        LinearLayoutManager sonLayoutManager = new LinearLayoutManager(this);
        sonLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvActorSon.setLayoutManager(sonLayoutManager);
        rvActorSon.setAdapter(actorSonAdapter);
        actorSonAdapter.setOnItemClickListener(new ActorSonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                getArtist(actorSonAdapter.getData().get(position).getId(), actorSonAdapter.getData().get(position).getName());
            }
        });

        findViewById(R.id.iv_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_yuyin:
                PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startAibs();
                    }

                    @Override
                    public void onDenied() {

                    }
                }).request();
                break;
            case R.id.iv_search:
                // Unlike the keyboard path, this sends whatever is in the field, blank or not,
                // with id 0 so the search goes by name alone.
                getArtist(0, etName.getText().toString());
                break;
        }
    }

    /**
     * The id is added only when non-zero, while the name is always sent. For example, getArtist(5,
     * "x") sends {id=5, name="x"} and getArtist(0, "x") sends {name="x"}.
     */
    private void getArtist(int id, String keyword) {
        Map<String, Object> map = new HashMap<>();
        if (id != 0) {
            map.put("id", id);
        }
        map.put("name", keyword);
        NetUtils.getInstance().request(NetUtils.GET, "interest/artist/getArtistTree", map, new MyNetCallBack() {
            @Override
            public void onExcute(String json) {
                super.onExcute(json);
                // The TypeToken carries the full generic type, which Gson needs because
                // BaseResponse's type argument is erased at runtime.
                BaseResponse<TreeResponse> response = GsonUtils.fromJson(json, new TypeToken<BaseResponse<TreeResponse>>() {
                }.getType());
                TreeResponse treeResponse = response.getData();

                //兄弟
                actorAdapter.setData(treeResponse.getBrotherList());
//叔
                actorFatherAdapter.setData(treeResponse.getUncleList());
//孩子
                actorSonAdapter.setData(treeResponse.getSonList());

                // A node is hidden when the reply has no such relative, so a person without a
                // father shows only self and the rows.
                tnFather.setVisibility(treeResponse.getFather() == null ? View.GONE : View.VISIBLE);
                tnGrandFather.setVisibility(treeResponse.getGrandfather() == null ? View.GONE : View.VISIBLE);
                tnFather.setData(treeResponse.getFather());
                tnGrandFather.setData(treeResponse.getGrandfather());
                // Setting the self bean is what makes the centre node's click open the album list.
                tnSelf.setData(treeResponse.getArtist());
            }

        });
    }

    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * This is overwritten in onCreate from the intent before any request is made.
     */
    private int id = -1;

    /**
     * The session stays null until initYUYIN runs; startAibs and stopAibs check it before use.
     */
    private AIBSSession aibsSession;

    private void initYUYIN() {
        AIBSListenerImpl aibsListener = new AIBSListenerImpl();
        // The engine reads its decoder configuration from a file under external storage, and "cmn"
        // is passed as the language. That file access is one reason the storage permissions are in
        // the requested set.
        aibsSession = AIBSSession.createAIBSEngineAuthorized(this, aibsListener, Environment.getExternalStorageDirectory() + "/eltanix/resource/decoder.conf",
                "cmn", "YOUR_PRODUCT_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        aibsSession.setEngineWorkMode(AIBSEngineWorkMode.MODE_NORMAL);
        // Setting this parameter to "1" turns on interim results. They arrive as
        // STATUS_AIBS_SR_REALTIME_RESULT and are only logged below.
        aibsSession.setAIBSEngineParam(AIBSEngineParam.ENGINE_PARAM_SR_REAL_TIME_RESULT, "1");


    }

    private void startAibs() {

        if (aibsSession != null) {
            // The progress dialog opens together with the engine. It closes when recording
            // finishes, or in stopAibs.
            aibsSession.startAIBSEngine();
            ProgressUtils.getInstance().show(this, "语音识别中。。");

        }
    }

    private void stopAibs() {
        if (aibsSession != null) {
            // Stopping also closes the progress dialog, so one left open by a recognition does not
            // outlive the screen.
            aibsSession.stopAIBSEngine();
            ProgressUtils.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recognition still running when the screen closes would keep the microphone.
        stopAibs();
    }

    private class AIBSListenerImpl extends AIBSListener {
        /**
         * The tag groups this engine's log output.
         */
        private String TAG = "语音识别";

        @Override
        public void onAIBSEngineCallback(int umsg, int wParam, String lparam, int extra) {
            // message 260 is not logged
            if (umsg != AIBSEngineStatusCode.STATUS_RECORD_VOLUME_LEVEL) {
                Log.d(TAG, "umsg=" + umsg + " lparam=" + lparam + "wParam=" + wParam);
            }
            // Only the record-finish and final-result messages change the screen; every other
            // handled message is just logged.
            switch (umsg) {
                case AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_SUCCESS:
                    LogUtils.d("初始化完成");

                    break;
                case AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_FAILED:
                    LogUtils.d("初始化失败");
                    break;
                case AIBSEngineStatusCode.STATUS_RECORD_FINISH:
                    // Recording ending is enough to close the dialog; the final text may come
                    // after it.
                    ProgressUtils.dismiss();
                    break;

                case 160:
                    LogUtils.d(TAG, "授权失败");
                    break;

                case AIBSEngineStatusCode.STATUS_AIBS_SR_RESULT_SUCCESS:
                    LogUtils.d("获取了录音识别结果" + lparam);
                    // Android allows view changes only on the main thread, so setting the text and
                    // issuing the search are posted there with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            etName.setText(lparam);
                            // The recognised text replaces the field's content and runs the same
                            // id-less name search as typing.
                            getArtist(0,lparam);
                        }
                    });

                    LogUtils.d("获取到的语音转文字", stringBuffer);
                    break;

                //语义理解结果
                case AIBSEngineStatusCode.STATUS_AIBS_NLU_RESULT_SUCCESS:
                    // Semantic understanding results are logged and not used on this screen.
                    LogUtils.d("获取了语义理解识别结果" + lparam);
                    break;
                //过程识别结果
                case AIBSEngineStatusCode.STATUS_AIBS_SR_REALTIME_RESULT:
                    LogUtils.d(TAG, "过程识别结果：" + lparam);
                    break;
            }
        }

        @Override
        public void onFrameData(byte[] frameData, int frameSize, int nVadScore) {

        }
    }
}
