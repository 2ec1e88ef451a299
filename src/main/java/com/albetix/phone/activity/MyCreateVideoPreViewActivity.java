/*
 * Plays a vertical, page-snapping, full-screen list of videos that the launching Intent passes in
 * as JSON, starting at the given position. main reads the extras and shows the starting item's
 * cover and title. It then wires a RecyclerView, a PagerSnapHelper and
 * ShortVideoRoomScrollAdapter; the adapter's onPageSelected callback starts playback and keeps the
 * cover and title in step. When the list reaches its end, loadData fetches the next page from the
 * endpoint picked by the "type" extra, appends it to videoBeanList and reports the new data
 * through BroadcastManager or EventBus. Lifecycle callbacks pause, resume and release the adapter,
 * and a ChangeBounds shared-element transition animates entry and exit.
 */
package com.albetix.phone.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ShortVideoRoomScrollAdapter;
import com.albetix.phone.bean.MyCreateVideoBean;
import com.albetix.phone.bean.SearchResult;
import com.albetix.phone.bean.SearchShortVideoBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.event.LikeListDataChangeEvent;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.views.VideoRoomPlayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCreateVideoPreViewActivity extends AbsActivity {
    RecyclerView recyclerView;
    ImageView ivCover;
    TextView tvTitle;
    public ShortVideoRoomScrollAdapter mRoomScrollAdapter;
    /**
     * Read by the layout manager's canScrollVertically override, so setting it to false stops page
     * swiping; being static, it is shared by every instance of this activity.
     */
    public static boolean scorllable = true;
    /**
     * Parsed from the "videos" extra and handed to the adapter; loadData changes this list in
     * place and then calls notifyDataSetChanged.
     */
    private List<VideoBean> videoBeanList;
    private int firstPosition = -1;
    /**
     * Last position onPageSelected acted on; starting at -1 means the first selection is never
     * treated as a repeat.
     */
    private int mPosition = -1;

    private String datafromType = "";
    private String type_data = "";
    private String Broadcast_id = "";
    private int mPage = 1;
    /**
     * List size when the last page request was made; -1 lets the first reach-the-end event always
     * request a page.
     */
    private int mRequestedSize = -1;
    private String user_id = "";
    private int typeId;
    private String key = "";

    /**
     * 调整 缩略图大小
     */
    private void adjustThumbImageViewSize(final ImageView iv) {
        int w = ScreenDimenUtil.getInstance().getScreenWdith();
        // The height keeps the ratio of the two ScreenUtil constants; the float cast stops integer
        // division from truncating the ratio before it is applied to the width.
        int h = (int) (w * ((float) ScreenUtil.rectForTrSmallUIHeigh / ScreenUtil.rectForTrSmallUIWidth));
        // Constraining all four edges to the parent centres the fixed-size box in the layout.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(w, h);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        iv.setLayoutParams(layoutParams);
        // CENTER_CROP fills the whole box and crops whatever overflows, so covers of other shapes
        // are never letterboxed.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycreatevideopreview;
    }

    @Override
    public void main() {
        super.main();
        // The extras must be read before the views are set up, because videoBeanList and
        // firstPosition are used right away below.
        videoBeanList = JSON.parseArray(getIntent().getStringExtra("videos"), VideoBean.class);
        firstPosition = getIntent().getIntExtra("position", 0);
        datafromType = getIntent().getStringExtra("type");
        Broadcast_id = getIntent().getStringExtra("Broadcast_id");
        type_data = getIntent().getStringExtra("type_data");
        mPage = getIntent().getIntExtra("page", 1);
        user_id = getIntent().getStringExtra("user_id");
        typeId = getIntent().getIntExtra("typeId", 0);
        key = getIntent().getStringExtra("key");

        getIntent().getIntExtra("imgScaleType", 0);

        ivCover = findViewById(R.id.ivCover);
        tvTitle = findViewById(R.id.tvVideoName);
        adjustThumbImageViewSize(ivCover);
        // Requires a non-null "videos" list and a "position" inside it, otherwise this lookup
        // throws.
        VideoBean videoBean = videoBeanList.get(firstPosition);
        ImgLoader.displayMediaImg(videoBean.getCover_path(), ivCover);
        tvTitle.setText(videoBean.getTitle());

        // trRoot is hidden 200 ms after setup; onBackPressed makes it visible again before the
        // exit transition.
        ivCover.postDelayed(() -> findViewById(R.id.trRoot).setVisibility(View.GONE), 200);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This runs when the list cannot scroll further down. mPage is raised before the
                // request, so the number passed is the page being fetched. A new page is asked for
                // only once the list has grown since the last request.
                if (!recyclerView.canScrollVertically(1) && videoBeanList.size() != mRequestedSize) {
                    // Example: with 10 items loaded, reaching the end sets mRequestedSize to 10
                    // and requests page 2; later events at the end do nothing until the list grows
                    // to 20. If a page comes back empty, the size stays 10 and no further pages
                    // are requested.
                    mRequestedSize = videoBeanList.size();
                    mPage++;
                    loadData(mPage);
                }
            }
        });

        // The anonymous subclass lets the static scorllable flag switch vertical scrolling on or
        // off.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return scorllable;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Snapping makes each fling settle on exactly one item, so the list behaves as a pager.
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        mRoomScrollAdapter = new ShortVideoRoomScrollAdapter(mContext, recyclerView, videoBeanList, firstPosition, 2);
        mRoomScrollAdapter.setActionListener(new ShortVideoRoomScrollAdapter.ActionListener() {
            @Override
            public void onPageSelected(VideoBean videoBean, ViewGroup itemView, boolean isFirst, int position, VideoRoomPlayViewHolder itemViewHolder) {
                // This static field is written before the duplicate check, so it follows every
                // selection, repeated ones included.
                ActivityUtils.TransitionFromPositionShortVideo = position;
                // Repeated callbacks for the same position return here, so the playing video is
                // not restarted.
                if (mPosition == position) {
                    return;
                }
                if (isFirst) {
                    // The first page waits 500 ms before playing; the null check matters because
                    // onDestroy nulls the adapter and this runnable can still fire afterwards.
                    new Handler().postDelayed(() -> {
                        if (mRoomScrollAdapter != null) {
                            mRoomScrollAdapter.playVideo();
                        }
                    }, 500);
                } else {
                    if (mRoomScrollAdapter != null) {
                        mRoomScrollAdapter.playVideo();
                    }
                }
                mPosition = position;

                // The overlay cover and title follow the current item, so the view shown again on
                // back press matches the video being watched.
                ImgLoader.displayMediaImg(videoBean.getCover_path(), ivCover);
                tvTitle.setText(videoBean.getTitle());
            }

            @Override
            public void onPageOutWindow(String cover) {

            }

        });
        recyclerView.setAdapter(mRoomScrollAdapter);
    }

    public void loadData(int page) {
        // Dispatches on the "type" extra; a value matching no branch leaves the list unchanged. In
        // every branch, page 1 replaces the list and any other page appends to it.
        if (datafromType.equals("myself")) {
            HttpUtil.getCreateMyVideos(type_data, page, new HttpCallback() {

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // Here info[0] holds one JSON object whose video_list carries the page's
                        // videos.
                        MyCreateVideoBean myCreateVideoBean = new Gson().fromJson(info[0], new TypeToken<MyCreateVideoBean>() {
                        }.getType());

                        List<VideoBean> video_list = myCreateVideoBean.getVideo_list();

                        if (page == 1) {
                            videoBeanList.clear();
                        }
                        videoBeanList.addAll(video_list);
                        if (mRoomScrollAdapter != null) {
                            mRoomScrollAdapter.notifyDataSetChanged();
                        }


                        // The whole raw response object is broadcast under Broadcast_id, whereas
                        // the creator branch sends only the video list.
                        BroadcastManager.getInstance(mContext).sendBroadcast(Broadcast_id, info[0]);
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else if (datafromType.equals("likelist")) {
            HttpUtil.getLikedVideos(user_id, page, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        List<VideoBean> list = new ArrayList<>();
                        if (page == 1) {
                            videoBeanList.clear();
                        }

                        // For liked videos, each element of info is a separate video JSON object
                        // rather than one wrapper object.
                        for (int i = 0; i < info.length; i++) {
                            VideoBean videoBean = JSON.parseObject(info[i], VideoBean.class);
                            list.add(videoBean);
                        }
                        videoBeanList.addAll(list);
                        if (mRoomScrollAdapter != null) {
                            mRoomScrollAdapter.notifyDataSetChanged();
                        }

                        // Only the newly fetched page is posted, not the accumulated list, so
                        // subscribers receive one page per event.
                        EventBus.getDefault().post(new LikeListDataChangeEvent(JSON.toJSONString(list)));
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else if (datafromType.equals("creator")) {
            HttpUtil.getMyVideos(user_id, page, new HttpCallback() {

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // Same response shape as the "myself" branch, parsed from info[0].
                        MyCreateVideoBean myCreateVideoBean = new Gson().fromJson(info[0], new TypeToken<MyCreateVideoBean>() {
                        }.getType());

                        List<VideoBean> video_list = myCreateVideoBean.getVideo_list();

                        if (page == 1) {
                            videoBeanList.clear();
                        }
                        videoBeanList.addAll(video_list);
                        if (mRoomScrollAdapter != null) {
                            mRoomScrollAdapter.notifyDataSetChanged();
                        }


                        // Unlike the "myself" branch, only the page's video list is serialised and
                        // broadcast.
                        BroadcastManager.getInstance(mContext).sendBroadcast(Broadcast_id, JSON.toJSONString(video_list));
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else if (datafromType.equals("search")) {
            HttpUtil.searchMedia(typeId, key, mPage, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        Gson gson = new Gson();
                        // The search response groups results by kind, and any group may be null or
                        // empty.
                        SearchResult searchResult = gson.fromJson(info[0], new TypeToken<SearchResult>() {
                        }.getType());

                        List<Object> listTemp = new ArrayList<>();
                        List<VideoBean> videoBeans = new ArrayList<>();
                        // Only short videos, converted through ListUtils.toVideoBean, become
                        // playable entries; skits, movies and lives are never added to
                        // videoBeanList.
                        if (searchResult.shortVideos != null && !searchResult.shortVideos.isEmpty()) {
                            listTemp.addAll(searchResult.shortVideos);
                            for (SearchShortVideoBean searchShortVideoBean : searchResult.shortVideos) {
                                videoBeans.add(ListUtils.toVideoBean(searchShortVideoBean));
                            }
                        }
                        if (searchResult.skitList != null && !searchResult.skitList.isEmpty()) {
                            listTemp.addAll(searchResult.skitList);
                        }
                        if (searchResult.movieList != null && !searchResult.movieList.isEmpty()) {
                            listTemp.addAll(searchResult.movieList);
                        }
                        if (searchResult.lives != null && !searchResult.lives.isEmpty()) {
                            listTemp.addAll(searchResult.lives);
                        }

                        if (page == 1) {
                            videoBeanList.clear();
                        }
                        videoBeanList.addAll(videoBeans);
                        if (mRoomScrollAdapter != null) {
                            mRoomScrollAdapter.notifyDataSetChanged();
                        }


                        // The full SearchResult is re-serialised and broadcast, all result kinds
                        // included. This branch shows no toast when the code is non-zero.
                        BroadcastManager.getInstance(mContext).sendBroadcast(Broadcast_id, JSON.toJSONString(searchResult));
                    }
                }
            });
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Sets the full-screen window flag through a helper, hiding the status bar for the player.
        ru.oleg543.utils.Window.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, content may extend into the short-edge display cutout.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The changed attributes only take effect once they are written back to the window.
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground; onResume restarts it through
        // the adapter.
        if (mRoomScrollAdapter != null) {
            mRoomScrollAdapter.pauseVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRoomScrollAdapter != null) {
            mRoomScrollAdapter.resumVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRoomScrollAdapter != null) {
            // clearCache runs before the adapter is nulled, and the null checks in the callbacks
            // and lifecycle methods depend on this field becoming null.
            mRoomScrollAdapter.clearCache();
            mRoomScrollAdapter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One 220 ms ChangeBounds transition serves both the shared-element enter and exit
        // animations.
        Transition transition = new ChangeBounds();
        transition.setDuration(220);
        getWindow().setSharedElementEnterTransition(transition);
        getWindow().setSharedElementExitTransition(transition);
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.trRoot).setVisibility(View.VISIBLE);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.white));
        // An alpha of 0 makes the white background fully transparent while the return transition
        // runs.
        colorDrawable.setAlpha(0x00);
        getWindow().setBackgroundDrawable(colorDrawable);
        // Finishing after the transition plays the shared-element exit animation instead of
        // closing at once.
        finishAfterTransition();
    }
}
