/*
 * Binds the home page's class list to RecyclerView rows. Each row shows the grade and class name
 * joined with no separator, a labelled student count, and an unread badge only when new messages
 * exist. Logos load via Glide from the base_url resource plus the relative imgUrl, cropped to a
 * circle.
 */
package com.peltevia.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.peltevia.teacher.R;
import com.peltevia.teacher.adapter.viewholder.MainViewHolder;
import com.peltevia.teacher.beans.MainListBean;
import com.peltevia.teacher.weight.GlideCircleTransform;

import java.util.List;

/**
 * 首页班级列表adapter
 */
public class MainAdapter extends RecyclerView.Adapter<MainViewHolder> {
    private final Context context;
    private final List<MainListBean> list;

    public MainAdapter(Context context, List<MainListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        MainListBean bean = list.get(position);
        // For gradeName "Grade 3" and className "Class 2", the row reads "Grade 3Class 2".
        holder.getNameTV().setText(bean.getGradeName() + bean.getClassName());
        holder.getNumTV().setText("学生人数：" + bean.getStudentNum());
        holder.getMsgNumTV().setText(String.valueOf(bean.getNewMsgNum()));
        // Visibility is set in both branches, so a recycled row that showed a badge hides it when
        // the count is zero or negative.
        holder.getMsgNumTV().setVisibility(bean.getNewMsgNum() > 0 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(context.getString(R.string.base_url) + bean.getImgUrl())
                .placeholder(R.drawable.teacher_info_icon)
                .centerCrop()
                .bitmapTransform(new GlideCircleTransform(context))
                .into(holder.getLogoImg());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
