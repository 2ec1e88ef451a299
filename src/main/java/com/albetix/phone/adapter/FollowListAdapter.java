/*
 * Binds a list of FollowBean entries into rows that show a user's avatar, name, ID, like, fan and
 * follow counts, a follow button, and up to three video cards. onCreateViewHolder inflates the
 * same layout for every row, and ViewHolder.bind fills it, calling showDetailView once for each
 * video that is present. showDetailView fills one card, stores its thumbnail in the static
 * imageViews map, and sends card taps to the OnItemClickListener along with a shared-element Pair.
 * The follow button and each like icon send a request through HttpUtil and then update both the
 * view and the bean from the reply, so a later rebind shows the new state.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.FollowBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.event.LikeChangeEvent;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AnchorCenterViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.ViewHolder> {
    private int mCurPosition = 0;
    /**
     * Screen density, read from the first constructor's context only while it is still zero, and
     * then shared by every instance.
     */
    private static float density;
    private List<FollowBean> mDataList;
    /**
     * Static map of soft references to video thumbnails, keyed by row position * 10000 + card
     * index (row 3, card 2 gives 30002). Each constructor replaces it with the caller's map, so
     * every holder writes into the map of the adapter built most recently.
     */
    public static Map<Integer, SoftReference<View>> imageViews = null;

    private LinearLayoutManager mLayoutManager;
    public OnItemClickListener mOnItemClickListener;
    /**
     * Holds this adapter's context. The holder click handlers go through ViewHolder.context.
     */
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The caller owns the map passed in, and it becomes the shared static imageViews.
     */
    public FollowListAdapter(Context context, List<FollowBean> dataList, Map<Integer, SoftReference<View>> imageViews) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        this.mDataList = dataList;
        mContext = context;
        this.imageViews = imageViews;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // mDataList must be non-null, both here and after setData.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener is captured when the row is bound, so it must be set before rows are bound,
        // and a later setOnItemClickListener only reaches rows bound after that call.
        holder.bind(mDataList.get(position), position, mOnItemClickListener);
    }

    @NonNull
    @Override
    public FollowListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_short_video_and_follow, viewGroup, false), mContext);
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller has to trigger a refresh
     * itself.
     */
    public void setData(List<FollowBean> dataList) {
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Static, so it reaches the adapter's state only through the context and listener handed to it
     * and through the static imageViews.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private QMUIRadiusImageView2 user_avatar;
        private TextView user_name, user_info, likeCount, fansCount, followCount;
        private Button btn_follow;
        private View card1, card2, card3;
        private Context context;
        /**
         * Guard shared by all three like icons in this holder: while one like request is pending,
         * every other like tap in the row is ignored.
         */
        private boolean isClickLike = false;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            user_avatar = itemView.findViewById(R.id.user_avatar);
            user_name = itemView.findViewById(R.id.user_name);
            user_info = itemView.findViewById(R.id.user_info);
            likeCount = itemView.findViewById(R.id.likeCount);
            fansCount = itemView.findViewById(R.id.fansCount);
            followCount = itemView.findViewById(R.id.followCount);
            btn_follow = itemView.findViewById(R.id.btn_follow);

            card1 = itemView.findViewById(R.id.card1);
            card2 = itemView.findViewById(R.id.card2);
            card3 = itemView.findViewById(R.id.card3);
        }

        /**
         * bean.getUser() and bean.getVideos() must be non-null. i is the row position and is not
         * read here.
         */
        private void bind(final FollowBean bean, final int i, final OnItemClickListener listener) {
            ImgLoader.displayAvatar(bean.getUser().getAvatar(), user_avatar);
            user_name.setText(bean.getUser().getNickname());
            String uidText = "ID:" + bean.getUser().getUid();
            user_info.setText(uidText);

            String likeText = WordUtil.getString(R.string.likes) + ":" + bean.getUser().getLike_count();
            likeCount.setText(likeText);

            String fansText = WordUtil.getString(R.string.fans) + ":" + bean.getUser().getFans_count();
            fansCount.setText(fansText);

            String followText = WordUtil.getString(R.string.follow) + ":" + bean.getUser().getFollow_count();
            followCount.setText(followText);

            user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnchorCenterViewHolder.forward(context, bean.getUser().getUid());
                }
            });
            user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records an analytics event whose "recommend" value is 1 for a recommended
                    // user and 0 otherwise, then opens the same user page as a name tap.
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_mute_click", new HashMap() {
                        {
                            put("recommend", bean.getUser().isIs_recommend() ? 1 : 0);
                        }
                    });
                    AnchorCenterViewHolder.forward(context, bean.getUser().getUid());
                }
            });

            // A selected button means "not yet followed". Recommended users get their own label,
            // and followed users show the following text with the button unselected.
            if (!bean.getUser().isIs_followed()) {
                btn_follow.setSelected(true);
                if (bean.getUser().isIs_recommend()) {
                    btn_follow.setText(R.string.follow_recommend);
                } else {
                    btn_follow.setText(R.string.follow);
                }
            } else {
                btn_follow.setSelected(false);
                btn_follow.setText(R.string.following);
            }

            // These three checks pick the visible cards from the video count: 0 hides all three, 1
            // shows card1 only, 2 shows card1 and card2, and 3 or more shows all three. Videos
            // beyond the third are ignored. Cards are hidden through alpha alone.
            if (!bean.getVideos().isEmpty()) {
                card1.setAlpha(1.0f);
                showDetailView(bean, card1, 0, listener);
            } else {
                card1.setAlpha(0.0f);
                card2.setAlpha(0.0f);
                card3.setAlpha(0.0f);
            }
            if (bean.getVideos().size() > 1) {
                showDetailView(bean, card2, 1, listener);
            } else {
                card2.setAlpha(0.0f);
                card3.setAlpha(0.0f);
            }

            if (bean.getVideos().size() > 2) {
                showDetailView(bean, card3, 2, listener);
            } else {
                card3.setAlpha(0.0f);
            }



            // The request asks for the opposite of the current follow state. In the reply, 1 means
            // followed, any other non-null value means not followed, and null leaves the button
            // and bean unchanged.
            btn_follow.setOnClickListener(v -> {
                boolean attention = !bean.getUser().isIs_followed();
                if (bean.getUser().isIs_recommend()) {
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_follow_user_click", new HashMap() {
                    });
                }
                HttpUtil.setAttention(context, 1001, bean.getUser().getUid(), attention, new CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer result) {
                        if (result != null) {
                            try {
                                boolean b = result == 1;
                                if(!b) {
                                    btn_follow.setSelected(true);
                                    btn_follow.setText(R.string.follow);
                                } else {
                                    btn_follow.setSelected(false);
                                    btn_follow.setText(R.string.following);
                                }
                                bean.getUser().setIs_followed(b);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            });
        }

        /**
         * index is 0, 1 or 2 and must be below the size of bean.getVideos(). Every call from bind
         * meets this.
         */
        private void showDetailView(FollowBean bean, View card, final int index, final OnItemClickListener listener) {
            // Callers pass only an index below the list size, so this branch makes the card
            // visible.
            if(bean.getVideos().size() >= index) {
                card.setAlpha(1.0f);
            } else {
                card.setAlpha(0.0f);
            }

            QMUIRadiusImageView2 videoThumbnail = card.findViewById(R.id.video_thumbnail);
            TextView tvVip = card.findViewById(R.id.tvVip);
            TextView tvPay = card.findViewById(R.id.tvPay);

            ImageView video_like = card.findViewById(R.id.video_like);
            TextView video_title = card.findViewById(R.id.video_title);


            TextView video_author = card.findViewById(R.id.video_author);
            TextView video_duration = card.findViewById(R.id.video_duration);
            VideoBean video = bean.getVideos().get(index);

            ImgLoader.displayMediaImg(video.getCover_path(), videoThumbnail);
            // The key uses the holder's adapter position at bind time, so rebinding a row
            // overwrites its earlier entries.
            imageViews.put(this.getAbsoluteAdapterPosition() * 10000 + index, new SoftReference<View>(videoThumbnail));

            // The VIP badge appears only when is_vip is exactly the string "1".
            if (video.getIs_vip() != null && video.getIs_vip().equals("1")) {
                tvVip.setVisibility(View.VISIBLE);
            } else {
                tvVip.setVisibility(View.GONE);
            }

            // A null or "0" coin cost hides the pay label. Any other value shows it, as
            // "purchased" if the video can play and "paid" otherwise; for example, cost "5" with
            // can_play false shows the paid text.
            if (video.getCoin_cost() == null || (video.getCoin_cost() != null && video.getCoin_cost().equals("0"))) {
                tvPay.setVisibility(View.GONE);
            } else {
                tvPay.setVisibility(View.VISIBLE);
                if (video.isCan_play()) {
                    tvPay.setText(R.string.video_purchased);
                } else {
                    tvPay.setText(R.string.video_paid);
                }
            }

            if(video.getIs_like()) {
                video_like.setImageResource(R.mipmap.ic_love_on);
            }else {
                video_like.setImageResource(R.mipmap.ic_love_off);
            }

            video_title.setText(video.getTitle());
            String u_name = video.getUser_name();
            // The author field shows the video's like count, formatted by
            // StringUtil.formatLikeNumber.
            video_author.setText(StringUtil.formatLikeNumber(video.getLikes_count()));
            // video_duration is parsed as whole seconds and converted to milliseconds ("95"
            // becomes 95000). A null or non-numeric value leaves the duration empty.
            try {
                video_duration.setText(StringUtil.getDurationText(Long.parseLong(video.getVideo_duration()) * 1000));
            } catch (NumberFormatException e) {
                video_duration.setText("");
            }

            // The thumbnail's current size is stored in ScreenUtil's static fields before the
            // listener runs, and the Pair gives the thumbnail the shared-element name
            // "imgTransition". The listener receives the card index and the row's position at tap
            // time.
            card.setOnClickListener(v -> {
                Pair pair = Pair.create(videoThumbnail, "imgTransition");
                ScreenUtil.rectForTrSmallUIWidth = videoThumbnail.getWidth();
                ScreenUtil.rectForTrSmallUIHeigh = videoThumbnail.getHeight();
                listener.onItemClick(bean, index, this.getAbsoluteAdapterPosition(), pair);
            });

            video_like.setOnClickListener(v -> {
                if (isClickLike) {
                    return;
                }
                isClickLike = true;
                // Sends the opposite of the current like state as the string "true" or "false".
                HttpUtil.likeVideo(video.getId(), "" + !video.getIs_like(), new HttpCallback() {
                    @Override
                    public void onError() {
                        super.onError();
                        isClickLike = false;
                    }

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        try {
                            // A success needs code 0 and a JSON object in info[0] with is_like.
                            // The icon and bean take the server's value, and a LikeChangeEvent is
                            // posted so other subscribers see the change. Any other code shows msg
                            // as a toast, and parse errors are swallowed.
                            if (code == 0 && info != null && info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                boolean like = obj.getBoolean("is_like");
                                if(like) {
                                    video_like.setImageResource(R.mipmap.ic_love_on);
                                }else {
                                    video_like.setImageResource(R.mipmap.ic_love_off);
                                }
                                video.setIs_like(like);
                                EventBus.getDefault().post(new LikeChangeEvent(video));
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (Exception e) {

                        }
                        // Cleared after either branch, and in onError, so the next tap can send a
                        // new request.
                        isClickLike = false;
                    }
                });
            });
        }
    }

    /**
     * position is the video's index within the row (0 to 2), main is the row's adapter position,
     * and pair carries the thumbnail for a shared-element transition.
     */
    public interface OnItemClickListener {
        void onItemClick(FollowBean bean, int position, int main,@Nullable Pair<View, String>... pair);
    }
}
