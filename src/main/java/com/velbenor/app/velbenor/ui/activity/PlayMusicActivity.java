/*
 * Hosts a PlayFragment in the layout's play_fragment container and does nothing else.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.onlineaudio.PlayFragment;

public class PlayMusicActivity extends BaseActivity {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        initView();
    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();//放在onCreate中就行，fragment的初始化与获取
        fragment = fragmentManager.findFragmentById(R.id.play_fragment);
        // The FragmentManager restores the fragment it already holds after a configuration change,
        // so a new one is added only when none is found, and no second copy stacks up.
        if (fragment == null) {
            fragment = new PlayFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.play_fragment, fragment)
                    .commit();
        }
    }
    public static void start(Context c) {
        Intent starter = new Intent(c, PlayMusicActivity.class);
        // NEW_TASK lets callers that are not activities start this screen.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(starter);

    }
}
