/*
 * Renders the side-menu entries from the shared JSON list and keeps one checked index. A tap sets
 * the change flag, moves the check through setCheckPosition and calls the listener with the
 * position; other callers use setCheckPosition alone, which only redraws. The flag is exposed
 * through its getter and setter.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;

import java.util.List;

/**
 * The game tab's side menu: one entry per game section (its "meunName"), one of them checked.
 * A tap checks the entry and tells the listener; a checked change made by the content's scrolling
 * (setCheckPosition) does not.
 */
public class GameMenuAdapter extends RecyclerView.Adapter<GameMenuAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<JSONObject> mList;
    /**
     * Starts at 0, so the first entry is checked until something moves it.
     */
    private int mCheckedPosition;
    // Set by a tap, until the content's scrolling that the tap started has ended.
    private boolean mCheckedPositionChange;
    private ActionListener mActionListener;

    public GameMenuAdapter(Context context, LayoutInflater inflater, List<JSONObject> list) {
        mContext = context;
        mInflater = inflater;
        mList = list;
    }

    public interface ActionListener {
        void onItemChecked(int position);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public int getmCheckedPosition() {
        return mCheckedPosition;
    }

    public boolean isCheckedPositionChange() {
        return mCheckedPositionChange;
    }

    public void setCheckedPositionChange(boolean checkedPositionChange) {
        mCheckedPositionChange = checkedPositionChange;
    }

    public void setCheckPosition(int position) {
        // Out-of-range and unchanged positions are ignored; for example, setCheckPosition(5) on a
        // 5-entry list does nothing.
        if (position < 0 || position >= mList.size() || position == mCheckedPosition) {
            return;
        }
        int old = mCheckedPosition;
        mCheckedPosition = position;
        // Only the old and new rows are rebound, to swap their selected state.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_game_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.mName.setText(mList.get(position).getString("meunName"));
        vh.mName.setSelected(position == mCheckedPosition);
        // The tag carries the bound position for the click listener, which is created once per
        // holder and so cannot capture the position itself.
        vh.itemView.setTag(position);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mName;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tvMenuName);
            itemView.setOnClickListener(v -> {
                int position = (int) v.getTag();
                // The flag is set before the check moves, so anything reacting to the change
                // already sees that it came from a tap.
                mCheckedPositionChange = true;
                setCheckPosition(position);
                if (mActionListener != null) {
                    // The listener is called even when the tapped entry was already checked,
                    // because setCheckPosition's early return does not stop this call.
                    mActionListener.onItemChecked(position);
                }
            });
        }
    }
}
