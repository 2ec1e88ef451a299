/*
 * Sends the app's backend calls. Each public method picks GET or POST through get or post, which
 * give HttpClient the "Module.method" service name and a tag. The method then adds its parameters
 * as strings and executes with a callback. Most methods pass the caller's HttpCallback straight
 * on; a few wrap their own to parse info, keep the result in AppConfig or retry. The two static
 * counters are shared by every call in the process and are only ever increased here.
 */
package com.albetix.phone.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.SpDeviceUtil;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's calls to its backend: each one sends "?service=Module.method" with its parameters
 * (the login is added by ParamsInterceptor), tagged so that it can be cancelled.
 */
public class HttpUtil {
    // Tries of a guest login that failed to reach the server.
    public static int numberTryLogin = 0;
    // Tries of the registration report that failed to reach the server.
    public static int retryOpRporotNumber = 0;
    /**
     * Bounds both retry chains: with 3, the first request and two repeats are sent before giving
     * up.
     */
    private static final int MAX_TRIES = 3;

    /**
     * Every GET goes through here. The tag passed on is what cancel matches, and it need not equal
     * the service or the method name.
     */
    private static GetRequest<JsonBean> get(String service, String tag) {
        return HttpClient.InstanceGet().get(service, tag);
    }

    /**
     * The POST form of get, used here by the calls that send content, files or changes.
     */
    private static PostRequest<JsonBean> post(String service, String tag) {
        return HttpClient.InstanceGet().post(service, tag);
    }

    /**
     * Turns a parameter of any type into text, with null sent as an empty string rather than
     * "null": s(null) is "", and s(12) is "12".
     */
    private static String s(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Booleans go to the server as digits: b(true) is "1", b(false) is "0".
     */
    private static String b(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * Each info entry parsed as a JSON object.
     */
    private static List<JSONObject> objects(String[] info) {
        // Parses every info entry into its own JSONObject, in order, so an empty info gives an
        // empty list. info is never null here because HttpCallback passes an empty array in place
        // of a missing one.
        List<JSONObject> list = new ArrayList<>();
        for (String item : info) {
            list.add(JSON.parseObject(item));
        }
        return list;
    }

    /**
     * Drops every pending request made with this tag. Some tags are shared: both register-code
     * calls use "getRegisterCode", so cancelling one cancels the other.
     */
    public static void cancel(String tag) {
        HttpClient.InstanceGet().cancel(tag);
    }

    /////////////////////////////// login ///////////////////////////////

    /**
     * Login by phone (type 0), email (1) or user name (2) with its code or password; a new user
     * is registered on the way. The install's channel and invite code go along.
     */
    public static void login(Context context, String account, String code, int type, HttpCallback callback) {
        // The channel and invite code are read from SpDeviceUtil when the request is built. The
        // type goes as its decimal text, so email login sends "1".
        post("Login.userLogin", "setLoginInfo")
                .params("user_login", account)
                .params("code", code)
                .params("type", String.valueOf(type))
                .params("device_id", AppConfig.getInstance().getPhoneDeviceId())
                .params("channel", SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.NEW_USER_CHANNEL))
                .params("invite_code", SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.NEW_USER_PARAM_Code))
                .execute(callback);
    }

    /**
     * Logs in as this device's guest; the callback hears whether it worked. A request that
     * doesn't reach the server is tried again, three times in all.
     */
    public static void guestlogin(Context context, boolean showTips, CommonCallback<Boolean> callback) {
        // Only the device id and channel are sent. The answer is handled in the anonymous callback
        // below, so the caller only ever hears true or false.
        post("Login.guestLogin", "guestLogin")
                .params("device_id", AppConfig.getInstance().getPhoneDeviceId())
                .params("channel", SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.NEW_USER_CHANNEL))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Success needs code 0 and at least one info entry, whose first entry
                        // holds "id" and "token".
                        if (code == 0 && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            // The login is stored in AppConfig before the caller is told, so a
                            // caller acting on true already finds it there.
                            AppConfig.getInstance().setLoginInfo(obj.getString("id"), obj.getString("token"), true);
                            callback.callback(true);
                        } else {
                            // The service's message is shown only when the caller asked for tips
                            // and the message is not empty; the callback hears false either way.
                            if (showTips && !TextUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                            callback.callback(false);
                        }
                    }

