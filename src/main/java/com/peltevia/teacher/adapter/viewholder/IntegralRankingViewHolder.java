/*
 * Caches the child views of one leaderboard row so an adapter can fill in rank, name, score and
 * two avatar images without looking them up on every bind. The constructor resolves each view once
 * from the inflated row. The getters hand those references to the adapter, and the setters only
 * swap the stored reference without changing the row's layout.
 */
package com.peltevia.teacher.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevia.teacher.R;

/**
 * 积分排行榜recycler view holder
 */
public class IntegralRankingViewHolder extends RecyclerView.ViewHolder {
    private TextView rankTV;
    private TextView nameTV;
    private TextView scoreTV;
    private ImageView avatarImg;
    private ImageView avatarRankImg;
    public IntegralRankingViewHolder(View itemView) {
        super(itemView);
        // findViewById searches only this row's view tree, so the row layout must declare all five
        // ids. A missing id leaves its field null, and the adapter's later call on it fails.
        rankTV=itemView.findViewById(R.id.integral_rank_tv);
        nameTV=itemView.findViewById(R.id.integral_user_name_Tv);
        scoreTV=itemView.findViewById(R.id.integral_user_score_tv);
        avatarImg=itemView.findViewById(R.id.avatar_img);
        avatarRankImg=itemView.findViewById(R.id.avatar_rank_img);
    }

    public TextView getRankTV() {
        return rankTV;
    }

    public void setRankTV(TextView rankTV) {
        this.rankTV = rankTV;
    }

    public TextView getNameTV() {
        return nameTV;
    }

    public void setNameTV(TextView nameTV) {
        this.nameTV = nameTV;
    }

    public TextView getScoreTV() {
        return scoreTV;
    }

    public void setScoreTV(TextView scoreTV) {
        this.scoreTV = scoreTV;
    }

    public ImageView getAvatarImg() {
        return avatarImg;
    }

    public void setAvatarImg(ImageView avatarImg) {
        this.avatarImg = avatarImg;
    }

    public ImageView getAvatarRankImg() {
        return avatarRankImg;
    }

    public void setAvatarRankImg(ImageView avatarRankImg) {
        this.avatarRankImg = avatarRankImg;
    }
}
