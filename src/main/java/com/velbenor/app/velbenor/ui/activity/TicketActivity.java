/*
 * Hosts a two-page ViewPager of a TicketRoundFragment and a TicketRoomNewsFragment, with the left
 * and right tabs jumping to page 0 and page 1. The activity keeps both fragment instances, so the
 * search button can call search on whichever page is current, and a place chosen in
 * ChooseLocationActivity can be pushed to the round fragment's setLatLng. The location label shows
 * the chosen place's name.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.adapter.FragmentTabAdapter;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.ui.fragment.TicketRoomNewsFragment;
import com.velbenor.app.velbenor.ui.fragment.TicketRoundFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 票务: page 0 shows near the chosen place, page 1 the theatre news. The search box searches the
 * page shown; the place comes from ChooseLocationActivity.
 */
public class TicketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to tell the location pick apart from any other
     * result.
     */
    private static final int REQUEST_LOCATION = 1;
    private ViewPager viewPager;
    private TicketRoundFragment roundFragment;
    private TicketRoomNewsFragment newsFragment;
    private EditText etSearch;
    private TextView tvLocation;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TicketActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        initTitle("票务");
        initBack();
        // Kept in fields as well as in the adapter, so onClick and onActivityResult can reach
        // these exact instances directly.
        roundFragment = TicketRoundFragment.getInstance(null);
        newsFragment = TicketRoomNewsFragment.getInstance();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(roundFragment);
        fragments.add(newsFragment);
        viewPager = findViewById(R.id.viewpaget);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        etSearch = findViewById(R.id.et_search);
        tvLocation = findViewById(R.id.tv_location);
        tvLocation.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_right:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_location:
                startActivityForResult(new Intent(this, ChooseLocationActivity.class), REQUEST_LOCATION);
                break;
            case R.id.tv_search:
                // Trimmed, so a box holding only spaces searches for the empty string; the text
                // goes only to the page shown at tap time, e.g. on page 1 only the news fragment
                // searches.
                String text = etSearch.getText().toString().trim();
                if (viewPager.getCurrentItem() == 0) {
                    roundFragment.search(text);
                } else {
                    newsFragment.search(text);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK, so the label and the place stay as they
        // were; the result intent must carry a "name" string and a parcelable LatLng under
        // "latlng".
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
            tvLocation.setText(data.getStringExtra("name"));
            roundFragment.setLatLng((LatLng) data.getParcelableExtra("latlng"));
        }
    }
}
