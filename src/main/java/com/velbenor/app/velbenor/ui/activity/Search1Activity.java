/*
 * A search screen that sends a keyword to one of three list endpoints and shows the results in one
 * RecyclerView. The keyword can be typed, tapped from a saved hot-word list, or spoken. The launch
 * extra "type" picks album-side searching or course searching. On the album side, tabtype, set by
 * the radio group, picks the request and what a row click does. Each response is flattened into
 * the shared list of Search1Bran rows, while the raw beans are kept in albList, pieceList or
 * classList at the same positions, so clicks can map a row back to its bean.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.eltanix.sdk.api.AIBSListener;
import com.eltanix.sdk.api.AIBSSession;
import com.eltanix.sdk.common.AIBSEngineParam;
import com.eltanix.sdk.common.AIBSEngineStatusCode;
import com.eltanix.sdk.common.AIBSEngineWorkMode;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.HotsAdapter;
import com.velbenor.app.velbenor.adapter.Search1Adapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.base.MyApplication;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ClassBean;
import com.velbenor.app.velbenor.bean.DuanziBean;
import com.velbenor.app.velbenor.bean.HotsBean;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.bean.Search1Bran;
import com.velbenor.app.velbenor.bean.Search1YSZJ;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.net.ProgressUtils;
import com.velbenor.app.velbenor.onlineaudio.AudioPlayer;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Search1Activity extends BaseActivity {

    /**
     * Display rows shared by every search; this instance is handed to Search1Adapter at
     * construction, and each response clears and refills it instead of reassigning it, then calls
     * notifyDataSetChanged.
     */
    private List<Search1Bran> list = new ArrayList<>();
    /**
     * Raw album results from the last getAlb call, indexed like the rows in list so a click on row
     * n opens albList.get(n).
     */
    private List<Search1YSZJ> albList = new ArrayList<>();
    private List<DuanziBean> dzList = new ArrayList<>();

    private List<ProgramBean> pieceList = new ArrayList<>();
    /**
     * Raw course results, replaced by each searchClass response with a non-null list; in
     * TYPE_CLASS mode a click on row n opens classList.get(n).
     */
    private List<ClassBean> classList = new ArrayList<>();
    private Search1Adapter searchAdapter;
    /**
     * Launch mode from the "type" extra, defaulting to 1 (TYPE_ALB); it decides both which search
     * runs and what a row click does.
     */
    private int type = 1;
    /**
     * Current tab, starting at 1: values 1 and 2 are sent as the album endpoint's "type"
     * parameter, 3 switches to piece search, and each is passed to searchAdapter.setType.
     */
    private int tabtype = 1;

    private RecyclerView recyclerView;
    private TextView tvTitle;
    public static final int TYPE_ALB = 1;
    public static final int TYPE_CLASS = 2;

    private AIBSSession aibsSession;

    private StringBuffer stringBuffer = new StringBuffer();

    private EditText etName;
    private RadioGroup rg_tab;
    private List<HotsBean> hotsList = new ArrayList<>();
    private HotsAdapter hotsAdapter;
    /**
     * Requested together each time the voice button is tapped; startAibs runs from the onGranted
     * callback, and a denial does nothing.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Puts the mode into the "type" extra that onCreate reads; pass TYPE_ALB or TYPE_CLASS,
     * because the switches in searchText and the row click have no default, so any other value
     * makes searches and clicks do nothing.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, Search1Activity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search1);
        initBack();
        // hotsList must be filled before initView hands it to HotsAdapter; a null parse result of
        // the "hotwords" preference is replaced with an empty list below.
        hotsList = GsonUtils.fromJson(SPUtils.getInstance().getString("hotwords"), new TypeToken<List<HotsBean>>() {
        }.getType());
        if (hotsList == null) {
            hotsList = new ArrayList<>();
        }

        initTitle("搜索");
        type = getIntent().getIntExtra("type", 1);
        initView();
        initTab();
        initYUYIN();
    }

    private void initTab() {
        // Changing tabs re-runs the search with whatever text etName holds, even empty text; tabs
        // 1 and 2 go through searchText, while tab 3 calls searchTextduanzi directly.
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yishujia) {
                    tabtype = 1;
                    searchText(etName.getText().toString());
                } else if (checkedId == R.id.zhuanji) {
                    tabtype = 2;
                    searchText(etName.getText().toString());
                } else if (checkedId == R.id.duanzi) {
                    tabtype = 3;
                    searchTextduanzi(etName.getText().toString());
                }
            }
        });
    }

    /**
     * Fetches one page of at most 100 pieces matching keyword by name and turns each into a row
     * with image, name, play count, level and actor, setting introduction and program count to
     * empty strings.
     */
    private void searchTextduanzi(String keyword) {
        ProgressUtils.getInstance().show(Search1Activity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("name", keyword);
        map.put("pageSize", 100);
        map.put("pageNum", 1);

        NetUtils.getInstance().request(NetUtils.GET, "interest/piece/getPieceList", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                Log.i("data", data);

                BaseResponse<List<ProgramBean>> duanziList = GsonUtils.fromJson(data, new TypeToken<BaseResponse<List<ProgramBean>>>() {
                }.getType());
                // pieceList must keep the same order as the rows built below, because setDZ looks
                // items up by row position.
                pieceList = duanziList.getData();

                // A null or empty data list becomes a fresh empty list so the loop and later setDZ
                // lookups run on a non-null list; list is still cleared, so the screen shows no
                // rows.
                if (pieceList == null || pieceList.size() == 0) pieceList = new ArrayList<>();
                list.clear();
                for (int i = 0; i < pieceList.size(); i++) {
                    Search1Bran row = new Search1Bran();
                    row.setImgUrl(pieceList.get(i).getImgFileUrl());
                    row.setName(pieceList.get(i).getName());
                    row.setShortIntroduction("");
                    // Appending "" turns the play count into the string the row stores.
                    row.setPlayNum(pieceList.get(i).getPlayNumber() + "");
                    row.setProgramNum("");
                    row.setIsvip(pieceList.get(i).getLevel());
                    row.setActor(pieceList.get(i).getActor());
                    list.add(row);
                }
                // The adapter receives the current tab, and it is reattached with a new
                // LinearLayoutManager because the view may still hold the hot-word grid.
                searchAdapter.setType(tabtype);
                recyclerView.setAdapter(searchAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(Search1Activity.this));

                tvTitle.setText("搜索結果");
                tvTitle.setVisibility(View.GONE);
                // Once a result arrives, the tab bar is shown so the user can switch between the
                // three result kinds.
                rg_tab.setVisibility(View.VISIBLE);

                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPreLoad() {

            }
        });
    }

    /**
     * Binds the views, shows the hot-word grid first, and wires the result-row, hot-word,
     * keyboard-search and voice-button listeners.
     */
    private void initView() {


        rg_tab = findViewById(R.id.rg_tab);
        recyclerView = findViewById(R.id.recycleview);
        tvTitle = findViewById(R.id.tv_title);
        searchAdapter = new Search1Adapter(Search1Activity.this, list);
        // Row positions match albList for tabs 1 and 2 and pieceList for tab 3; tabtype is read when
        // the row is clicked.
        searchAdapter.setOnItemClickListener(new Search1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (type) {
                    case TYPE_ALB:
                        // Tabs 1 and 2 open the album's artist page by id in LISTEN mode; tab 3
                        // plays the tapped piece.
                        if (tabtype == 1 || tabtype == 2) {
                            ArtistActivity.start(Search1Activity.this, albList.get(position).getId(), ArtistActivity.LISTEN);
                        } else {
                            setDZ(position);
                        }
                        break;
                    case TYPE_CLASS:
                        ClassDetailActivity.start(Search1Activity.this, classList.get(position).getId());
                        break;
                }
            }
        });
        // The hot words appear first in a FlexboxLayoutManager so they wrap across lines; the
        // first search replaces both the adapter and the layout manager.
        hotsAdapter = new HotsAdapter(Search1Activity.this, hotsList);
        recyclerView.setAdapter(hotsAdapter);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(Search1Activity.this);
        recyclerView.setLayoutManager(manager);
        hotsAdapter.setOnItemClickListener(new HotsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The keyword is read from the adapter's data at the tapped position; it is
                // searched and also written into etName, so later tab changes re-search the same
                // word.
                String keyword = hotsAdapter.getData().get(position).getSearchText();
                searchText(keyword);
                etName.setText(keyword);
            }
        });


        // etName is bound after the hot-word listener is registered; that listener only reads it
        // when tapped, so it is assigned by then.
        etName = findViewById(R.id.et_name);
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action with non-empty text starts a search and
                // consumes the event; any other action returns false and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isEmpty(etName.getText().toString())) {
                        searchText(etName.getText().toString());
                        handled = true;
                    }
                }
                return handled;
            }
        });


        findViewById(R.id.iv_yuyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.permission(permissions)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                startAibs();

                            }

                            @Override
                            public void onDenied() {
                            }
                        })
                        .request();
            }
        });
    }

    /**
     * Plays the tapped piece as a one-item playlist: it becomes the app's video list, AudioPlayer
     * adds and plays it, "musiclocality" is posted on EventBus, and the search screen closes.
     */
    private void setDZ(int position) {
        ProgramBean item = pieceList.get(position);
        // A level 1 item is refused when the user's role is 1 (or no one is logged in), with a toast, and nothing plays.
        if (item.getLevel() == 1 && (UserUtils.getUser() == null || UserUtils.getUser().getUserRole() == 1)) {
            ToastUtils.showShort("您还不是会员");
            return;
        }
        // A new single-element list is built so the app-wide list holds only this piece and not
        // the whole result set.
        List<ProgramBean> data = new ArrayList<>();
        data.add(item);
        MyApplication.getAppContext().setVideoList(data);
        AudioPlayer.get().addAndPlay(data.get(0));
        EventBus.getDefault().post("musiclocality");
        finish();
    }


    private void searchText(String keyword) {
        // TYPE_ALB searches the current tab, TYPE_CLASS searches courses.
        switch (type) {
            case TYPE_ALB:
                if (tabtype == 3) {
                    searchTextduanzi(keyword);
                } else {
                    getAlb(keyword);
                }
                break;
            case TYPE_CLASS:
                searchClass(keyword);
                break;
        }
    }

    /**
     * Fetches one page of at most 100 courses matching keyword by name and maps each to a row
     * whose play-count field holds the price after a ￥ sign, so a price of 30 shows as "￥30". It
     * shows no progress dialog, does not call setType and does not reveal the tab bar.
     */
    private void searchClass(String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", keyword);
        map.put("pageSize", 100);
        map.put("pageNum", 1);
        NetUtils.getInstance().request(NetUtils.GET, "interest/course/getCourseList", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                BaseResponse<List<ClassBean>> result = GsonUtils.fromJson(data, new TypeToken<BaseResponse<List<ClassBean>>>() {
                }.getType());
                // A null data list becomes an empty list, so rows and classList stay aligned at
                // zero entries.
                classList = result.getData() == null ? new ArrayList<ClassBean>() : result.getData();
                list.clear();
                for (ClassBean c : classList) {
                    Search1Bran row = new Search1Bran();
                    row.setImgUrl(c.getImgUrl());
                    row.setName(c.getName());
                    row.setShortIntroduction(c.getSummary());
                    row.setPlayNum("￥" + c.getPrice());
                    row.setProgramNum("");
                    list.add(row);
                }
                recyclerView.setAdapter(searchAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(Search1Activity.this));
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends tabtype as the "type" parameter, so tabs 1 and 2 query the same album endpoint with
     * different values, one page of up to 100. Each row also carries program count and artist
     * name.
     */
    private void getAlb(String keyword) {
        ProgressUtils.getInstance().show(Search1Activity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("type", tabtype);
        map.put("name", keyword);
        map.put("pageSize", 100);
        map.put("pageNum", 1);
        NetUtils.getInstance().request(NetUtils.GET, "interest/album/getAlbumList", map, new MyNetCallBack() {
            @Override
            public void onExcute(String data) {
                super.onExcute(data);
                Log.i("data", data);
                BaseResponse<List<Search1YSZJ>> result = GsonUtils.fromJson(data, new TypeToken<BaseResponse<List<Search1YSZJ>>>() {
                }.getType());
                albList = result.getData();

                // Null or empty data becomes a new empty list, so a row click can never reach
                // entries left from the previous search.
                if (albList == null || albList.size() == 0)
                    albList = new ArrayList<>();
                list.clear();
                for (int i = 0; i < albList.size(); i++) {
                    Search1Bran row = new Search1Bran();
                    row.setImgUrl(albList.get(i).getImgUrl());
                    row.setName(albList.get(i).getName());
                    row.setShortIntroduction(albList.get(i).getShortIntroduction());
                    row.setPlayNum(albList.get(i).getPlayNum() + "");
                    row.setProgramNum(albList.get(i).getProgramNum() + "");
                    row.setActor(albList.get(i).getArtistName());

                    list.add(row);
                }
                searchAdapter.setType(tabtype);
                recyclerView.setAdapter(searchAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(Search1Activity.this));

                // The title text is set, the title is hidden, and the tab bar is shown, exactly as
                // after a piece search.
                tvTitle.setText("搜索結果");
                tvTitle.setVisibility(View.GONE);
                rg_tab.setVisibility(View.VISIBLE);
                searchAdapter.notifyDataSetChanged();

            }

            @Override
            public void onPreLoad() {

            }
        });
    }



    /**
     * Creates the authorized recognition session with the listener below and a decoder config path
     * under external storage, then sets normal work mode and turns the real-time result parameter
     * on with "1"; intermediate results are only logged in the listener.
     */
    private void initYUYIN() {

        aibsSession = AIBSSession.createAIBSEngineAuthorized(this,
                new AIBSlinsterImpl(),
                Environment.getExternalStorageDirectory() + "/eltanix/resource/decoder.conf", "cmn",
                "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        aibsSession.setEngineWorkMode(AIBSEngineWorkMode.MODE_NORMAL);
        aibsSession.setAIBSEngineParam(AIBSEngineParam.ENGINE_PARAM_SR_REAL_TIME_RESULT, "1");

    }

    /**
     * Does nothing if no session exists; otherwise starts recognition and shows a progress dialog
     * that STATUS_RECORD_FINISH or stopAibs dismisses.
     */
    private void startAibs() {
        if (aibsSession != null) {
            aibsSession.startAIBSEngine();
            ProgressUtils.getInstance().show(this, "语音识别中。。");
        }
    }

    /**
     * Stops the engine and dismisses the recognition progress dialog; the null check makes it
     * harmless when no session was created.
     */
    private void stopAibs() {
        if (aibsSession != null) {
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

    /**
     * Receives engine callbacks; the final result's UI work is posted through runOnUiThread, so
     * etName and the result list are touched on the main thread whatever thread calls back.
     */
    private class AIBSlinsterImpl extends AIBSListener {

        private String TAG = "语音识别";

        @Override
        public void onFrameData(byte[] audioData, int countLen, int sessionId) {
        }

        @Override
        public void onAIBSEngineCallback(int umsg, int wParam, final String lparam, int extra) {

            // Message 260 is not logged
            if (umsg != AIBSEngineStatusCode.STATUS_RECORD_VOLUME_LEVEL) {
                Log.d(TAG, "umsg=" + umsg + " lparam=" + lparam + "wParam=" + wParam);
            }
            switch (umsg) {
                // recording recognition result
                case AIBSEngineStatusCode.STATUS_AIBS_SR_RESULT_SUCCESS:
                    LogUtils.d("获取了录音识别结果" + lparam);
                    // The recognized text is written into etName and then searched, so later tab
                    // changes re-search the spoken text.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            etName.setText(lparam);
                            searchText(lparam);
                        }
                    });

                    LogUtils.d("获取到的语音转文字", stringBuffer);
                    break;

                // semantic understanding result
                case AIBSEngineStatusCode.STATUS_AIBS_NLU_RESULT_SUCCESS:
                    LogUtils.d("获取了语义理解识别结果" + lparam);
                    break;

                // intermediate recognition result
                case AIBSEngineStatusCode.STATUS_AIBS_SR_REALTIME_RESULT:
                    LogUtils.d(TAG, "过程识别结果：" + lparam);
                    break;

                // recognition finished
                case AIBSEngineStatusCode.STATUS_RECORD_FINISH:
                    // Dismisses the dialog that startAibs showed, once recording ends.
                    ProgressUtils.dismiss();

                    break;
                // authorization failed
                case 160:
                    LogUtils.d(TAG, "授权失败");
                    break;

                // initialization succeeded
                case AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_SUCCESS:
                    LogUtils.d("初始化完成");
                    break;

                // initialization failed
                case AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_FAILED:
                    LogUtils.d("初始化失败");
                    break;
                default:
                    break;
            }

        }
    }
}
