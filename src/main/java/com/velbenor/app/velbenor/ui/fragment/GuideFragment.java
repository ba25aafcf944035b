/*
 * Shows one page of a guide sequence. The position is read from the arguments and picks one of
 * seven guide images. Tapping the image posts a Message with what = 10005 and the page position on
 * EventBus.
 */
package com.velbenor.app.velbenor.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.torteren.app.common.base.BaseFragment;
import com.velbenor.app.velbenor.R;

import org.greenrobot.eventbus.EventBus;

public class GuideFragment extends BaseFragment {
    private int position;
    private ImageView imageView;

    /**
     * The framework recreates the page with this constructor; the position comes back from the
     * arguments.
     */
    public GuideFragment() {
    }

    /**
     * The position is stored only in the arguments; the field is set from them in initView, so
     * both constructors end up on the same path.
     */
    public GuideFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        imageView = getView().findViewById(R.id.iv_guide);
        position = getArguments().getInt("position");
        // Positions 0 to 6 map to guide1 through guide7. Any other value leaves the image view as
        // the layout defines it.
        switch (position) {
            case 0:
                imageView.setImageResource(R.mipmap.guide1);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.guide2);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.guide3);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.guide4);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.guide5);
                break;
            case 5:
                imageView.setImageResource(R.mipmap.guide6);
                break;
            case 6:
                imageView.setImageResource(R.mipmap.guide7);
                break;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message mes = Message.obtain();
                mes.what = 10005;
                // Posts the boxed Integer position. The listener captures the field, which was set
                // above before any click can happen.
                mes.obj = position;
                EventBus.getDefault().post(mes);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_guide;
    }

}
