// Stand-in for IRecyclerView (com.aspsine.irecyclerview): pull-to-refresh and load-more; rows 0 and 1 are the refresh header and the header views.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps the list's adapter with two extra rows, the refresh header and a header container, and
 * starts a refresh once a drag from the top passes 60dp. Unlike the real IRecyclerView, it has no
 * footer or load-more footer rows, and the refresh header does not follow the finger; it only
 * shows while refreshing.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class IRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = Integer.MIN_VALUE, TYPE_HEADER = Integer.MIN_VALUE + 1;
    private final TextView refreshView;
    private final LinearLayout headerContainer;
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private final float pullDistance;
    private Adapter iAdapter;
    private boolean refreshEnabled = true, loadMoreEnabled, refreshing, loadMoreAsked;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY = Float.NaN;

    /** Passes the inner adapter's changes on, two rows down; new data allows the next load-more. */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadMoreAsked = false;
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) { wrapAdapter.notifyItemRangeChanged(start + 2, count, payload); }

        @Override
        public void onItemRangeInserted(int start, int count) {
            loadMoreAsked = false;
            wrapAdapter.notifyItemRangeInserted(start + 2, count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) { wrapAdapter.notifyItemRangeRemoved(start + 2, count); }

        @Override
        public void onItemRangeMoved(int from, int to, int count) { wrapAdapter.notifyItemMoved(from + 2, to + 2); }
    };

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        pullDistance = 60 * dp;
        refreshView = new TextView(context);
        refreshView.setText("正在刷新…");
        refreshView.setGravity(Gravity.CENTER);
        refreshView.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        refreshView.setVisibility(GONE);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) { if (state == SCROLL_STATE_IDLE) checkLoadMore(); }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) { if (dy > 0) checkLoadMore(); }
        });
    }

    public void setIAdapter(Adapter adapter) {
        if (iAdapter != null) iAdapter.unregisterAdapterDataObserver(observer);
        iAdapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        setAdapter(wrapAdapter);
    }

    public Adapter getIAdapter() { return iAdapter; }

    public void addHeaderView(View view) { headerContainer.addView(view); }

    public void setRefreshEnabled(boolean enabled) { refreshEnabled = enabled; }

    /** Shows or hides the refresh header; does not call the refresh listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        refreshView.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled) loadMoreAsked = false;
    }

    public void setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; }

    /** A pull down by pullDistance, measured from where the top was reached, starts a refresh. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || !atTop()) {
            downY = e.getY();
        } else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && e.getY() - downY > pullDistance) {
            downY = Float.NaN;
            if (refreshEnabled && !refreshing && refreshListener != null) {
                setRefreshing(true);
                refreshListener.onRefresh();
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) downY = Float.NaN;
        return super.dispatchTouchEvent(e);
    }

    /** Row 0 laid out at the top (canScrollVertically(-1) counts its zero height as a row above). */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || (getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop());
    }

    /** Asks once for more when the last row shows. */
    private void checkLoadMore() {
        if (!loadMoreEnabled || loadMoreAsked || refreshing || loadMoreListener == null || iAdapter == null || iAdapter.getItemCount() == 0) return;
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == wrapAdapter.getItemCount() - 1) {
            loadMoreAsked = true;
            loadMoreListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() { return 2 + (iAdapter == null ? 0 : iAdapter.getItemCount()); }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_REFRESH : position == 1 ? TYPE_HEADER : iAdapter.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_REFRESH && viewType != TYPE_HEADER) return iAdapter.onCreateViewHolder(parent, viewType);
            FrameLayout frame = new FrameLayout(parent.getContext()); // binding moves the one header view into it
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= 2) {
                iAdapter.onBindViewHolder(holder, position - 2);
                return;
            }
            View content = position == 0 ? refreshView : headerContainer;
            if (content.getParent() == holder.itemView) return;
            if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
            ((FrameLayout) holder.itemView).addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
