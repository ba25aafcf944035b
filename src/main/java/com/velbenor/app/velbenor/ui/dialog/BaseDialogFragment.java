/*
 * Gives dialogs a common shape: onCreateView inflates getLayoutId() into mRootView and only then
 * calls main(), so main can find its views there. onStart, once the dialog window exists, clears
 * the window background, stretches it to full width with wrapped height and places it by
 * setGravity(). Subclasses override setGravity to choose another position.
 */
package com.velbenor.app.velbenor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Full-width dialog built from getLayoutId(); subclasses set it up in main() through mRootView.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View mRootView;
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void main(Bundle savedInstanceState);

    /** Where the window sits; list dialogs open at the bottom. */
    protected int setGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so the window holds only the inflated layout.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        main(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(setGravity());
    }

    public void show(FragmentManager manager) {
        // The tag is the class's simple name, so two dialogs of the same class share one tag.
        show(manager, getClass().getSimpleName());
    }
}
