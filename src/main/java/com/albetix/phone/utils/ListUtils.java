/*
 * Static list helpers and bean converters. filter builds a new list of the elements that a
 * ListUtilsHook accepts. removeDuplicationBySet removes duplicates from a list in place. The
 * remaining methods copy fields from search and recommendation beans into LiveBean or VideoBean
 * objects, so that other screens can consume a single type. They read their inputs and never
 * change them.
 */
package com.albetix.phone.utils;

import android.text.TextUtils;

import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.MetaBean;
import com.albetix.phone.bean.SearchShortVideoBean;
import com.albetix.phone.bean.SearchSkitBean;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.bean.VideoMainRecommendBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtils {
    /**
     * Returns a new list holding the elements for which hook.find is true, in their original
     * order. An empty input gives an empty list. The input itself is not changed.
     */
    public static <T> List<T> filter(List<T> c, ListUtilsHook<T> hook) {
        List<T> result = new ArrayList<T>();
        for (T each : c) {
            if (hook.find(each)) {
                result.add(each);
            }
        }
        ((ArrayList<T>) result).trimToSize();
        return result;
    }

    /**
     * Removes duplicates using the elements' equals and hashCode, keeping the first occurrence in
     * the original order. For example, [a, b, a, c] becomes [a, b, c]. The same list instance is
     * modified and returned. A null input is returned as null.
     */
    public static List removeDuplicationBySet(List list) {
        if (list == null) {
            return list;
        }
        LinkedHashSet set = new LinkedHashSet<>(list);
        List returnList = new ArrayList<>(set);
        // The deduplicated copy is made before clearing, so the contents survive the clear.
        list.clear();
        list.addAll(returnList);
        return list;
    }

    /**
     * Builds a LiveBean from a VideoBean, copying user, stream, pull and game fields. Type and pos
     * are always reset to 0 rather than copied.
     */
    public static LiveBean toLiveBean(VideoBean videoBean) {
        LiveBean liveBean = new LiveBean();
        liveBean.setUid(videoBean.getUid());
        liveBean.setAvatar(videoBean.getAvatar());
        liveBean.setAvatarThumb(videoBean.getAvatarThumb());
        liveBean.setUserNiceName(videoBean.getUser_nicename());
        liveBean.setTitle(videoBean.getTitle());
        liveBean.setCity(videoBean.getCity());
        liveBean.setStream(videoBean.getStream());
        liveBean.setPull(videoBean.getPull());
        liveBean.setThumb(videoBean.getThumb());
        liveBean.setType(0);
        liveBean.setTypeVal(videoBean.getTypeVal());
        liveBean.setGameAction(videoBean.getGameAction());
        liveBean.setLevelAnchor(videoBean.getLevelAnchor());
        liveBean.setGoodNum(videoBean.getGoodNum());
        liveBean.setLottery_name(videoBean.getLottery_name());
        liveBean.setSex(videoBean.getSex());
        liveBean.setNums(videoBean.getNums());
        liveBean.setPos(0);

        liveBean.setGame(videoBean.getGame());
        liveBean.setLottery_name(videoBean.getLottery_name());
        // If reading the encryption flag throws, the result is treated as encrypted.
        try {
            liveBean.setEncryption(videoBean.isEncryption());
        } catch (Exception ex) {
            liveBean.setEncryption(true);
        }
        return liveBean;
    }

    /**
     * Builds a LiveBean holding only the region, display and title fields of a recommendation
     * item.
     */
    public static LiveBean toLiveBean(VideoMainRecommendBean videoBean) {
        LiveBean liveBean = new LiveBean();
        liveBean.setLive_region(videoBean.getLive_region());
        liveBean.setLive_region_icon(videoBean.getLive_region_icon());
        liveBean.setIsvideo(videoBean.getIsvideo());
        liveBean.setSupportVibrator(videoBean.getSupportVibrator());
        liveBean.setUserNiceName(videoBean.getUser_nicename());
        liveBean.setTitle(videoBean.getTitle());
        liveBean.setNums(videoBean.getNums());
        int type = 0;
        // The type arrives as text. For example, "2" becomes 2, while null or non-numeric text
        // such as "abc" leaves it at 0.
        try {
            type = Integer.valueOf(videoBean.getType());
        } catch (Exception e) {

        }
        liveBean.setType(type);
        liveBean.setLottery_name(videoBean.getLottery_name());
        liveBean.setThumb(videoBean.getThumb());
        // Any nonzero count, including a negative one, becomes true.
        liveBean.setHave_red_envelope(videoBean.getHave_red_envelope() != 0);
        return liveBean;
    }

    /**
     * Maps a skit search result to a VideoBean. Its single name value fills user_name,
     * user_nicename and name.
     */
    public static VideoBean toSkitVideoBean(SearchSkitBean videoBean) {
        VideoBean skitRecommendBean = new VideoBean();
        skitRecommendBean.setId(videoBean.id);
        skitRecommendBean.setTitle(videoBean.title);
        skitRecommendBean.setDescription(videoBean.description);
        skitRecommendBean.setLikes_count(videoBean.likeCount);
        skitRecommendBean.setComments_count(videoBean.commentsCount);
        skitRecommendBean.setIs_vip(videoBean.isVip);
        skitRecommendBean.setTicket_cost(videoBean.ticketCost);
        skitRecommendBean.setCoin_cost(videoBean.coinCost);
        skitRecommendBean.setBrowse_count(videoBean.browseCount);
        skitRecommendBean.setStatus(videoBean.status);
        skitRecommendBean.setCreated_at(videoBean.createdAt);
        skitRecommendBean.setUpdated_at(videoBean.updatedAt);
        skitRecommendBean.setUser_name(videoBean.name);
        skitRecommendBean.setUser_nicename(videoBean.name);
        skitRecommendBean.setUser_avatar(videoBean.avatar);
        skitRecommendBean.setCover_path(videoBean.getCoverPath());
        skitRecommendBean.setCover(videoBean.getCover());
        skitRecommendBean.setScreen_orientation(videoBean.screenOrientation);
        skitRecommendBean.setVideo_duration(videoBean.videoDuration);
        skitRecommendBean.setFilesize(videoBean.filesize);
        if (videoBean.meta != null) {
            MetaBean metaBean = new MetaBean();
            metaBean.setW(videoBean.meta.width);
            metaBean.setH(videoBean.meta.height);
            skitRecommendBean.setMeta(metaBean);
        }
        // When coverMeta is present, it replaces the meta set just above, so cover dimensions take
        // priority over video dimensions.
        if (videoBean.coverMeta != null) {
            MetaBean metaBean = new MetaBean();
            metaBean.setW(videoBean.coverMeta.width);
            metaBean.setH(videoBean.coverMeta.height);
            skitRecommendBean.setMeta(metaBean);
        }
        skitRecommendBean.setIs_encrypted(videoBean.isEncrypted);
        skitRecommendBean.setCan_play(videoBean.canPlay);
        skitRecommendBean.setIs_like(videoBean.isLike);
        skitRecommendBean.setIs_follow(videoBean.isFollow);

        skitRecommendBean.setName(videoBean.name);
        // Progress and the current episode are carried over so the caller can resume the series.
        skitRecommendBean.setP_progress(videoBean.p_progress);
        skitRecommendBean.setCurrent_episodes(videoBean.current_episodes);
        return skitRecommendBean;
    }

    /**
     * Maps a short-video search result to a VideoBean. userNicename fills name, user_name and
     * user_nicename. Width and height are copied into a new MetaBean only when meta is present;
     * otherwise meta stays unset.
     */
    public static VideoBean toVideoBean(SearchShortVideoBean videoBean) {
        VideoBean mVideoBean = new VideoBean();
        mVideoBean.setId(videoBean.id);
        mVideoBean.setTitle(videoBean.title);
        mVideoBean.setName(videoBean.userNicename);
        mVideoBean.setDescription(videoBean.description);
        mVideoBean.setLikes_count(videoBean.likeCount);
        mVideoBean.setComments_count(videoBean.commentsCount);
        mVideoBean.setIs_vip(videoBean.isVip);
        mVideoBean.setTicket_cost(videoBean.ticketCost);
        mVideoBean.setCoin_cost(videoBean.coinCost);
        mVideoBean.setBrowse_count(videoBean.browseCount);
        mVideoBean.setStatus(videoBean.status);
        mVideoBean.setCreated_at(videoBean.createdAt);
        mVideoBean.setUpdated_at(videoBean.updatedAt);
        mVideoBean.setUser_name(videoBean.userNicename);
        mVideoBean.setUser_nicename(videoBean.userNicename);
        mVideoBean.setUser_avatar(videoBean.avatar);
        mVideoBean.setCover_path(videoBean.coverPath);
        mVideoBean.setScreen_orientation(videoBean.screenOrientation);
        mVideoBean.setVideo_duration(videoBean.videoDuration);
        mVideoBean.setFilesize(videoBean.filesize);
        if (videoBean.meta != null) {
            MetaBean metaBean = new MetaBean();
            metaBean.setW(videoBean.meta.width);
            metaBean.setH(videoBean.meta.height);
            mVideoBean.setMeta(metaBean);
        }
        mVideoBean.setIs_encrypted(videoBean.isEncrypted);
        mVideoBean.setCan_play(videoBean.canPlay);
        mVideoBean.setIs_like(videoBean.isLike);
        mVideoBean.setIs_follow(videoBean.isFollow);

        mVideoBean.setTitle(videoBean.title);
        // coverPath serves as both the cover path and the cover.
        mVideoBean.setCover(videoBean.coverPath);
        return mVideoBean;
    }

    /**
     * Maps a recommendation item to a VideoBean. The avatar comes from the thumbnail avatar, while
     * episode fields and topics are copied across. The meta object from the source is passed
     * straight through, with no new MetaBean built.
     */
    public static VideoBean toVideoBean(VideoMainRecommendBean videoBean) {
        VideoBean mVideoBean = new VideoBean();
        mVideoBean.setId(videoBean.getId());
        mVideoBean.setTitle(videoBean.getTitle());
        mVideoBean.setDescription(videoBean.getDescription());
        mVideoBean.setLikes_count(videoBean.getLikes_count());
        mVideoBean.setComments_count(videoBean.getComments_count());
        mVideoBean.setIs_vip(videoBean.getIs_vip());
        mVideoBean.setTicket_cost(videoBean.getTicket_cost());
        mVideoBean.setCoin_cost(videoBean.getCoin_cost());
        mVideoBean.setBrowse_count(videoBean.getBrowse_count());
        mVideoBean.setStatus(videoBean.getStatus());
        mVideoBean.setCreated_at(videoBean.getCreated_at());
        mVideoBean.setUpdated_at(videoBean.getUpdated_at());
        mVideoBean.setUser_name(videoBean.getUser_nicename());
        mVideoBean.setUser_nicename(videoBean.getUser_nicename());
        mVideoBean.setUser_avatar(videoBean.getAvatar_thumb());
        // TextUtils.isEmpty treats both null and "" as missing, so either case falls back to the
        // thumbnail.
        if (!TextUtils.isEmpty(videoBean.getCover_path())) {
            mVideoBean.setCover_path(videoBean.getCover_path());
        } else {
            // fall back to the thumbnail when no cover path is given
            mVideoBean.setCover_path(videoBean.getThumb());
        }
        mVideoBean.setThumb(videoBean.getThumb());
        mVideoBean.setScreen_orientation(videoBean.getScreen_orientation());
        mVideoBean.setVideo_duration(videoBean.getVideo_duration());
        mVideoBean.setFilesize(videoBean.getFilesize());
        mVideoBean.setMeta(videoBean.getMeta());
        mVideoBean.setTopics(videoBean.getTopics());
        mVideoBean.setIs_encrypted(videoBean.getIs_encrypted());
        mVideoBean.setCan_play(videoBean.isCan_play());
        mVideoBean.setIs_like(videoBean.isIs_like());
        mVideoBean.setIs_follow(videoBean.isIs_follow());

        mVideoBean.setName(videoBean.getName());
        mVideoBean.setP_progress(videoBean.getP_progress());
        mVideoBean.setTotal_episodes(videoBean.getTotal_episodes());
        mVideoBean.setCover(videoBean.getCover());
        // Every item converted here is labelled as a plain video, whatever its source type.
        mVideoBean.setVideo_type("video");
        return mVideoBean;
    }
}
