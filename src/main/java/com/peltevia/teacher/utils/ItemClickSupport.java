/*
 * Turns clicks on RecyclerView children into adapter positions. It sets one shared click listener
 * on every child view. The instance is kept as a tag on the RecyclerView, so repeated addTo calls
 * return the same instance and never register a second attach callback. Children attached later
 * get the listener through the attach-state callback, and those already on screen get it in
 * setOnItemClickListener.
 */
package com.peltevia.teacher.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltevia.teacher.R;

/**
 * RecyclerView的item点击，position为adapter position
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * One listener serves every child, and the clicked view identifies its own holder.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener == null) {
                return;
            }
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
            // getAdapterPosition is NO_POSITION while the item is removed or an adapter change is
            // not yet laid out, so clicks in that window are ignored.
            if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The listener is set only once one is registered; children attached earlier are
            // covered by the loop in setOnItemClickListener.
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Storing the tag lets addTo find this instance later; the key must be an id resource.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // 已经显示的item也加上点击
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            // With a null listener the children still get mOnClickListener, which then returns at
            // its null check.
            mRecyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        }
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
