/*
 * Shows a list of VideoBean items, each as a cover image and a name, using one row layout. Null
 * entries are shown as blank rows with no click action. Row taps go to the OnItemClickListener set
 * through setOnItemClickListener, which must be set before any row is clicked. The screen density
 * is read once when the adapter is built.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.ArrayList;

@Deprecated
public class ShortVideoAdapter extends RecyclerView.Adapter {

    private float density;  //屏幕密度
    private Context mContext;
    private ArrayList<VideoBean> mDataList;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater inflater;

    public ShortVideoAdapter(ArrayList<VideoBean> mDataList, Context context) {
        if (density == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
        }
        this.mDataList = mDataList;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderLive(inflater.inflate(R.layout.item_video_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VideoBean bean = mDataList.get(position);
        // Null entries clear the views so a recycled row shows nothing from its previous item.
        if (bean == null) {
            ViewHolderLive empty = (ViewHolderLive) holder;
            empty.mCover.setImageDrawable(null);
            empty.tvName.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        String imgUrl = bean.getOver();
        ViewHolderLive vh = (ViewHolderLive) holder;
        ImgLoader.displayMediaImg(imgUrl, vh.mCover);
        vh.tvName.setText(bean.getName());
        // A one-element array lets the lambda update the last-click time; each bind makes a new
        // array, so a rebound row starts with 0 and its first tap always fires.
        final long[] ls = {0};
        // ignore repeated clicks within 900 ms
        holder.itemView.setOnClickListener(v -> {
            // For example, a tap at 10,000 ms fires, a tap at 10,500 ms (500 ms later) is dropped,
            // and a tap at 11,000 ms fires.
            if (System.currentTimeMillis()-ls[0]>900){
                ls[0] = System.currentTimeMillis();
                mOnItemClickListener.onItemClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(VideoBean bean, int position);
    }

    /**
     * Only the cover and name views are filled in by this adapter; the episode and watch-time
     * views are looked up but never set.
     */
    public static class ViewHolderLive extends RecyclerView.ViewHolder {
        private ImageView mCover;
        private TextView tvName,tvEpisode,tvWatchTime;

        public ViewHolderLive(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            tvName = itemView.findViewById(R.id.tvName);
            tvEpisode = itemView.findViewById(R.id.tvEpisode);
            tvWatchTime = itemView.findViewById(R.id.tvWatchTime);
        }
    }
}
