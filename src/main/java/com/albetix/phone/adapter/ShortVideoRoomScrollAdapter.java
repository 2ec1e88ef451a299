/*
 * Shows a vertical, page-by-page feed of VideoBean items in a RecyclerView, where each page gets
 * its own view type so that its holder can be kept in a small position-keyed Cache and reused
 * instead of recycled. A scroll listener decides which page counts as current and calls
 * Vh.onPageSelected on it. That call frees the players two pages away, prepares players for the
 * current page and its two neighbours, and rebuilds the single shared live player when the page is
 * a live one. The play, pause and resume methods act on the holder at the current index and on
 * that shared live player, and releaseMemory tears both down.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.views.ShortLiveNmcPlayViewHolder;
import com.albetix.phone.views.ShortVideoNmcPlayViewHolder;
import com.albetix.phone.views.VideoRoomPlayViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShortVideoRoomScrollAdapter extends RecyclerView.Adapter<ShortVideoRoomScrollAdapter.Vh> {
    private static final int MESSAGE_WHAT = 100;
    /**
     * Position-keyed holders, each with its own player; releaseMemory sets this to null.
     */
    private Cache cache = new Cache();
    private LayoutInflater mInflater;
    /**
     * Backing items, read directly by binding and by item counts, and appended to by addList.
     */
    public List<VideoBean> mList;
    /**
     * True until the first bind, which uses it to select the first page itself; it is also passed
     * to prePlayVideo.
     */
    public boolean mFirstLoad;
    /**
     * Position the scroll listener last treated as current; it starts at the constructor's
     * position and blocks repeated selection of the same page while scrolling.
     */
    private int mCurPosition;
    private List<VideoBean> mBeanList;
    private ActionListener mActionListener;
    /**
     * Position last selected through Vh.onPageSelected, or -1 before any selection; the play
     * controls and clearCache read it.
     */
    private int mCurrentIndex = -1;
    /**
     * One adapter-wide player for live pages, released and recreated on each selection instead of
     * being stored on a holder.
     */
    private VideoRoomPlayViewHolder shortLiveNmcPlayViewHolder;
    /**
     * Set from outside before a programmatic scroll; the idle-state handler selects the landed
     * page once and then clears it.
     */
    public boolean isAutoScroll = false;
    private int mViewHolderType;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView attachedRecyclerView;

    /**
     * The RecyclerView is kept so player holders can be given it and setScorllPage can post to it.
     */
    public ShortVideoRoomScrollAdapter(Context context, RecyclerView recyclerView, List<VideoBean> list, int
            position, int viewHolderType) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mCurPosition = position;
        mFirstLoad = true;
        mViewHolderType = viewHolderType;
        attachedRecyclerView = recyclerView;
    }
    /**
     * Builds a non-recyclable holder for a position, using the position as the view type, and
     * stores it unless that position is already cached; out-of-range positions are ignored.
     */
    private void cacheItem(int position) {
        if (position >= 0 && position < mList.size()) {
            if (!cache.contains(position)) {
                Vh pageViewHolder = onCreateViewHolder(attachedRecyclerView, position);
                pageViewHolder.setIsRecyclable(false);
                pageViewHolder.setData(mList.get(position), position);
                cache.put(position,pageViewHolder);
            }
        }
    }

    /**
     * Appends without copying and refreshes everything; since the view type is the position, the
     * pages already shown keep their types and cached holders.
     */
    public void addList(List<VideoBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Holds page holders by adapter position, so that pages near the current one keep their
     * players between scrolls.
     */
    public class Cache {
        public static final int CACHE_SIZE = 5;
        /**
         * Access order is set and automatic eviction is turned off, so entries leave only through
         * put, remove or clearAll.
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
         * Frees the page's player, if any, and drops the holder, so a later bind of that position
         * builds a new one.
         */
        public void remove(int position) {
            Integer key = position;
            Vh cachePageVh = cachedItems.get(key);
            if (cachePageVh != null) {
                if (cachePageVh.mVideoPlayViewHolder != null) {
                    cachePageVh.mVideoPlayViewHolder.release();
                    cachePageVh.mVideoPlayViewHolder.removeFromParent();
                    cachePageVh.mVideoPlayViewHolder  = null;
                }
                cachedItems.remove(key);
            }
        }

        /**
         * Frees only the player and keeps the holder cached, so the page can get a new player when
         * it is selected again.
         */
        public void removeLayer(int position) {
            Integer key = position;
            Vh cachePageVh = cachedItems.get(key);
            if (cachePageVh != null) {
                if (cachePageVh.mVideoPlayViewHolder != null) {
                    cachePageVh.mVideoPlayViewHolder.release();
                    cachePageVh.mVideoPlayViewHolder.removeFromParent();
                    cachePageVh.mVideoPlayViewHolder  = null;
                }
            }
        }

        /**
         * Once 5 or more entries exist, it evicts from the end farthest from the new position:
         * with keys 3 to 7, putting 8 evicts 3 and putting 2 evicts 7. A position inside the
         * cached range, such as 5 with keys {3,4,6,7,9}, evicts nothing, so the map can grow past
         * CACHE_SIZE.
         */
        public void put(int position, Vh pageViewHolder) {
            if (cachedItems.size() >= CACHE_SIZE ) {
                Integer key ;
                Vh removePageVh;
                if( position > Collections.max(cachedItems.keySet())) {
                    key = Collections.min(cachedItems.keySet());
                    removePageVh = cachedItems.get(key);
                    if(removePageVh!=null){
                        if (removePageVh.mVideoPlayViewHolder != null) {
                            removePageVh.mVideoPlayViewHolder.release();
                            removePageVh.mVideoPlayViewHolder.removeFromParent();
                            removePageVh.mVideoPlayViewHolder = null;
                        }
                    }
                    cachedItems.remove(key);
                } else if ( position < Collections.min(cachedItems.keySet())){
                    key = Collections.max(cachedItems.keySet());
                    removePageVh = cachedItems.get(key);
                    if(removePageVh!=null){
                        if (removePageVh.mVideoPlayViewHolder != null) {
                            removePageVh.mVideoPlayViewHolder.release();
                            removePageVh.mVideoPlayViewHolder.removeFromParent();
                            removePageVh.mVideoPlayViewHolder = null;
                        }
                    }
                    cachedItems.remove(key);
                }
            }
            // Replaces any holder already stored at this position without releasing its player.
            cachedItems.put(position, pageViewHolder);
        }
        /**
         * Releases every player first and then empties the map, leaving no holder that still owns
         * a player.
         */
        public void clearAll() {
            for (Vh pageViewHolder : cachedItems.values()) {
                if (pageViewHolder.mVideoPlayViewHolder != null) {
                    pageViewHolder.mVideoPlayViewHolder.release();
                    pageViewHolder.mVideoPlayViewHolder.removeFromParent();
                    pageViewHolder.mVideoPlayViewHolder  = null;
                }
            }
            cachedItems.clear();
        }
        /**
         * Same release as clearAll but keeps the holders, so their positions stay cached without
         * players.
         */
        public void clearAllPlayer() {
            for (Vh pageViewHolder : cachedItems.values()) {
                if (pageViewHolder.mVideoPlayViewHolder != null) {
                    pageViewHolder.mVideoPlayViewHolder.release();
                    pageViewHolder.mVideoPlayViewHolder.removeFromParent();
                    pageViewHolder.mVideoPlayViewHolder  = null;
                }
            }
        }
    }
    /**
     * Releases the players of every cached page except the current index and keeps all holders.
     * The keys are copied into a list first so the map is not changed while it is being iterated.
     */
    public void clearCache() {
        Set<Integer> keys = cache.cachedItems.keySet();
        Iterator<Integer> iterator = keys.iterator();
        ArrayList<Integer> removeList = new ArrayList<>();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            if (key == getCurrentIndex()) {
                continue;
            }
            removeList.add(key);
        }
        for (Integer removeIndex : removeList) {
            cache.removeLayer(removeIndex);
        }
    }
    /**
     * Frees all cached players and holders, then the shared live player.
     */
    public void clearCacheAll() {
        Set<Integer> keys = cache.cachedItems.keySet();
        cache.clearAll();
        Iterator<Integer> iterator = keys.iterator();
        ArrayList<Integer> removeList = new ArrayList<>();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            removeList.add(key);
        }
        for (Integer removeIndex : removeList) {
            cache.removeLayer(removeIndex);
        }
        if (shortLiveNmcPlayViewHolder != null){
            shortLiveNmcPlayViewHolder.release();
            shortLiveNmcPlayViewHolder = null;
        }
    }

    /**
     * Each position gets its own view type, so RecyclerView never hands one page's holder to
     * another, and onCreateViewHolder receives the position to look up in the cache.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (cache != null && cache.contains(viewType)) {
            return cache.get(viewType);
        }
        Vh pageViewHolder = new Vh(mInflater.inflate(R.layout.item_live_room, parent, false));
        // Holders are never recycled, since they own players and are shared with the cache.
        pageViewHolder.setIsRecyclable(false);
        return pageViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder,@SuppressLint("RecyclerView") int position) {
        // Registers the bound holder under its position if none is cached there, then updates its
        // item; the first bind selects its own page because no scroll event fires before the first
        // page is shown.
        if (position >= 0 && position < mList.size()) {
            if(cache.get(position)==null){
                cache.put(position,holder);
            }
            holder.setData(mList.get(position), position);
            if (mFirstLoad) {
                // isInit true forces the selection even if mCurrentIndex already equals the
                // position; mFirstLoad is still true here and reaches prePlayVideo.
                holder.onPageSelected(true, position);
                mFirstLoad = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull Vh holder) {
        // Sends the watch time of the page that left the screen.
        holder.onPageOutWindow();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Requires a LinearLayoutManager set before the adapter is attached; any other manager
        // fails the cast.
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLayoutManager.setInitialPrefetchItemCount(5);
        if (mCurPosition >= 0) {
            // Jumps straight to the starting page; selection then comes from the first bind or the
            // scroll listener.
            recyclerView.scrollToPosition(mCurPosition);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // After a programmatic scroll settles, the top child is taken as the landed page
                // and selected with isInit true, unless the listener already recorded it as
                // current.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(isAutoScroll){
                        isAutoScroll = false;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            View itemView1 = layoutManager.getChildAt(0);
                            if (itemView1 != null) {
                                int firstVisiblePosition = recyclerView.getChildAdapterPosition(itemView1);
                                if (firstVisiblePosition != mCurPosition ) {
                                    mCurPosition = firstVisiblePosition;
                                    RecyclerView.ViewHolder pageViewHolder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
                                    if (pageViewHolder instanceof Vh) {
                                        Vh itemViewHolder = (Vh) recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
                                        if (itemViewHolder != null) {
                                            itemViewHolder.onPageSelected(true, firstVisiblePosition);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Selection is decided from the first laid-out child's offset against its height
                // while the list moves vertically.
                if (dy != 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        View itemView = layoutManager.getChildAt(0);
                        if (itemView != null) {
                            int firstVisiblePosition = recyclerView.getChildAdapterPosition(itemView);
                            int y = itemView.getTop();
                            int height = itemView.getHeight();
                            int recyclerViewHeight = recyclerView.getHeight();
                            if (dy > 0) {
                                // the next page counts as selected once 98% of the top page has scrolled away
                                if (y <= -height * 0.98) {
                                    firstVisiblePosition += 1;
                                    // The upper bound keeps the increment from pointing past the
                                    // last item.
                                    if (firstVisiblePosition != mCurPosition && firstVisiblePosition < recyclerView.getAdapter().getItemCount()) {
                                        mCurPosition = firstVisiblePosition;
                                        Vh pageViewHolder = (Vh) recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
                                        if (pageViewHolder != null) {
                                            int nextPosition = firstVisiblePosition;
                                            // Selection runs 15 ms later, outside the scroll
                                            // callback, with isInit false so a page already
                                            // selected is skipped.
                                            recyclerView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (recyclerView != null) {
                                                        pageViewHolder.onPageSelected(false, nextPosition);
                                                    }
                                                }
                                            }, 15);
                                        }
                                    }
                                }
                            } else if (dy < 0) {
                                // Scrolling up selects the top child once it is within 2% of its
                                // height of the top; with 2000-pixel pages, a top of -30 passes
                                // the -40 limit.
                                if (y >= -height * 0.02) {
                                    if (firstVisiblePosition != mCurPosition) {
                                        mCurPosition = firstVisiblePosition;
                                        Vh pageViewHolder = (Vh) recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
                                        if (pageViewHolder != null) {
                                            int nextPosition = firstVisiblePosition;
                                            recyclerView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (recyclerView != null) {
                                                        pageViewHolder.onPageSelected(false, nextPosition);
                                                    }
                                                }
                                            }, 15);
                                        }
                                    }
                                }
                            }else if (dy == 0 && dx == 0) {
                                if(isAutoScroll){
                                    isAutoScroll = false;
                                    cache.clearAllPlayer();
                                    if (firstVisiblePosition != mCurPosition ) {
                                        mCurPosition = firstVisiblePosition;
                                        SkitRoomScrollAdapter.Vh itemViewHolder = (SkitRoomScrollAdapter.Vh) recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
                                        if (itemViewHolder != null) {
                                            itemViewHolder.onPageSelected(false, firstVisiblePosition);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * One full-screen page; it holds the item and the player, and stamps the time it became
     * current for watch-time reports.
     */
    public class Vh extends RecyclerView.ViewHolder {
        ViewGroup mContainer;
        public VideoRoomPlayViewHolder mVideoPlayViewHolder;
        VideoBean mVideoBean;
        /**
         * Seconds since the epoch when this page was last prepared as current; 0 until then.
         */
        long seconds;

        public Vh(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.container);
        }
        /**
         * Creates, adds and prepares a player on the given holder when it has none and its item is
         * not exactly "live", since live pages use the shared player. A short-video player is
         * paused right after, whether new or existing; playback starts elsewhere. Only a positive
         * percent, given to the current page, stamps the start time. Any exception while preparing
         * is swallowed, so a page may be left without a player.
         */
        public void cachePlayViewHolderBy(Vh pageViewHolder, int index, boolean isCurrent, float percent) {
            if (percent > 0) {
                pageViewHolder.seconds = System.currentTimeMillis() / 1000;
            }
            if (pageViewHolder == null) {
                return;
            }
            try {
                if (pageViewHolder.mVideoPlayViewHolder == null && pageViewHolder.mVideoBean != null && (pageViewHolder.mVideoBean.getVideo_Type() == null || !pageViewHolder.mVideoBean.getVideo_Type().equals("live"))) {
                    pageViewHolder.mVideoPlayViewHolder = createViewHolder(pageViewHolder.mVideoBean, pageViewHolder.itemView.getContext(), pageViewHolder.itemView.findViewById(R.id.play_container));
                    pageViewHolder.mVideoPlayViewHolder.addToParent();
                    pageViewHolder.mVideoPlayViewHolder.prePlayVideo(pageViewHolder.mVideoBean, index, percent, mFirstLoad);
                }
                if (pageViewHolder.mVideoPlayViewHolder instanceof ShortVideoNmcPlayViewHolder) {
                    pageViewHolder.mVideoPlayViewHolder.pausePlay();
                }
            } catch (Exception e) {
                // failures while preparing the player are ignored
            }
        }

        /**
         * Only the item is stored; the position is not used and no player is built until the page
         * is selected.
         */
        public void setData(VideoBean videoBean, int position) {
            mVideoBean = videoBean;
        }

        /**
         * Picks the player by item type: exactly "live" gets a live player, anything else, null
         * included, a short-video player tied to the list and the adapter's holder type.
         */
        public VideoRoomPlayViewHolder createViewHolder(VideoBean videoBean, Context context, ViewGroup parentView) {
            if (videoBean.getVideo_Type() != null && videoBean.getVideo_Type().equals("live")) {
                return new ShortLiveNmcPlayViewHolder(context, parentView);
            } else {
                return new ShortVideoNmcPlayViewHolder(attachedRecyclerView,context, parentView, videoBean, mViewHolderType);
            }
        }
        /**
         * Reports the seconds since the page was stamped as current. An unstamped page (seconds
         * still 0) gives the current epoch seconds, far over the limit, so nothing is sent for
         * pages that were never selected. The server response is not used.
         */
        public void onPageOutWindow() {
            int time = (int) (System.currentTimeMillis() / 1000 - seconds);
            if (time > 100000000) {
                return;
            }
            HttpUtil.playEndVideo(mVideoBean.getId(), time, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {

                }

                @Override
                public void onError() {
                    super.onError();
                }
            });
        }

        /**
         * Makes this page current. It frees the players two positions away and drops those holders
         * from the cache, readies players for this page and the pages just before and after it,
         * and rebuilds the shared live player for live pages. The listener is told last, in a
         * separate try, so a failure in the player steps does not stop it.
         */
        public void onPageSelected(boolean isInit, int position) {
            // A repeat selection of the current index is ignored unless isInit forces it, as in
            // the first bind, idle landing and setScorllPage.
            if (mCurrentIndex == position && !isInit) {
                return;
            }
            mCurrentIndex = position;
            try {
                // Only pages exactly two away are freed; with the cache limit of 5, that keeps
                // live players on at most three pages.
                Vh removeViewHolderOrigin = cache.get(position-2);
                if (removeViewHolderOrigin != null) {
                    if (removeViewHolderOrigin.mVideoPlayViewHolder instanceof ShortLiveNmcPlayViewHolder) {
                        removeViewHolderOrigin.mVideoPlayViewHolder.release();
                        removeViewHolderOrigin.mVideoPlayViewHolder.removeFromParent();
                        removeViewHolderOrigin.mVideoPlayViewHolder = null;
                        cache.remove(position-2);
                    } else if (removeViewHolderOrigin.mVideoPlayViewHolder instanceof ShortVideoNmcPlayViewHolder) {
                        removeViewHolderOrigin.mVideoPlayViewHolder.pausePlay();
                        removeViewHolderOrigin.mVideoPlayViewHolder.release();
                        removeViewHolderOrigin.mVideoPlayViewHolder.removeFromParent();
                        removeViewHolderOrigin.mVideoPlayViewHolder = null;
                        cache.remove(position - 2);
                    }
                }
                Vh removeViewHolder = cache.get(position + 2);
                if (removeViewHolder != null) {
                    if (removeViewHolder.mVideoPlayViewHolder instanceof ShortLiveNmcPlayViewHolder) {
                        removeViewHolder.mVideoPlayViewHolder.release();
                        removeViewHolder.mVideoPlayViewHolder.removeFromParent();
                        removeViewHolder.mVideoPlayViewHolder = null;
                        cache.remove(position+2);
                    } else if (removeViewHolder.mVideoPlayViewHolder instanceof ShortVideoNmcPlayViewHolder) {
                        removeViewHolder.mVideoPlayViewHolder.pausePlay();
                        removeViewHolder.mVideoPlayViewHolder.release();
                        removeViewHolder.mVideoPlayViewHolder.removeFromParent();
                        removeViewHolder.mVideoPlayViewHolder = null;
                        cache.remove(position + 2);
                    }
                }

                // Neighbours are read from the cache before this page is prepared; a missing
                // neighbour gets no player.
                Vh prePageHolder = cache.get(position - 1);
                Vh lastPageHolder = cache.get(position + 1);
                // The current page gets percent 1.0, which stamps its start time; neighbours get
                // 0.0 and are prepared without it.
                cachePlayViewHolderBy(this, position, false, 1.0f);
                cachePlayViewHolderBy(prePageHolder, position - 1, false, 0.0f);
                cachePlayViewHolderBy(lastPageHolder, position + 1, false, 0.0f);
                // The previous live player is always released, even when moving to a non-live
                // page, so at most one live stream exists.
                if (shortLiveNmcPlayViewHolder != null) {
                    shortLiveNmcPlayViewHolder.release();
                    shortLiveNmcPlayViewHolder.removeFromParent();
                    shortLiveNmcPlayViewHolder = null;
                }
                String type = mVideoBean.getVideo_Type();
                // The test here is contains, while createViewHolder tests equality, so a type that
                // contains "live" but is not exactly it gets a short-video player in this field.
                if (type != null && type.contains("live")) {
                    shortLiveNmcPlayViewHolder = createViewHolder(mVideoBean, itemView.getContext(), itemView.findViewById(R.id.play_container));
                    shortLiveNmcPlayViewHolder.addToParent();
                    shortLiveNmcPlayViewHolder.prePlayVideo(mVideoBean, position, 1.0f, mFirstLoad);
                }
            } catch (Exception e) {
            }

            try {
                if (mActionListener != null && null != mVideoBean) {
                    // For live pages the holder's own player field is not set by
                    // cachePlayViewHolderBy, so the live stream is not the player passed here.
                    mActionListener.onPageSelected(mVideoBean, mContainer, isInit, position, mVideoPlayViewHolder);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes through only when the shared player is a live player.
     */
    public void pausePageChangePlay() {
        if (shortLiveNmcPlayViewHolder != null && shortLiveNmcPlayViewHolder instanceof ShortLiveNmcPlayViewHolder){
            ((ShortLiveNmcPlayViewHolder)shortLiveNmcPlayViewHolder).pausePageChangePlay();
        }
    }
    public void resumePageChangePlay() {
        if (shortLiveNmcPlayViewHolder != null && shortLiveNmcPlayViewHolder instanceof ShortLiveNmcPlayViewHolder){
            ((ShortLiveNmcPlayViewHolder)shortLiveNmcPlayViewHolder).resumePageChangePlay();
        }
    }
    /**
     * Uses slot 0 when nothing has been selected yet. A holder without a player is selected again
     * to build one; otherwise its player plays. The shared live player plays as well.
     */
    public void playVideo() {
        Vh cachePlayViewHolder = cache.get(getCurrentIndex() == -1 ? 0 : getCurrentIndex());
        if (cachePlayViewHolder != null) {
            if (cachePlayViewHolder.mVideoPlayViewHolder == null) {
                cachePlayViewHolder.onPageSelected(false, getCurrentIndex());
            } else {
                cachePlayViewHolder.mVideoPlayViewHolder.play();
            }
        }
        if (shortLiveNmcPlayViewHolder != null) {
            shortLiveNmcPlayViewHolder.play();
        }
    }
    /**
     * Pauses the current page's player and the shared live player; unlike play and resume it never
     * builds players.
     */
    public void pauseVideo() {
        Vh cachePlayViewHolder = cache.get(getCurrentIndex() == -1 ? 0 : getCurrentIndex());
        if (cachePlayViewHolder != null) {
            if (cachePlayViewHolder.mVideoPlayViewHolder != null) {
                cachePlayViewHolder.mVideoPlayViewHolder.pausePlay();
            }
        }
        if (shortLiveNmcPlayViewHolder != null) {
            shortLiveNmcPlayViewHolder.pausePlay();
        }
    }
    /**
     * Same lookup as playVideo, but existing players resume rather than play.
     */
    public void resumVideo() {
        Vh cachePlayViewHolder = cache.get(getCurrentIndex() == -1 ? 0 : getCurrentIndex());
        if (cachePlayViewHolder != null) {
            if (cachePlayViewHolder.mVideoPlayViewHolder == null) {
                cachePlayViewHolder.onPageSelected(false, getCurrentIndex());
            } else {
                cachePlayViewHolder.mVideoPlayViewHolder.resumePlay();
            }
        }
        if (shortLiveNmcPlayViewHolder != null) {
            shortLiveNmcPlayViewHolder.resumePlay();
        }
    }
    /**
     * Frees the shared live player and every cached player, then drops the cache; after this only
     * onCreateViewHolder checks for null, so binding, selection and the play controls must not be
     * called.
     */
    public void releaseMemory(){
        if (shortLiveNmcPlayViewHolder != null) {
            shortLiveNmcPlayViewHolder.release();
            shortLiveNmcPlayViewHolder = null;
        }
        cache.clearAll();
        cache = null;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Records the target as current for the scroll listener, then after 200 ms selects the holder
     * at that position with isInit true; if the list has not laid it out by then, nothing is
     * selected.
     */
    public void setScorllPage(int currentItem) {
        mCurPosition = currentItem ;
        int nextPosition = currentItem;
        attachedRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Vh pageViewHolder = (Vh) attachedRecyclerView.findViewHolderForAdapterPosition(nextPosition);
                if (pageViewHolder != null) {
                    pageViewHolder.onPageSelected(true, nextPosition);
                }
            }
        }, 200);
    }

    public void setBeanList(List<VideoBean> expResultBeanList) {
        mBeanList = expResultBeanList;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }


    /**
     * Receives each page selection with the page container and its player; onPageOutWindow is not
     * called from this adapter.
     */
    public interface ActionListener {
        void onPageSelected(VideoBean videoBean, ViewGroup contentContainer, boolean isInit, int position, VideoRoomPlayViewHolder playViewHolder);

        void onPageOutWindow(String videoId);
    }
}
