/*
 * Binds one row per student conversation to a RecyclerView: the name, a preformatted time string
 * shown unchanged, and an unread count badge. Avatars load through Glide from the base_url
 * resource plus the relative imgUrl, cropped to a circle, with the no-avatar drawable shown while
 * loading.
 */
package com.peltevia.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.peltevia.teacher.R;
import com.peltevia.teacher.adapter.viewholder.MessageHistoryViewHolder;
import com.peltevia.teacher.beans.MessageHistoryBean;
import com.peltevia.teacher.weight.GlideCircleTransform;

import java.util.List;

/**
 * 消息记录adapter：每行一个学生的会话
 */
public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageHistoryViewHolder> {
    private final Context context;
    private final List<MessageHistoryBean> list;

    public MessageHistoryAdapter(Context context, List<MessageHistoryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MessageHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_history, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHistoryViewHolder holder, int position) {
        MessageHistoryBean bean = list.get(position);
        holder.getNameTV().setText(bean.getUserName());
        // createdAt is already a display string, so no date parsing or formatting happens here.
        holder.getTimeTV().setText(bean.getCreatedAt());
        holder.getMsgNumTV().setText(String.valueOf(bean.getCount()));
        // Set on every bind so recycled rows never keep an old badge; a count of 0 hides the badge
        // even though its text is still set to "0".
        holder.getMsgNumTV().setVisibility(bean.getCount() > 0 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(context.getString(R.string.base_url) + bean.getImgUrl())
                .placeholder(R.drawable.user_no_avatar_icon)
                .centerCrop()
                .bitmapTransform(new GlideCircleTransform(context))
                .into(holder.getAvatar());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
