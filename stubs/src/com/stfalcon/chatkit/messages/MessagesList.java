// Stand-in for the chatkit library (com.stfalcon.chatkit): the chat list, newest message at the bottom, asks for older ones at the top.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MessagesList extends RecyclerView {

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final MessagesListAdapter<?> adapter) {
        // reversed: position 0 (the newest) sits at the bottom
        final LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        manager.setStackFromEnd(false);
        setLayoutManager(manager);
        addOnScrollListener(new OnScrollListener() {
            private int askedAt = -1; // item count at the last request, so one top of list asks once

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = adapter.getItemCount();
                if (count > 0 && count != askedAt && manager.findLastVisibleItemPosition() == count - 1) {
                    askedAt = count;
                    adapter.loadMore();
                }
            }
        });
        super.setAdapter(adapter);
    }
}
