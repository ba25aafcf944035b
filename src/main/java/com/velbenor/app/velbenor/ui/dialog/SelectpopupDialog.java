/*
 * A centred confirm dialog with cancel and affirm buttons from the dialog_select_collect layout.
 * Cancel just closes it, while affirm calls the OnSelectClickListener with the tapped view and
 * then closes it.
 */
package com.velbenor.app.velbenor.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.velbenor.app.velbenor.R;

public class SelectpopupDialog extends BaseDialogFragment{


    private OnSelectClickListener onSelectClickListener = null;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_collect;
    }

    @Override
    protected void main(Bundle savedInstanceState) {

        mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mRootView.findViewById(R.id.affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping affirm does nothing and the dialog stays open.
                if(onSelectClickListener != null){
                    onSelectClickListener.onaffirmClick(view);
                    dismiss();
                }

            }
        });
    }


    @Override
    protected int setGravity() {
        return Gravity.CENTER;
    }

    public void setOnSelectClickListener(OnSelectClickListener listener){
        this.onSelectClickListener = listener;
    }

    public interface OnSelectClickListener {

        void onaffirmClick(View view);
    }
}
