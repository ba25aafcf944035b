/*
 * Lets the user search addresses within a city with the Baidu map suggestion search and returns
 * the chosen address to the calling screen. The city comes from the "city" extra, with a default
 * when it is empty. Each edit of the search field sends a suggestion request for the current text;
 * the listener then replaces the adapter's list, or shows a toast when there are no suggestions.
 * Tapping a row returns its point as "latlng" and its key as "name" with RESULT_OK and closes the
 * screen. The SuggestionSearch instance created in initLocation is released in onDestroy.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.LocationSearchAdapter;
import com.velbenor.app.velbenor.adapter.SearchAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LocationSearchAdapter searchAdapter;
    private EditText etSearch;
    private String city;
    // 声明建议检索实例。
    private SuggestionSearch mSuggestionSearch;
    // 声明建议检索类监听。
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            if (res.getAllSuggestions() == null) {
                //未找到相关结果
                ToastUtils.showShort("无相关地址");
                return;
            }
            // The new suggestions replace the adapter's list rather than being added to it.
            searchAdapter.setData(res.getAllSuggestions());
            searchAdapter.notifyDataSetChanged();

            for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                LogUtils.d(info.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        initBack();
        city = getIntent().getStringExtra("city");
        // Both a missing extra and an empty string fall back to the default city.
        if (StringUtils.isEmpty(city))
            city = "北京";
        initTitle("票务");
        initView();
        // The search instance is created after the text watcher is added, but the watcher only
        // fires on user edits, which come after onCreate has finished.
        initLocation();
    }

    private void initLocation() {
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search; it was created in onCreate, so it is set here.
        mSuggestionSearch.destroy();
    }

    /**
     * Starts empty and is handed to the adapter before any search runs.
     */
    private List<SuggestionResult.SuggestionInfo> suggestionInfoList = new ArrayList<>();

    private void initView() {
        searchAdapter = new LocationSearchAdapter(this, suggestionInfoList);
        recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchAdapter);
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                mSuggestionSearch
                        .requestSuggestion((new SuggestionSearchOption())
                                .city(city)
                                .keyword(etSearch.getText().toString()));
            }
        });

        searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                SuggestionResult.SuggestionInfo suggestionInfo = searchAdapter.getData().get(position);
                LogUtils.d(suggestionInfo.toString());
                Intent intent = new Intent();
                // The caller must read the result with the "latlng" and "name" keys.
                intent.putExtra("latlng", suggestionInfo.getPt());
                intent.putExtra("name", suggestionInfo.getKey());
                // RESULT_OK is set only when a row is picked; leaving with Back keeps the default
                // canceled result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
