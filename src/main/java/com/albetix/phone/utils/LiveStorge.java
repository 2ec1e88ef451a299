/*
 * Keeps one shared, in-memory store of LiveBean lists keyed by a type string. Alongside the lists
 * it holds a string array of extra info per type and three separate uid lists. put fills a type's
 * list and add appends to it, so put must come first for a type. clear and remove drop entries
 * from both maps together but leave the uid lists as they are. Nothing here is persisted, so all
 * data lasts only as long as the process.
 */
package com.albetix.phone.utils;

import com.albetix.phone.bean.LiveBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveStorge {
    private static LiveStorge sInstance;
    private Map<String, String[]> mMapInfo;
    private Map<String, List<LiveBean>> mMap;
    private ArrayList<String> LiveUids;
    private ArrayList<String> followUids;
    private ArrayList<String> gameUids;

    private LiveStorge() {
        mMap = new HashMap<>();
        mMapInfo = new HashMap<>();
        LiveUids = new ArrayList<>();
        followUids = new ArrayList<>();
        gameUids = new ArrayList<>();
    }

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each building a store.
     */
    public static LiveStorge getInstance() {
        if (sInstance == null) {
            synchronized (LiveStorge.class) {
                if (sInstance == null) {
                    sInstance = new LiveStorge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Appends to the list already stored for type; if put was never called for that type, get
     * returns null and this call throws NullPointerException.
     */
    public void add(String type, LiveBean liveBean) {
        if (mMap != null) {
            mMap.get(type).add(liveBean);
        }
    }

    /**
     * Empties both maps but keeps the three uid lists, which only their setters replace.
     */
    public void clear() {
        if (mMap != null) {
            mMap.clear();
        }
        if (mMapInfo != null) {
            mMapInfo.clear();
        }
    }

    public List<LiveBean> get(String type) {
        if (mMap != null) {
            return mMap.get(type);
        }
        return null;
    }

    public ArrayList<String> getFollowUids() {
        return followUids;
    }

    public ArrayList<String> getGameUids() {
        return gameUids;
    }

    public ArrayList<String> getLiveUids() {
        return LiveUids;
    }

    public Map<String, String[]> getMMapInfo() {
        return mMapInfo;
    }

    /**
     * Stores the list as returned by ListUtils.removeDuplicationBySet, replacing whatever was held
     * under type.
     */
    public void put(String type, List<LiveBean> list) {
        if (mMap != null) {
            mMap.put(type, ListUtils.removeDuplicationBySet(list));
        }
    }

    public void remove(String type) {
        if (mMap != null) {
            mMap.remove(type);
        }
        if (mMapInfo != null) {
            mMapInfo.remove(type);
        }
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getFollowUids.
     */
    public void setFollowUids(ArrayList<String> list) {
        followUids = list;
    }

    public void setGameUids(ArrayList<String> list) {
        gameUids = list;
    }

    public void setLiveUids(ArrayList<String> arrayList) {
        LiveUids = arrayList;
    }

    public void setMMapInfo(String type, String[] info) {
        if (mMapInfo != null) {
            mMapInfo.put(type, info);
        }
    }
}
