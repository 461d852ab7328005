/*
 * Binds integral ranking entries to RecyclerView rows. The rank comes from list order, not from
 * the bean, so the list must arrive sorted best first. Avatars load through Glide from the
 * base_url string resource plus the bean's relative imgUrl and are cropped to a circle.
 */
package com.peltevia.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.peltevia.teacher.R;
import com.peltevia.teacher.adapter.viewholder.IntegralRankingViewHolder;
import com.peltevia.teacher.beans.IntegralRankBean;
import com.peltevia.teacher.weight.GlideCircleTransform;

import java.util.List;

/**
 * 积分排行榜adapter：名次为位置+1，前三名带标记
 */
public class IntegralRankingAdapter extends RecyclerView.Adapter<IntegralRankingViewHolder> {
    private final Context context;
    private final List<IntegralRankBean> list;

    public IntegralRankingAdapter(Context context, List<IntegralRankBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public IntegralRankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegralRankingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(IntegralRankingViewHolder holder, int position) {
        IntegralRankBean bean = list.get(position);
        // Position 0 shows rank 1, and position 9 shows rank 10.
        holder.getRankTV().setText(String.valueOf(position + 1));
        holder.getNameTV().setText(bean.getUserName());
        holder.getScoreTV().setText(bean.getScore() + " 企鹅币");
        // Set both ways on every bind because recycled holders keep their last visibility; only
        // positions 0, 1 and 2 show the marker.
        holder.getAvatarRankImg().setVisibility(position < 3 ? View.VISIBLE : View.GONE);
        // The path is joined to the base address as it stands, so imgUrl must be relative and must
        // not repeat the base.
        Glide.with(context).load(context.getString(R.string.base_url) + bean.getImgUrl())
                .placeholder(R.drawable.user_no_avatar_icon)
                .centerCrop()
                .bitmapTransform(new GlideCircleTransform(context))
                .into(holder.getAvatarImg());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