                    @Override
                    public void onError() {
                        // Example: the first failure raises the counter to 1, which is below 3, so
                        // the call is repeated; the second failure gives 2 and another repeat; the
                        // third gives 3, which stops the chain with false. The counter is static
                        // and is not reset in this method.
                        if (++numberTryLogin < MAX_TRIES) {
                            // The repeat reuses the same arguments and callback, so a chain of
                            // tries reaches the callback once, from its last try.
                            guestlogin(context, showTips, callback);
                        } else {
                            callback.callback(false);
                        }
                    }
                });
    }

    public static void getRegisterCode(String mobile, String countryCode, HttpCallback callback) {
        get("Login.getCode", "getRegisterCode")
                .params("mobile", mobile)
                .params("country_code", countryCode)
                .execute(callback);
    }

    public static void getRegisterCodeByEmail(String email, HttpCallback callback) {
        get("Login.getEmailCode", "getRegisterCode")
                .params("email", email)
                .execute(callback);
    }

    /**
     * Reports a new registration (normal: not flagged by the device checks) with the install's
     * channel; tried again, three times in all, until the server has it.
     */
    public static void reportOP(String uid, boolean normal) {
        // The flag goes as "1" or "0" through b. The channel and param_dic are read from
        // SpDeviceUtil when the request is built.
        post("User.reportOP", "reportOP")
                .params("touid", uid)
                .params("normal", b(normal))
                .params("channel", SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.NEW_USER_CHANNEL))
                .params("param_dic", SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.NEW_USER_PARAMDic))
                .execute(new HttpCallback() {
                    // The server's answer is ignored; only a failure to reach it leads to a
                    // repeat.
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                    }

                    @Override
                    public void onError() {
                        // Counts as guestlogin does, with its own static counter. After the third
                        // failure the chain just stops, since reportOP has no callback to tell.
                        if (++retryOpRporotNumber < MAX_TRIES) {
                            reportOP(uid, normal);
                        }
                    }
                });
    }

    /////////////////////////////// user ///////////////////////////////

    /**
     * Loads the user's base info into AppConfig; the callback gets the user when it came.
     */
    public static void getBaseInfo(CommonCallback<UserBean> callback) {
        get("User.getBaseInfo", "getBaseInfo").execute(new HttpCallback() {
            // AppConfig.setUserInfo parses info[0], keeps it and returns the bean handed on. A
            // non-zero code, empty info or failure leaves the callback unheard.
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    UserBean bean = AppConfig.getInstance().setUserInfo(info[0]);
                    // callback may be null for a call that only wants AppConfig filled.
                    if (callback != null) {
                        callback.callback(bean);
                    }
                }
            }
        });
    }

    /**
     * The user already loaded, else as getBaseInfo.
     */
    public static void getBaseInfoCheckFirst(CommonCallback<UserBean> callback) {
        // A user already in AppConfig is handed back at once, with no request made. That path
        // calls the callback without the null check getBaseInfo makes.
        UserBean bean = AppConfig.getInstance().getUserBean();
        if (bean != null) {
            callback.callback(bean);
        } else {
            getBaseInfo(callback);
        }
    }

    /**
     * Follows (or unfollows) a user; the callback gets the new state, 1 followed, 0 not.
     */
    public static void setAttention(Context context, int from, String touid, boolean attention, CommonCallback<Integer> callback) {
        get("User.setAttent", "setAttention")
                .params("touid", touid)
                .params("attent", b(attention))
                .params("from", String.valueOf(from))
                .execute(new HttpCallback() {
                    // fastjson's getIntValue gives 0 when "isattent" is missing, so a missing
                    // field reads as not followed.
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            if (callback != null) {
                                callback.callback(JSON.parseObject(info[0]).getIntValue("isattent"));
                            }
                        } else if (!TextUtils.isEmpty(msg)) {
                            // On failure only the message is shown; the callback is not called.
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    public static void getUserHome(String touid, HttpCallback callback) {
        get("User.getUserHome", "getUserHome").params("touid", touid).execute(callback);
    }

    public static void setDistribut(String code, HttpCallback callback) {
        get("User.setDistribut", "setDistribut").params("code", code).execute(callback);
    }

    /**
     * The user's tasks, one JSON object each; the callback hears only a success.
     */
    public static void getTaskList(CommonCallback<List<JSONObject>> callback) {
        get("User.getTaskList", "getTaskList").execute(new HttpCallback() {
            // Code 0 alone counts as success, so an empty info reaches the callback as an empty
            // list.
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    callback.callback(objects(info));
                }
            }
        });
    }

    public static void getRebateRules(HttpCallback callback) {
        get("User.getRebateRules", "User.getRebateRules").execute(callback);
    }

    public static void getFengLuVIP(HttpCallback callback) {
        get("User.getFengLuVIP", "getFengLuVIP").execute(callback);
    }

    /**
     * vipId goes through s, so a null id is sent as an empty string.
     */
    public static void buyvip(Object vipId, HttpCallback callback) {
        get("User.buyVip", "buyvip").params("vipid", s(vipId)).execute(callback);
    }

    public static void requestMall(HttpCallback callback) {
        get("User.getMall", "requestMall").execute(callback);
    }

    public static void getTicketInfo(HttpCallback callback) {
        get("User.getTicketInfo", "getTicketInfo").execute(callback);
    }

    public static void getWithdraw(HttpCallback callback) {
        get("User.getWithdraw", "getWithdraw").execute(callback);
    }

    /////////////////////////////// home ///////////////////////////////

    /**
     * The app configuration: the one already loaded unless refresh, else Home.getConfig's, kept in
     * AppConfig; the callback hears only a success.
     */
    public static void getConfig(boolean refresh, CommonCallback<ConfigBean> callback) {
        // Unless refresh is set, a config already kept in AppConfig is returned at once and no
        // request is made.
        ConfigBean config = AppConfig.getInstance().getConfig();
        if (!refresh && config != null) {
            callback.callback(config);
            return;
        }
        get("Home.getConfig", "getConfig").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // setConfig parses and keeps info[0] and returns the bean handed on. A
                    // non-zero code, empty info or failure leaves the callback unheard.
                    ConfigBean bean = AppConfig.getInstance().setConfig(info[0]);
                    if (callback != null) {
                        callback.callback(bean);
                    }
                }
            }
        });
    }

    /**
     * The home screen's layout, kept in AppConfig; the callback hears whether it came.
     */
    public static void getHomeAppConfig(CommonCallback<Boolean> callback) {
        get("Home.getAppConfig", "getHomeAppConfig").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // ok is worked out once so that the same value both gates storing and reaches the
                // callback.
                boolean ok = code == 0 && info.length > 0;
                if (ok) {
                    AppConfig.getInstance().setMainPageConfig(info[0]);
                }
                callback.callback(ok);
            }

            @Override
            public void onError() {
                // A failed request or a bad envelope also answers false.
                callback.callback(false);
            }
        });
    }

    public static void getHomeRecommend(HttpCallback callback) {
        get("Home.getRecommend", "getHomeRecommend").execute(callback);
    }

    /**
     * countryCode goes through s, so null sends an empty country_code; the page goes as "p".
     */
    public static void getHot(int page, Object countryCode, HttpCallback callback) {
        get("Home.getHot", "getHot")
                .params("p", String.valueOf(page))
                .params("country_code", s(countryCode))
                .execute(callback);
    }

    /**
     * The live list of one type, paged by "p"; the type and page go as decimal text.
     */
    public static void getLiveListByType(int page, Object countryCode, int type, HttpCallback callback) {
        get("Home.getLiveListByType", "getLiveListByType")
                .params("p", String.valueOf(page))
                .params("country_code", s(countryCode))
                .params("type", String.valueOf(type))
                .execute(callback);
    }

    /**
     * The page is sent as given, already as text, unlike the int pages elsewhere.
     */
    public static void search(String key, String page, HttpCallback callback) {
        get("Home.search", "search").params("key", key).params("p", page).execute(callback);
    }

    /**
     * The media type, key and page go together; the type and page are sent as decimal text.
     */
    public static void searchMedia(int type, String key, int page, HttpCallback callback) {
        get("Home.searchMedia", "searchMedia")
                .params("type", String.valueOf(type))
                .params("key", key)
                .params("p", String.valueOf(page))
                .execute(callback);
    }

    public static void getHotSearchKey(HttpCallback callback) {
        get("Home.getHotSearchKey", "getHotSearchKey").execute(callback);
    }

    public static void guessUserLike(HttpCallback callback) {
        get("Home.guessUserLike", "guessUserLike").execute(callback);
    }

    /////////////////////////////// messages ///////////////////////////////

    public static void getMessageList(HttpCallback callback) {
        get("Message.getList", "getMessageList").execute(callback);
    }

    /**
     * The tag is "getSystemMessageList", not the method's name, so cancel must be given that
     * string.
     */
    public static void getMessageListByType(String type, int page, HttpCallback callback) {
        get("Message.getListByType", "getSystemMessageList")
                .params("type", type)
                .params("p", String.valueOf(page))
                .execute(callback);
    }

    /**
     * ids: the messages' ids, comma-separated; "0" for all of the type.
     */
    public static void deleteMessages(String ids, String type, HttpCallback callback) {
        // POST, with ids and type sent exactly as the caller gives them.
        post("Message.delete", "deleteMessages").params("ids", ids).params("type", type).execute(callback);
    }

    public static void markMessagesAsRead(String ids, String type, HttpCallback callback) {
        // Takes the same two parameters as deleteMessages, also by POST.
        post("Message.markRead", "markMessagesAsRead").params("ids", ids).params("type", type).execute(callback);
    }

    /////////////////////////////// short videos ///////////////////////////////

    public static void getHotVideos(int page, HttpCallback callback) {
        get("Video.getHotList", "getHotVideos").params("p", String.valueOf(page)).execute(callback);
    }

    /**
     * Paged by "p" like the other video lists; each list has a tag of its own.
     */
    public static void getFollowedVideos(int page, HttpCallback callback) {
        get("Video.getFollowList", "getFollowedVideos").params("p", String.valueOf(page)).execute(callback);
    }

    public static void getFollowedHomeVideos(int page, HttpCallback callback) {
        get("Video.getFollowHomeList", "getFollowedHomeVideos").params("p", String.valueOf(page)).execute(callback);
    }

    /**
     * touid picks whose liked videos are listed.
     */
    public static void getLikedVideos(String touid, int page, HttpCallback callback) {
        get("Video.getLikeList", "getLikedVideos").params("touid", touid).params("p", String.valueOf(page)).execute(callback);
    }

    public static void getMyVideos(String touid, int page, HttpCallback callback) {
        get("Video.getHomeVideo", "getMyVideos").params("touid", touid).params("p", String.valueOf(page)).execute(callback);
    }

    public static void getCreateMyVideos(String type, int page, HttpCallback callback) {
        get("Video.getMyCreateList", "getCreateMyVideos").params("type", type).params("p", String.valueOf(page)).execute(callback);
    }

    /**
     * like: the state to set, "1"/"true" liked.
     */
    public static void likeVideo(String videoId, Object like, HttpCallback callback) {
        get("Video.like", "likeVideo").params("videoid", videoId).params("like", s(like)).execute(callback);
    }

    /**
     * The video's play address; playNow: the user asked to play it, refresh: a new address is
     * wanted (the last one failed).
     */
    public static void playVideo(String videoId, boolean playNow, boolean refresh, HttpCallback callback) {
        get("Video.play", "playVideo")
                .params("videoid", videoId)
                .params("play_now", b(playNow))
                .params("refresh", b(refresh))
                .execute(callback);
    }

    /**
     * The time goes as decimal text.
     */
    public static void playEndVideo(String videoId, int time, HttpCallback callback) {
        get("Video.playEnd", "playEndVideo").params("videoid", videoId).params("time", String.valueOf(time)).execute(callback);
    }

    public static void buyVideo(String videoId, HttpCallback callback) {
        get("Video.buy", "buyVideo").params("videoid", videoId).execute(callback);
    }

    public static void useTicketVideo(Context context, String videoId, HttpCallback callback) {
        get("Video.useTicket", "useTicketVideo").params("videoid", videoId).execute(callback);
    }

    public static void getShortVideoTopicList(String page, HttpCallback callback) {
        get("Video.getTopicList", "getShortVideoTopicList").params("p", page).execute(callback);
    }

    public static void uploadCover(File file, HttpCallback callback) {
        // Passing a File to params makes OkGo send it as a file part of the POST.
        post("Video.uploadCover", "uploadCover").params("file", file).execute(callback);
    }

    public static void uploadFinish(String title, String description, String videoAid, String coverAid, String topicIds,
                                    boolean isVip, String coinCost, boolean isTicketCost, HttpCallback callback) {
        // isVip and isTicketCost go as "1" or "0"; coinCost is sent as given.
        post("Video.publish", "uploadFinish")
                .params("title", title)
                .params("description", description)
                .params("video_aid", videoAid)
                .params("cover_aid", coverAid)
                .params("topic_ids", topicIds)
                .params("is_vip", b(isVip))
                .params("coin_cost", coinCost)
                .params("is_ticket_cost", b(isTicketCost))
                .execute(callback);
    }

    /////////////////////////////// skits and movies ///////////////////////////////

    public static void getSkitListByType(int type, int page, String cate, HttpCallback callback) {
        get("Skit.getListByType", "getSkitListByIdgetSkitListByType")
                .params("type", String.valueOf(type))
                .params("p", String.valueOf(page))
                .params("cate", cate)
                .execute(callback);
    }

    /**
     * Unlike playVideo, refresh here is an int and goes as its decimal text.
     */
    public static void playSkit(String id, boolean playNow, int refresh, HttpCallback callback) {
        get("Skit.play", "playSkit")
                .params("id", id)
                .params("play_now", b(playNow))
                .params("refresh", String.valueOf(refresh))
                .execute(callback);
    }

    /**
     * Only the skit's id is sent.
     */
    public static void buySkit(String id, HttpCallback callback) {
        get("Skit.buy", "buySkit").params("id", id).execute(callback);
    }

    public static void useTicketSkit(Context context, String id, HttpCallback callback) {
        get("Skit.useTicket", "useTicketSkit").params("id", id).execute(callback);
    }

    /**
     * favorite goes as decimal text, for example 1 as "1".
     */
    public static void toggleFavoriteSkit(String skitId, int favorite, HttpCallback callback) {
        get("Skit.toggleFavorite", "toggleFavoriteSkit")
                .params("skit_id", skitId)
                .params("favorite", String.valueOf(favorite))
                .execute(callback);
    }

    /**
     * progress: "episode|position|duration".
     */
    public static void updateWatchingProcess(String id, String progress, HttpCallback callback) {
        get("Skit.updateProgress", "updateWatchingProcess").params("id", id).params("progress", progress).execute(callback);
    }

    public static void getMovieHome(HttpCallback callback) {
        get("Movie.getHome", "getMovieHome").execute(callback);
    }

    public static void getMoviesByCate(String cateId, String subCateId, int page, HttpCallback callback) {
        get("Movie.getByCate", "getMoviesByCate")
                .params("cate_id", cateId)
                .params("sub_cate_id", subCateId)
                .params("p", String.valueOf(page))
                .execute(callback);
    }

    /////////////////////////////// live ///////////////////////////////

    public static void getLiveInfo(Object liveUid, HttpCallback callback) {
        get("Live.getLiveInfo", "getLiveInfo").params("liveuid", s(liveUid)).execute(callback);
    }

    /**
     * Ends the room that the stream names.
     */
    public static void stopLive(String stream, HttpCallback callback) {
        get("Live.stopRoom", "stopLive").params("stream", stream).execute(callback);
    }

    public static void getLiveContact(String liveUid, HttpCallback callback) {
        get("Live.getContact", "getLiveContact").params("liveuid", liveUid).execute(callback);
    }

    public static void getLiveTaskList(HttpCallback callback) {
        get("Live.getTaskList", "getLiveTaskList").execute(callback);
    }

    /**
     * Both values go through s, so either may be null and is then sent as an empty string.
     */
    public static void getLiveTaskReward(Object taskId, Object taskType, HttpCallback callback) {
        get("Live.getTaskReward", "getLiveTaskReward")
                .params("id", s(taskId))
                .params("task_type", s(taskType))
                .execute(callback);
    }

    /**
     * The rewards centre's tasks of a kind ("reward" or "mission").
     */
    public static void getRewardsCenterList(String type, HttpCallback callback) {
        get("Task.getList", "getRewardsCenterList").params("type", type).execute(callback);
    }

    public static void getRewardsCenterReward(String id, HttpCallback callback) {
        get("Task.getReward", "getRewardsCenterReward").params("id", id).execute(callback);
    }

    public static void getLiveToyInfo(String type, Object liveUid, HttpCallback callback) {
        get("Live.getToyInfo", "getLiveToyInfo").params("type", type).params("liveuid", s(liveUid)).execute(callback);
    }

    public static void getDayGiftRank(HttpCallback callback) {
        get("Live.getDayGiftRank", "getDayGiftRank").execute(callback);
    }

    /////////////////////////////// lottery ///////////////////////////////

    public static void getLotteryList(String type, HttpCallback callback) {
        get("Lottery.getList", "getLotteryList").params("type", type).execute(callback);
    }

    /**
     * liveUid goes through s, so a null value sends an empty liveuid.
     */
    public static void getBetViewInfo(String lotteryType, Object liveUid, HttpCallback callback) {
        get("Lottery.getBetViewInfo", "getBetViewInfo")
                .params("lottery_type", lotteryType)
                .params("liveuid", s(liveUid))
                .execute(callback);
    }

    public static void getHomeBetViewInfo(String lotteryType, HttpCallback callback) {
        get("Lottery.getHomeBetViewInfo", "getHomeBetViewInfo").params("lottery_type", lotteryType).execute(callback);
    }

    /**
     * Takes the same parameters as getBetViewInfo, with its own tag.
     */
    public static void getBetTop5Info(String lotteryType, Object liveUid, HttpCallback callback) {
        get("Lottery.getBetTop5", "getBetTop5Info")
                .params("lottery_type", lotteryType)
                .params("liveuid", s(liveUid))
                .execute(callback);
    }

    /**
     * A bet: money and way are JSON arrays (one amount per option), time in seconds, wayName the
     * play mode's name.
     */
    public static void Betting(String lotteryType, String money, String way, long time, String issue, Object wayName,
                               String liveUid, HttpCallback callback) {
        // time is a long sent as decimal text, wayName goes through s, and liveUid is sent as
        // given.
        post("Lottery.betting", "Betting")
                .params("lottery_type", lotteryType)
                .params("money", money)
                .params("way", way)
                .params("time", String.valueOf(time))
                .params("issue", issue)
                .params("server_way", s(wayName))
                .params("liveuid", liveUid)
                .execute(callback);
    }

    public static void LB_Betting(String money, String lines, HttpCallback callback) {
        // money and lines are sent as given, by POST.
        post("Lottery.lbBetting", "LB_Betting").params("money", money).params("lines", lines).execute(callback);
    }

    /**
     * The user's bets of a lottery and status between two times (milliseconds), by page.
     */
    public static void getBetList2(String lotteryType, String status, long start, long end, int page, HttpCallback callback) {
        get("Lottery.getBetList", "GETBETLIST2")
                .params("lottery_type", lotteryType)
                .params("status", status)
                .params("start", String.valueOf(start))
                .params("end", String.valueOf(end))
                .params("p", String.valueOf(page))
                .execute(callback);
    }

    /**
     * position goes as decimal text.
     */
    public static void getOpenAwardList(String lotteryType, String type, int position, HttpCallback callback) {
        get("Lottery.getOpenAwardList", "getOpenAwardList")
                .params("lottery_type", lotteryType)
                .params("type", type)
                .params("position", String.valueOf(position))
                .execute(callback);
    }

    /**
     * Paged by "p" for one lottery type.
     */
    public static void getOpenHistory(String lotteryType, int page, HttpCallback callback) {
        get("Lottery.getOpenHistory", "getOpenHistory")
                .params("lottery_type", lotteryType)
                .params("p", String.valueOf(page))
                .execute(callback);
    }

    public static void getLuckRecords(String type, int page, HttpCallback callback) {
        get("Lottery.getLuckRecords", "getLuckRecords").params("type", type).params("p", String.valueOf(page)).execute(callback);
    }

    /**
     * The tag follows the method's name, not the service's.
     */
    public static void getFuckActivityBetInfo(HttpCallback callback) {
        get("Lottery.getYykjBetInfo", "getFuckActivityBetInfo").execute(callback);
    }

    public static void getFuckActivityOpenRecord(int page, HttpCallback callback) {
        get("Lottery.getYykjOpenRecord", "getFuckActivityOpenRecord").params("p", String.valueOf(page)).execute(callback);
    }

    /////////////////////////////// games ///////////////////////////////

    /**
     * The game platforms, one JSON object each; the callback hears only a success.
     */
    public static void getGamePlats(CommonCallback<List<JSONObject>> callback) {
        get("Game.getPlats", "getGamePlats").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // As in getTaskList, code 0 alone is success, and an empty info gives an empty
                // list.
                if (code == 0) {
                    callback.callback(objects(info));
                }
            }
        });
    }

    /**
     * The game's page address; autoExchange moves the balance into the game first.
     */
    public static void enterGame(String gameId, String plat, boolean autoExchange, HttpCallback callback) {
        get("Game.enter", "enterGame")
                .params("game", gameId)
                .params("plat", plat)
                .params("auto_exchange", b(autoExchange))
                .execute(callback);
    }

    /**
     * No parameters: the service acts on the logged-in user that ParamsInterceptor adds.
     */
    public static void backAllCoin(HttpCallback callback) {
        get("Game.backAllCoin", "backAllCoin").execute(callback);
    }

    /**
     * Moves money into ("in") or out of ("out") a game platform; "-1" moves all of it.
     */
    public static void convertCoin(Object plat, String kindId, String cmd, String money, HttpCallback callback) {
        get("Game.convertCoin", "convertCoin")
                .params("plat", s(plat))
                .params("kindid", kindId)
                .params("cmd", cmd)
                .params("money", money)
                .execute(callback);
    }

    /**
     * The plat is sent as given, here as a String.
     */
    public static void getGameCapitalExchange(String plat, HttpCallback callback) {
        get("Game.getCapital", "getGameCapitalExchange").params("plat", plat).execute(callback);
    }

    /////////////////////////////// wallet ///////////////////////////////

    /**
     * A payout account: its number, holder, region, bank name, province, branch and type.
     */
    public static void addCashAccount(String account, String name, Object regionId, String bankName, String province,
                                      String branch, int type, HttpCallback callback) {
        // regionId goes through s, and the account type goes as decimal text.
        post("User.setCashAccount", "addCashAccount")
                .params("account", account)
                .params("name", name)
                .params("region_id", s(regionId))
                .params("account_bank", bankName)
                .params("province", province)
                .params("branch", branch)
                .params("type", String.valueOf(type))
                .execute(callback);
    }

    public static void getCashAccountList(HttpCallback callback) {
        get("User.getCashAccountList", "getCashAccountList").execute(callback);
    }

    /**
     * key is sent as given, to narrow the bank names.
     */
    public static void getBankNameList(String key, HttpCallback callback) {
        get("User.getBankNameList", "getBankNameList").params("key", key).execute(callback);
    }

    public static void getProvinceList(HttpCallback callback) {
        get("User.getProvinceList", "getProvinceList").execute(callback);
    }

    /**
     * A recharge order of money through a channel; it goes to the billing stand-in, which answers
     * unpaid.
     */
    public static void newOrder(String money, int channelId, String extra1, String extra2, HttpCallback callback) {
        // channelId goes as decimal text, and both extras are sent as given.
        post("Charge.newOrder", "newOrder")
                .params("money", money)
                .params("channel_id", String.valueOf(channelId))
                .params("extra1", extra1)
                .params("extra2", extra2)
                .execute(callback);
    }

    public static void fetchWalletTypes(HttpCallback callback) {
        get("Charge.getWalletTypes", "fetchWalletTypes").execute(callback);
    }

    /**
     * A movie's page: the movie (with its playback, can_play for this user and the kept progress),
     * related movies and games.
     */
    public static void getMovieDetail(String id, HttpCallback callback) {
        get("Movie.getDetail", "getMovieDetail").params("id", id).execute(callback);
    }

    /**
     * The recharge classes and their methods (ChargeConfigBean, as info[0]).
     */
    public static void getChargeConfig(HttpCallback callback) {
        get("Charge.getConfig", "getChargeConfig").execute(callback);
    }

    /**
     * A recharge order: its money and status (1 paid, 0 unpaid).
     */
    public static void getChargeOrder(String orderNo, HttpCallback callback) {
        get("Charge.getOrder", "getChargeOrder").params("orderno", orderNo).execute(callback);
    }

    /**
     * The regions with their currencies and exchange rates, one per info entry.
     */
    public static void getRegionList(HttpCallback callback) {
        get("Home.getRegionList", "getRegionList").execute(callback);
    }

    public static void deleteCashAccount(String id, HttpCallback callback) {
        // POST, with only the account's id.
        post("User.delCashAccount", "deleteCashAccount").params("id", id).execute(callback);
    }

    /**
     * Withdraws money (coins) to one of the user's payout accounts.
     */
    public static void withdraw(String accountId, String money, HttpCallback callback) {
        // POST, with the account id and the amount, both as text.
        post("User.setWithdraw", "withdraw").params("accountid", accountId).params("money", money).execute(callback);
    }

    /**
     * A comment on a video; commentId: the comment it replies to ("" for none).
     */
    public static void setComment(String videoId, String commentId, String content, HttpCallback callback) {
        // commentId goes through s, so null is sent as an empty string too.
        post("Video.setComment", "setComment")
                .params("videoid", videoId)
                .params("commentid", s(commentId))
                .params("content", content)
                .execute(callback);
    }

    /**
     * like goes as "1" or "0".
     */
    public static void setCommentLike(String commentId, boolean like, HttpCallback callback) {
        get("Video.addCommentLike", "setCommentLike").params("commentid", commentId).params("like", b(like)).execute(callback);
    }

    /**
     * A page of a video's comments, each with its replies.
     */
    public static void getComments(String videoId, int page, HttpCallback callback) {
        get("Video.getComments", "getComments").params("videoid", videoId).params("p", String.valueOf(page)).execute(callback);
    }

    /**
     * GET, with only the comment's id.
     */
    public static void delComment(String commentId, HttpCallback callback) {
        get("Video.delComment", "delComment").params("commentid", commentId).execute(callback);
    }

    /////////////////////////////// live rooms ///////////////////////////////

    /**
     * Joins a live room: whether the viewer follows its anchor, and its recent chat.
     */
    public static void enterRoom(String liveUid, String stream, HttpCallback callback) {
        get("Live.enterRoom", "enterRoom").params("liveuid", liveUid).params("stream", stream).execute(callback);
    }

    public static void sendLiveMsg(String stream, String content, HttpCallback callback) {
        // POST, with the stream and the message text.
        post("Live.sendMsg", "sendLiveMsg").params("stream", stream).params("content", content).execute(callback);
    }

    public static void sendRedPack(String stream, String coin, HttpCallback callback) {
        // coin is sent as given, as text.
        post("Live.sendRed", "sendRedPack").params("stream", stream).params("coin", coin).execute(callback);
    }

    public static void getGiftList(HttpCallback callback) {
        get("Live.getGiftList", "getGiftList").execute(callback);
    }

    public static void sendGift(String liveUid, String stream, String giftId, int count, HttpCallback callback) {
        // count goes as decimal text under "giftcount".
        post("Live.sendGift", "sendGift")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .params("giftid", giftId)
                .params("giftcount", String.valueOf(count))
                .execute(callback);
    }

    /**
     * Opens the anchor's room; the answer holds its stream and its push and pull addresses.
     */
    public static void createLiveRoom(String title, String cmdIds, String userCmdIds, HttpCallback callback) {
        // POST, with the command id lists sent as given.
        post("Live.createRoom", "createLiveRoom")
                .params("title", title)
                .params("cmd_ids", cmdIds)
                .params("user_cmd_ids", userCmdIds)
                .execute(callback);
    }

    public static void addLiveToyCommand(String name, String price, String duration, HttpCallback callback) {
        // POST, with name, price and duration sent as given.
        post("Live.addToyCmd", "addLiveToyCommand").params("name", name).params("price", price).params("duration", duration).execute(callback);
    }

    public static void editLiveToyCommand(int id, String name, String price, String duration, HttpCallback callback) {
        // The id goes as decimal text, and the other fields as given.
        post("Live.editToyCmd", "editLiveToyCommand")
                .params("id", String.valueOf(id))
                .params("name", name)
                .params("price", price)
                .params("duration", duration)
                .execute(callback);
    }

    /**
     * The anchors' income ranking of a period (day, week, month, yesterday).
     */
    public static void profitList(String type, int page, HttpCallback callback) {
        get("Home.profitList", "profitList").params("type", type).params("p", String.valueOf(page)).execute(callback);
    }

    /**
     * The viewers' spending ranking of a period.
     */
    public static void consumeList(String type, int page, HttpCallback callback) {
        get("Home.consumeList", "consumeList").params("type", type).params("p", String.valueOf(page)).execute(callback);
    }

    /**
     * Paged by "p" for the user that touid names.
     */
    public static void getLiveRecord(String touid, int page, HttpCallback callback) {
        get("User.getLiverecord", "getLiveRecord").params("touid", touid).params("p", String.valueOf(page)).execute(callback);
    }

    /**
     * All impressions, those the caller gave the user checked.
     */
    public static void getUserImpress(String touid, HttpCallback callback) {
        get("User.getUserLabel", "getUserImpress").params("touid", touid).execute(callback);
    }

    public static void setImpress(String touid, String impressIds, HttpCallback callback) {
        // The ids are sent under the "labels" key.
        post("User.setUserLabel", "setImpress").params("touid", touid).params("labels", impressIds).execute(callback);
    }

    /**
     * The viewers who gave the user the most.
     */
    public static void getContributeList(String touid, HttpCallback callback) {
        get("Live.getCoinRecord", "getContributeList").params("touid", touid).execute(callback);
    }

    /**
     * GET, with only the anchor's liveuid.
     */
    public static void getGuardList(String liveUid, HttpCallback callback) {
        get("Live.getGuardList", "getGuardList").params("liveuid", liveUid).execute(callback);
    }

    /**
     * A skit's episodes, in order, with can_play for the caller.
     */
    public static void getSkitEpisodes(String skitId, HttpCallback callback) {
        get("Skit.getEpisodes", "getSkitEpisodes").params("skit_id", skitId).execute(callback);
    }

    /////////////////////////////// creator ///////////////////////////////

    public static void deleteMyVideo(String videoId, HttpCallback callback) {
        // POST, with only the video's id.
        post("Video.delMyVideo", "deleteMyVideo").params("videoid", videoId).execute(callback);
    }

    /**
     * The creator's income from their videos, and their balance.
     */
    public static void getCreatorProfit(HttpCallback callback) {
        get("Video.getProfit", "getCreatorProfit").execute(callback);
    }

    public static void withdrawCreatorProfit(HttpCallback callback) {
        // POST with no parameters; the user comes from the login that ParamsInterceptor adds.
        post("Video.withdrawProfit", "withdrawCreatorProfit").execute(callback);
    }

    /**
     * Totals of the creator's published videos: videos, views, likes and income.
     */
    public static void getCreateReport(HttpCallback callback) {
        get("Video.getCreateReport", "getCreateReport").execute(callback);
    }
}
