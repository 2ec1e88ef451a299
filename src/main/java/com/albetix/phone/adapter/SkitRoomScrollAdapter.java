/*
 * Drives a full-screen vertical video pager: the RecyclerView snaps one item per page, and each
 * position gets its own view type, so holders are never shared between positions and are kept in a
 * position-keyed Cache. A page becomes current on first bind, from the scroll listener, or after
 * an auto-scroll settles. Vh.onPageSelected then prepares players for that page and its two
 * neighbours, releases players two pages away and reports the current player to the
 * ActionListener. The scroll listener and the holders share mCurPosition and mCurrentIndex, while
 * a touch interceptor sets static scorllable flags on other classes from the swipe direction at
 * the first and last page. The RecyclerView must already have a LinearLayoutManager when the
 * adapter is attached.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.monitor.AndroidMonitorClientFactory;
import com.albetix.phone.R;
import com.albetix.phone.activity.SkitItemActivity;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.views.SkitNmcPlayPageViewHolder;
import com.albetix.phone.views.SkitNmcPlayViewHolder;
import com.albetix.phone.views.SkitPlayViewHolder;
import com.albetix.phone.views.VideoRoomPlayViewHolder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 短剧视频列表的竖向分页适配器
 */
public class SkitRoomScrollAdapter extends RecyclerView.Adapter<SkitRoomScrollAdapter.Vh> {
    /**
     * Parent passed to onCreateViewHolder by cacheItem and to each player created in
     * cachePlayViewHolderBy.
     */
    private RecyclerView attachedRecyclerView;
    public List<VideoBean> mList;
    private LayoutInflater mInflater;
    private ActionListener mActionListener;
    /**
     * Last position handed to Vh.onPageSelected; it stays -1 until the first selection, and the
     * playback controls below fall back to position 0 while it does.
     */
    private int mCurrentIndex = -1;
    private Cache cache = new Cache();
    /**
     * Position the scroll and touch logic treat as current; it starts at the constructor's index
     * and is also updated by onPageSelected, so a repeated scroll callback for the same page does
     * not reselect it.
     */
    private int mCurPosition;
    /**
     * Makes only the first onBindViewHolder call force a page selection; it is cleared right after
     * that call.
     */
    private boolean mFirstLoad;
    private LinearLayoutManager mLayoutManager;

    /**
     * Position-keyed store of holders, bounded at six by put's eviction; its remove, clearAll and
     * eviction paths release the holder's player before dropping the entry.
     */
    public class Cache {
        private static final int CACHE_SIZE = 6;

        /**
         * Access order is enabled but automatic eldest-entry removal is turned off, so put alone
         * decides which entry leaves, by key distance rather than by access order.
         */
        private Map<Integer, Vh> cachedItems = new LinkedHashMap<Integer, Vh>(CACHE_SIZE, 0.75f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<Integer, Vh> eldest) {
                return false;
            }
        };

        public boolean contains(int position) {
            return cachedItems.containsKey(position);
        }

        public Vh get(int position) {
            return cachedItems.get(position);
        }

        /**
         * Eviction only happens when the new key lies outside the cached range. For example, with
         * keys 3 to 8 cached, putting 9 drops 3 and putting 2 drops 8. Putting 5, or a key inside
         * a gap, evicts nothing, so the map can then exceed six entries.
         */
        public void put(int position, Vh item) {
            // 缓存已满时，释放离新位置最远一端的条目
            if (cachedItems.size() >= CACHE_SIZE) {
                if (position > Collections.max(cachedItems.keySet())) {
                    Integer key = Collections.min(cachedItems.keySet());
                    Vh videoHolderController = cachedItems.get(key);
                    if (videoHolderController != null && videoHolderController.mVideoPlayViewHolder != null) {
                        videoHolderController.mVideoPlayViewHolder.release();
                        videoHolderController.mVideoPlayViewHolder.removeFromParent();
                        videoHolderController.mVideoPlayViewHolder = null;
                    }
                    cachedItems.remove(key);
                } else if (position < Collections.min(cachedItems.keySet())) {
                    // Mirror case: the new key is below every cached key, so the highest key, the
                    // one farthest from it, is released and dropped.
                    Integer key = Collections.max(cachedItems.keySet());
                    Vh videoHolderController = cachedItems.get(key);
                    if (videoHolderController != null && videoHolderController.mVideoPlayViewHolder != null) {
                        videoHolderController.mVideoPlayViewHolder.release();
                        videoHolderController.mVideoPlayViewHolder.removeFromParent();
                        videoHolderController.mVideoPlayViewHolder = null;
                    }
                    cachedItems.remove(key);
                }
            }

            cachedItems.put(position, item);
        }

