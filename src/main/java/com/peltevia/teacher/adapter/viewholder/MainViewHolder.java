/*
 * Holds the views of one class entry on the home list: the root view, class name, student count,
 * unread-message count and logo. The constructor looks each one up by id once, and the adapter
 * reads them through the getters while binding. The setters replace only the cached reference.
 */
package com.peltevia.teacher.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevia.teacher.R;

/**
 * 首页班级班级item viewholder
 */
public class MainViewHolder extends RecyclerView.ViewHolder {
    /**
     * item根布局
     */
    View rootView;
    /**
     * 班级名称
     */
    TextView nameTV;
    /**
     * 班级人数
     */
    TextView numTV;
    /**
     * 未读消息数
     */
    TextView msgNumTV;
    /**
     * 班级logo图标
     */
    ImageView logoImg;
    public MainViewHolder(View itemView) {
        super(itemView);
        nameTV=itemView.findViewById(R.id.class_name_tv);
        numTV=itemView.findViewById(R.id.class_student_num_tv);
        msgNumTV=itemView.findViewById(R.id.class_new_msg_tv);
        logoImg=itemView.findViewById(R.id.class_logo_img);
        // rootView is a child found by the id root_view, not itemView itself. Anything attached to
        // it therefore covers only that view's area, and it stays null if the row layout lacks
        // that id.
        rootView=itemView.findViewById(R.id.root_view);
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public TextView getNameTV() {
        return nameTV;
    }

    public void setNameTV(TextView nameTV) {
        this.nameTV = nameTV;
    }

    public TextView getNumTV() {
        return numTV;
    }

    public void setNumTV(TextView numTV) {
        this.numTV = numTV;
    }

    public TextView getMsgNumTV() {
        return msgNumTV;
    }

    public void setMsgNumTV(TextView msgNumTV) {
        this.msgNumTV = msgNumTV;
    }

    public ImageView getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(ImageView logoImg) {
        this.logoImg = logoImg;
    }
}
