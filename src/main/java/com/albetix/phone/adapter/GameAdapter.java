/*
 * Shows one image for each AdConfigBean entry, loaded through ImgLoader with a game-center
 * placeholder. A tap on an entry whose platform is "lottery" hands its kind ID to the game-kind
 * listener, and any other entry opens GameWebActivity with its platform and kind ID. Both
 * listeners are set through setters after construction.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.Vh> {

    private Context mContext;
    private List<AdConfigBean> mList;
    private LayoutInflater mInflater;
    private com.albetix.phone.interfaces.OnItemClickListener<com.albetix.phone.bean.AdConfigBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
    private com.albetix.phone.interfaces.OnItemClickListener<String> mOnGameKindClickListener;

    public GameAdapter(Context context, List<AdConfigBean> mList) {
        mContext = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
        // Passes the tapped view's tag, cast to AdConfigBean, to mOnItemClickListener with
        // position 0. Untagged views and a missing listener are ignored.
        mOnClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((AdConfigBean) tag, 0);
                }
            }
        };
    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        AdConfigBean gameBean = mList.get(position);
        // Errors in loading leave the placeholder mipmap in place.
        ImgLoader.display(mList.get(position).getSrc(), vh.image,R.mipmap.game_center_small_placeholder);
        vh.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getPlat must be non-null. Lottery taps do nothing until
                // setmOnGameKindClickListener has been called.
                if(gameBean.getPlat().equals("lottery")) {
                    if(mOnGameKindClickListener != null) {
                        mOnGameKindClickListener.onItemClick(gameBean.getKindID(), 0);
                    }
                }else {
                    GameWebActivity.enterGame(mContext, gameBean.getPlat(), gameBean.getKindID());
                }

            }
        });
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_home_game_dec, viewGroup, false));
    }

    /**
     * Only mOnClickListener reads this listener.
     */
    public void setOnItemClickListener(com.albetix.phone.interfaces.OnItemClickListener<AdConfigBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class Vh extends RecyclerView.ViewHolder {

        private ImageView image;
        public Vh(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gameImage);
        }
    }

    /**
     * Receives the kind ID of tapped lottery entries.
     */
    public void setmOnGameKindClickListener(com.albetix.phone.interfaces.OnItemClickListener<String> onGameKindClickListener) {
        this.mOnGameKindClickListener = onGameKindClickListener;
    }

}
