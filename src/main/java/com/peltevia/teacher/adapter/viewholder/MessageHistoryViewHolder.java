/*
 * Caches the avatar, name, time and new-message count views of one message-list row, so an adapter
 * can bind an entry without repeated lookups. All four are resolved once in the constructor. The
 * count view has no setter, so it always stays the view found there.
 */
package com.peltevia.teacher.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevia.teacher.R;

/**
 * 消息列表recycler view holder
 */
public class MessageHistoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * 用户头像
     */
    private ImageView avatar;
    /**
     * 用户姓名
     */
    private TextView nameTV;
    /**
     * 消息时间
     */
    private TextView timeTV;
    /**
     * 新消息数量
     */
    private TextView msgNumTV;

    public MessageHistoryViewHolder(View itemView) {
        super(itemView);
        nameTV=itemView.findViewById(R.id.message_user_name_tv);
        timeTV=itemView.findViewById(R.id.message_time_tv);
        avatar=itemView.findViewById(R.id.message_head_img);
        msgNumTV=itemView.findViewById(R.id.message_count_tv);
    }

    public TextView getNameTV() {
        return nameTV;
    }

    public void setNameTV(TextView nameTV) {
        this.nameTV = nameTV;
    }

    public TextView getTimeTV() {
        return timeTV;
    }

    public void setTimeTV(TextView timeTV) {
        this.timeTV = timeTV;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageView avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the view found under message_count_tv in the constructor; it is null if the row
     * layout lacks that id.
     */
    public TextView getMsgNumTV() {
        return msgNumTV;
    }
}