        /**
         * Releases and detaches the player before dropping the entry; a position not in the cache
         * is a no-op.
         */
        public void remove(int position) {
            Vh videoHolderController = cachedItems.get(position);
            if (videoHolderController != null && videoHolderController.mVideoPlayViewHolder != null) {
                videoHolderController.mVideoPlayViewHolder.release();
                videoHolderController.mVideoPlayViewHolder.removeFromParent();
                videoHolderController.mVideoPlayViewHolder = null;
            }
            cachedItems.remove(position);
        }

        public void clearAll() {
            for (Vh videoHolderController : cachedItems.values()) {
                if (videoHolderController != null && videoHolderController.mVideoPlayViewHolder != null) {
                    videoHolderController.mVideoPlayViewHolder.release();
                    videoHolderController.mVideoPlayViewHolder.removeFromParent();
                    videoHolderController.mVideoPlayViewHolder = null;
                }
            }
            cachedItems.clear();
        }

        /**
         * Unlike clearAll, this keeps every holder cached and only frees their players, so a later
         * onPageSelected can create new players on the same holders.
         */
        public void clearAllPlayer() {
            for (Vh videoHolderController : cachedItems.values()) {
                if (videoHolderController != null && videoHolderController.mVideoPlayViewHolder != null) {
                    videoHolderController.mVideoPlayViewHolder.release();
                    videoHolderController.mVideoPlayViewHolder.removeFromParent();
                    videoHolderController.mVideoPlayViewHolder = null;
                }
            }
        }
    }

    /**
     * Builds and caches a holder ahead of binding; out-of-range or already cached positions are
     * ignored. Passing position as the viewType matches getItemViewType, and marking the holder
     * non-recyclable keeps RecyclerView from handing it to another position.
     */
    private void cacheItem(int position) {
        if (position < 0 || position >= mList.size() || cache.contains(position)) {
            return;
        }
        Vh controller = onCreateViewHolder(attachedRecyclerView, position);
        controller.setIsRecyclable(false);
        controller.setData(mList.get(position), position);
        cache.put(position, controller);
    }

    /**
     * index is the page to open on; onAttachedToRecyclerView scrolls to it when it is greater than
     * zero.
     */
    public SkitRoomScrollAdapter(Context context, RecyclerView attachedRecyclerView, List<VideoBean> list, int index) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mCurPosition = index;
        mFirstLoad = true;
        this.attachedRecyclerView = attachedRecyclerView;
    }

    /**
     * Only triggers a full rebind; item data is always read from mList, so that shared list must
     * already contain the new items.
     */
    public void addList(List<VideoBean> list) {
        notifyDataSetChanged();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Returning the position makes every item its own type, which is how onCreateViewHolder learns
     * the position and can return that position's cached holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * When a caller sets this, the next settled scroll (idle state or a zero-delta onScrolled)
     * frees all cached players, clears this flag and reselects the page of the first attached
     * child.
     */
    public boolean isAutoScroll;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager to be set on the RecyclerView before the adapter
        // is attached.
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLayoutManager.setInitialPrefetchItemCount(5);
        // Position 0 needs no scroll because the list already starts there.
        if (mCurPosition > 0) {
            recyclerView.scrollToPosition(mCurPosition);
        }
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            private float startY;
            private boolean isScrollingUp;

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            // Only observes gestures and always returns false, so the list keeps handling its own
            // scrolling. On each move it compares the current Y with the down Y. At the last page
            // an upward swipe, and at the first page a downward swipe, sets the SkitItemActivity
            // and SkitPlayViewHolder flags true and the SkitNmcPlayPageViewHolder flag false;
            // every other case does the reverse. With a single item the last-page branch wins,
            // since position 0 is also size - 1.
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = e.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 在这里，通过检查移动的Y值来判断是否向下滑动
                        SkitItemActivity.scorllable = false;
                        SkitPlayViewHolder.scorllable = false;
                        // Y grows downwards on screen, so a smaller Y than at ACTION_DOWN means
                        // the finger moved up.
                        isScrollingUp = e.getY() < startY; // 如果新的Y值小于开始的Y值，则说明是往上滑动
                        if (mCurPosition == mList.size() - 1) {
                            if (isScrollingUp) {
                                SkitItemActivity.scorllable = true;
                                SkitPlayViewHolder.scorllable = true;
                                SkitNmcPlayPageViewHolder.scorllable = false;
                            } else {
                                SkitItemActivity.scorllable = false;
                                SkitPlayViewHolder.scorllable = false;
                                SkitNmcPlayPageViewHolder.scorllable = true;
                            }
                        } else if (mCurPosition == 0) {
                            if (isScrollingUp) {
                                SkitItemActivity.scorllable = false;
                                SkitPlayViewHolder.scorllable = false;
                                SkitNmcPlayPageViewHolder.scorllable = true;
                            } else {
                                SkitItemActivity.scorllable = true;
                                SkitPlayViewHolder.scorllable = true;
                                SkitNmcPlayPageViewHolder.scorllable = false;
                            }
                        } else {
                            SkitItemActivity.scorllable = false;
                            SkitPlayViewHolder.scorllable = false;
                            SkitNmcPlayPageViewHolder.scorllable = true;
                        }
                        break;
                }
                return false;
            }
        });
        // Makes flings settle on exactly one item per page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Decides the current page from the first attached child's top offset while the
                // scroll is still moving, rather than waiting for it to end.
                if (dy != 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        View itemView = layoutManager.getChildAt(0);
                        if (itemView != null) {
                            int position = recyclerView.getChildAdapterPosition(itemView);
                            int topThreshold = itemView.getTop();
                            int height = itemView.getHeight();

                            if (dy > 0) {
                                // Forward scroll: once the first child is at least 95% off screen,
                                // the next position becomes current; with a 2000-pixel item that
                                // happens when its top reaches -1900.
                                if (topThreshold <= -height * 0.95) {
                                    position = position + 1;
                                    // The item-count check stops the last page from advancing past
                                    // the end, and comparing with mCurPosition keeps repeated
                                    // callbacks from reselecting the same page.
                                    if (position != mCurPosition && position < recyclerView.getAdapter().getItemCount()) {
                                        mCurPosition = position;
                                        int finalPosition = position;
                                        Vh vh = (Vh) recyclerView.findViewHolderForAdapterPosition(mCurPosition);
                                        if (vh != null) {
                                            // The holder is looked up now but selected 50 ms
                                            // later; the position goes through finalPosition
                                            // because position is reassigned above and a lambda
                                            // may only capture effectively final locals.
                                            recyclerView.postDelayed(() -> vh.onPageSelected(false, finalPosition), 50);
                                        }
                                    }
                                }
                            } else if (dy < 0) {
                                // Backward scroll: the first child becomes current once at most 5%
                                // of it is hidden, so for a 2000-pixel item its top must be -100
                                // or greater.
                                if (topThreshold >= -height * 0.05) {
                                    if (position != mCurPosition) {
                                        mCurPosition = position;
                                        int finalPosition = position;
                                        Vh vh = (Vh) recyclerView.findViewHolderForAdapterPosition(mCurPosition);
                                        if (vh != null) {
                                            recyclerView.postDelayed(() -> vh.onPageSelected(false, finalPosition), 50);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (dy == 0 && dx == 0) {
                    // RecyclerView also calls onScrolled with zero deltas after a layout changes
                    // the visible range, so a programmatic jump is settled here too, and the new
                    // page is selected at once with selected false.
                    if (isAutoScroll) {
                        isAutoScroll = false;
                        cache.clearAllPlayer();
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            View itemView = layoutManager.getChildAt(0);
                            if (itemView != null) {
                                int position = recyclerView.getChildAdapterPosition(itemView);
                                if (position != mCurPosition) {
                                    mCurPosition = position;
                                    Vh vh = (Vh) recyclerView.findViewHolderForAdapterPosition(mCurPosition);
                                    if (vh != null) {
                                        vh.onPageSelected(false, position);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // After an auto-scroll comes to rest, every cached player is freed and the
                        // first attached child's page is selected with selected true; when
                        // isAutoScroll is false, reaching idle does nothing.
                        if (isAutoScroll) {
                            isAutoScroll = false;
                            cache.clearAllPlayer();
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            if (layoutManager != null) {
                                View itemView = layoutManager.getChildAt(0);
                                if (itemView != null) {
                                    int position = recyclerView.getChildAdapterPosition(itemView);
                                    if (position != mCurPosition) {
                                        mCurPosition = position;
                                        Vh vh = (Vh) recyclerView.findViewHolderForAdapterPosition(mCurPosition);
                                        if (vh != null) {
                                            vh.onPageSelected(true, position);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Binding only stores the item and caches the holder; players are created by page selection,
     * not here.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh vh, @SuppressLint("RecyclerView") int position) {
        if (position >= mList.size() || position < 0) {
            return;
        }
        vh.setData(mList.get(position), position);
        // Keeps the first holder seen for a position, so a later bind never replaces a cached
        // holder.
        if (cache.get(position) == null) {
            cache.put(position, vh);
        }
        // Whichever position is bound first gets a forced selection, which creates players for the
        // opening page and its neighbours without any scroll event.
        if (mFirstLoad) {
            vh.onPageSelected(true, position);
            mFirstLoad = false;
        }
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 即列表位置，优先复用已缓存的条目
        if (cache != null && cache.contains(viewType)) {
            return cache.get(viewType);
        }
        // A new holder is non-recyclable for the same reason as in cacheItem, and it enters the
        // cache only when it is bound.
        Vh vh = new Vh(mInflater.inflate(R.layout.item_live_room, parent, false));
        vh.setIsRecyclable(false);
        return vh;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull Vh holder) {
        holder.onPageOutWindow();
    }

    /**
     * On any message delivered on the main looper, this re-enables the SkitItemActivity and
     * SkitPlayViewHolder flags; it ignores the message content and leaves the
     * SkitNmcPlayPageViewHolder flag as it is.
     */
    private Handler scorllableTimeDelay = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SkitItemActivity.scorllable = true;
            SkitPlayViewHolder.scorllable = true;
        }
    };

    /**
     * 列表项ViewHolder，持有当前条目的播放器
     */
    public class Vh extends RecyclerView.ViewHolder {
        ViewGroup mContainer;
        /**
         * Null whenever this holder has no player; every release path in this file sets it back to
         * null after release and removeFromParent.
         */
        private VideoRoomPlayViewHolder mVideoPlayViewHolder;
        VideoBean mVideoBean;

        public Vh(View itemView) {
            super(itemView);
            // mContainer is what the ActionListener receives as the container, separate from the
            // play_container the player is placed in.
            mContainer = itemView.findViewById(R.id.container);
        }

        public void setData(VideoBean videoBean, int position) {
            mVideoBean = videoBean;
        }

        /**
         * A call with selected false for the page already current returns at once; selected true
         * forces the full work again.
         */
        public void onPageSelected(boolean selected, int position) {
            if (mCurrentIndex == position && !selected) {
                return;
            }
            mCurrentIndex = position;
            mCurPosition = position;
            try {
                // Players two pages away are released and their holders dropped from the cache; a
                // holder at that distance that has no player stays cached.
                if (cache.get(position - 2) != null) {
                    if (cache.get(position - 2).mVideoPlayViewHolder != null) {
                        cache.get(position - 2).mVideoPlayViewHolder.release();
                        cache.get(position - 2).mVideoPlayViewHolder.removeFromParent();
                        cache.get(position - 2).mVideoPlayViewHolder = null;
                        cache.remove(position - 2);
                    }
                }
                if (cache.get(position + 2) != null) {
                    if (cache.get(position + 2).mVideoPlayViewHolder != null) {
                        cache.get(position + 2).mVideoPlayViewHolder.release();
                        cache.get(position + 2).mVideoPlayViewHolder.removeFromParent();
                        cache.get(position + 2).mVideoPlayViewHolder = null;
                        cache.remove(position + 2);
                    }
                }
                // Example for position 5: the holders at 4 and 6 get players prepared with alpha 0
                // and are paused, while 5 gets one prepared with alpha 1 that is not paused. A
                // missing neighbour, as at either end of the list, is skipped.
                Vh preVh = cache.get(position - 1);
                Vh nextVh = cache.get(position + 1);
                cachePlayViewHolderBy(preVh, position - 1, false, 0);
                cachePlayViewHolderBy(this, position, false, 1);
                cachePlayViewHolderBy(nextVh, position + 1, false, 0);
                // The listener receives the current holder's player, which may have existed before
                // this call and so was not prepared again here.
                if (mActionListener != null && mVideoBean != null) {
                    mActionListener.onPageSelected(mVideoBean, mContainer, selected, position, mVideoPlayViewHolder);
                }
            } catch (Exception e) {
                Log.e("SkitRoomScrollAdapter", "onPageSelected error at position " + position, e);
            }
        }

        public void onPageOutWindow() {
        }

        /**
         * Creates a player only when the holder has none, placing it in play_container and
         * preparing it with the given alpha. Any holder given alpha 0 is paused, whether its
         * player is new or old, so a former current page is paused when it becomes a neighbour.
         */
        public void cachePlayViewHolderBy(Vh vh, int position, boolean selected, float alpha) {
            if (vh != null) {
                try {
                    if (vh.mVideoPlayViewHolder == null) {
                        vh.mVideoPlayViewHolder = new SkitNmcPlayViewHolder(attachedRecyclerView, vh.itemView.getContext(), vh.itemView.findViewById(R.id.play_container));
                        vh.mVideoPlayViewHolder.addToParent();
                        vh.mVideoPlayViewHolder.prePlayVideo(vh.mVideoBean, position, alpha, false);
                    }
                    if (vh.mVideoPlayViewHolder != null && alpha == 0) {
                        vh.mVideoPlayViewHolder.pausePlay();
                    }
                } catch (Exception e) {
                    Log.e(AndroidMonitorClientFactory.TAG, "cachePlayViewHolderBy error at position " + position, e);
                }
            }
        }
    }

    /**
     * Host hooks: onPageSelected receives each newly current page together with its container and
     * player.
     */
    public interface ActionListener {
        void onPageSelected(VideoBean videoBean, ViewGroup bofangContainer, boolean selected, int position, VideoRoomPlayViewHolder mVideoPlayViewHolder);
        void onPageOutWindow(String vid);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * pauseVideo, resumVideo and playVideo all act on the cached holder at the current index, use
     * position 0 before any selection, and return quietly when no holder is cached there.
     */
    public void pauseVideo() {
        Vh videoHolderController = cache.get(getCurrentIndex() == -1 ? 0 : getCurrentIndex());
        if (videoHolderController == null) {
            return;
        }
        if (videoHolderController.mVideoPlayViewHolder == null) {
            return;
        }
        videoHolderController.mVideoPlayViewHolder.pausePlay();
    }

    /**
     * A holder that has a player is resumed; otherwise control passes to onPageSelected with
     * selected false for the current index.
     */
    public void resumVideo() {
        Vh videoHolderController = cache.get(getCurrentIndex() == -1 ? 0 : getCurrentIndex());
        if (videoHolderController == null) {
            return;
        }
        if (videoHolderController.mVideoPlayViewHolder == null) {
            videoHolderController.onPageSelected(false, getCurrentIndex());
            return;
        }
        videoHolderController.mVideoPlayViewHolder.resumePlay();
    }

    public void playVideo() {
        Vh videoHolderController = cache.get(getCurrentIndex() == -1 ? 0 : getCurrentIndex());
        if (videoHolderController == null) {
            return;
        }
        if (videoHolderController.mVideoPlayViewHolder == null) {
            videoHolderController.onPageSelected(false, getCurrentIndex());
            return;
        }
        videoHolderController.mVideoPlayViewHolder.play();
    }

    /**
     * Frees every cached player and empties the cache, so later lookups by view type find nothing
     * and onCreateViewHolder inflates fresh holders.
     */
    public void releaseMemory() {
        if (cache != null) {
            cache.clearAll();
        }
    }
}
