// Replaces the chatlib's BaseChatAdapter: a chat list adapter that messages are added to and removed from.
package com.ryan.chatlib;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseChatAdapter<T> extends RecyclerView.Adapter<BaseChatViewHolder> {
    public abstract void addItem(T item);

    public abstract void addItemList(List<T> items);

    /** Removes the messages from fromIndex up to, not including, toIndex. */
    public abstract void removeItems(int fromIndex, int toIndex);
}
