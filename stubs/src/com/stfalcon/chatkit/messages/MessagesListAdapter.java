// Stand-in for the chatkit library (com.stfalcon.chatkit): the chat list's adapter, own messages right, others left.
package com.stfalcon.chatkit.messages;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.R;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MessagesListAdapter.Holder> {

    private static final int OTHERS = 0, OWN = 1;

    /** Newest first: position 0 is the bottom row. */
    public List<Wrapper> items = new ArrayList<>();

    private final String senderId;
    private final ImageLoader imageLoader;
    private final SparseArray<OnMessageViewClickListener<MESSAGE>> clickListeners = new SparseArray<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private SelectionListener selectionListener;
    private int selectedCount;
    private OnLoadMoreListener loadMoreListener;
    private RecyclerView list;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    /** Adds a new message at the bottom. */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, new Wrapper(message));
        notifyItemInserted(0);
        if (scroll && list != null) list.scrollToPosition(0);
    }

    /** Adds older messages above the ones shown. */
    public void addToEnd(List<? extends IMessage> messages, boolean reverse) {
        List<IMessage> older = new ArrayList<>(messages);
        if (reverse) Collections.reverse(older);
        int start = items.size();
        for (IMessage m : older) items.add(new Wrapper(m));
        notifyItemRangeInserted(start, older.size());
    }

    /** The listener gets clicks on the view with this id in every row. */
    public void registerViewClickListener(int viewId, OnMessageViewClickListener<MESSAGE> listener) { clickListeners.put(viewId, listener); }

    /** A long press on a row selects or unselects it. */
    public void enableSelectionMode(SelectionListener listener) { selectionListener = listener; }

    public void unselectAllItems() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                items.get(i).isSelected = false;
                notifyItemChanged(i);
            }
        }
        selectedCount = 0;
        if (selectionListener != null) selectionListener.onSelectionChanged(0);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; }

    /** Called by MessagesList when the oldest message shows. */
    void loadMore() {
        // pages of 10: the next page to ask for
        if (loadMoreListener != null) loadMoreListener.onLoadMore(items.size() / 10 + 1, items.size());
    }

    private void toggleSelection(int position) {
        Wrapper w = items.get(position);
        w.isSelected = !w.isSelected;
        selectedCount += w.isSelected ? 1 : -1;
        notifyItemChanged(position);
        selectionListener.onSelectionChanged(selectedCount);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) { list = recyclerView; }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) { list = null; }

    @Override
    public int getItemCount() { return items.size(); }

    /**
     * Every row here is a message, so this cast always holds; chatkit's own adapter also keeps
     * date header rows in items, with a Date as the item.
     */
    @Override
    public int getItemViewType(int position) {
        IMessage m = (IMessage) items.get(position).item;
        return senderId != null && senderId.equals(m.getSendUserId()) ? OWN : OTHERS;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(
                viewType == OWN ? R.layout.chat_item_outcoming : R.layout.chat_item_incoming, parent, false);
        final Holder holder = new Holder(row);
        for (int i = 0; i < clickListeners.size(); i++) {
            View target = row.findViewById(clickListeners.keyAt(i));
            final OnMessageViewClickListener<MESSAGE> listener = clickListeners.valueAt(i);
            if (target != null) target.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (p != RecyclerView.NO_POSITION) listener.onMessageViewClick(v, (MESSAGE) items.get(p).item, p);
            });
        }
        row.setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (selectionListener == null || p == RecyclerView.NO_POSITION) return false;
            toggleSelection(p);
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        Wrapper w = items.get(position);
        IMessage m = (IMessage) w.item;
        int type = m.getType();
        boolean media = type == 2 || type == 4;
        h.time.setText(m.getCreatedAt() == null ? "" : timeFormat.format(m.getCreatedAt()));
        h.bubble.setVisibility(media ? View.GONE : View.VISIBLE);
        h.image.setVisibility(media ? View.VISIBLE : View.GONE);
        h.voice.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        if (type == 3) h.text.setText(m.getLength() == null ? "" : m.getLength() + "''");
        else if (!media) h.text.setText(m.getContent());
        h.error.setVisibility(m.isSuccess() ? View.GONE : View.VISIBLE);
        h.itemView.setBackgroundColor(w.isSelected ? 0x3300A0E9 : 0);
        if (imageLoader != null) {
            imageLoader.loadImage(h.avatar, m.getImgUrl(), true, type);
            if (media) imageLoader.loadImage(h.image, m.getContent(), false, type);
        }
    }

    /** One row of the list. */
    public static class Wrapper {
        public Object item;
        public boolean isSelected;

        Wrapper(Object item) { this.item = item; }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar, image, error;
        final View bubble, voice;
        final TextView text, time;

        Holder(View row) {
            super(row);
            avatar = row.findViewById(R.id.messageUserAvatar);
            image = row.findViewById(R.id.image);
            error = row.findViewById(R.id.error_img);
            bubble = row.findViewById(R.id.bubble);
            voice = row.findViewById(R.id.voice_img_btn);
            text = row.findViewById(R.id.messageText);
            time = row.findViewById(R.id.messageTime);
        }
    }

    public interface OnMessageViewClickListener<MESSAGE extends IMessage> {
        void onMessageViewClick(View view, MESSAGE message, int position);
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }
}
