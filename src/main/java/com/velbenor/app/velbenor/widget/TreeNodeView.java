/*
 * Shows one tree node as an avatar image and a name: every constructor inflates the node layout
 * into this LinearLayout, and setData later stores a TreeBean and fills those two views from it.
 */
package com.velbenor.app.velbenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.TreeBean;

public class TreeNodeView extends LinearLayout {

    private Context mContext;

    private TreeBean treeBean;

    private ImageView ivAvator;

    private TextView tvName;

    public TreeNodeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TreeNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views created from XML expect an AppCompatActivity as their context because of this
        // cast.
        mContext = (AppCompatActivity) context;
        init();

    }

    public TreeNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (AppCompatActivity) context;
        init();
    }

    public TreeNodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = (AppCompatActivity) context;
        init();
    }

    private void init() {
        LayoutInflater factory = LayoutInflater.from(mContext);
        // With no parent given, layout params on the root of view_node are not applied before it
        // is added as this layout's child.
        View nodeView = factory.inflate(R.layout.view_node, null);
        ivAvator = nodeView.findViewById(R.id.iv_avator);
        tvName = nodeView.findViewById(R.id.tv_name);
        addView(nodeView);
    }

    public TreeBean getTreeBean() {
        return treeBean;
    }

    /**
     * The bean is kept even when null; a null bean, or an empty image URL or name, leaves the
     * image or text shown before unchanged.
     */
    public void setData(TreeBean treeBean) {
        this.treeBean = treeBean;
        if (treeBean == null){
            return;
        }
        if (!StringUtils.isEmpty(treeBean.getImgUrl())){
            // Loads asynchronously and crops the image to a circle.
            Glide.with(mContext).load(treeBean.getImgUrl()).circleCrop().into(ivAvator);
        }

        if (!StringUtils.isEmpty(treeBean.getName())){
            tvName.setText(treeBean.getName());
        }

    }


}
