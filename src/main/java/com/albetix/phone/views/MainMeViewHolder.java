/*
 * Builds the me tab: init wires the fixed buttons and the action grid, and loadData asks the
 * server for the base info and passes the user to showUser. showUser fills the header and the
 * action grid from AppConfig's item list. It builds the settings list for the first user only, so
 * later loads refresh the header but keep the same settings adapter. Setting taps come back
 * through onItemClick, which dispatches on the row id; the cache row measures and empties the
 * app's cache folder with two recursive helpers.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LanguageActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.MsgCenterActivity;
import com.albetix.phone.activity.MyCreateActivity;
import com.albetix.phone.activity.PatternLockActivity;
import com.albetix.phone.adapter.MeTabActionAdapter;
import com.albetix.phone.adapter.SettingAdapter;
import com.albetix.phone.bean.SettingBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.bean.UserItemBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The me tab: the user from getBaseInfo (avatar, name, id, balance), the entries to the wallet,
 * the messages and the user's creations, the user's menu from the base info (MeTabActionAdapter: each opens its
 * link, else its scheme) and the settings (SettingAdapter: language, version, cache, gesture lock, push).
 */
public class MainMeViewHolder extends AbsMainViewHolder implements OnItemClickListener<SettingBean> {
    // Setting row ids, as SettingAdapter tells the kinds apart.
    public static final int ID_LANGUAGE = 1;
    public static final int ID_VERSION = 16;
    public static final int ID_CACHE = 18;
    public static final int ID_LOCK = 2113;
    public static final int ID_PUSH = 2115;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mId;
    private TextView mCoin;
    private MeTabActionAdapter mActionAdapter;
    private SettingAdapter mSettingAdapter;

    public MainMeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_me;
    }

    @Override
    public void init() {
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mName = (TextView) findViewById(R.id.tv_name);
        mId = (TextView) findViewById(R.id.tv_id);
        mCoin = (TextView) findViewById(R.id.tv_coin);
        findViewById(R.id.btn_wallet).setOnClickListener(v -> ChargeActivity.forward(mContext));
        findViewById(R.id.btn_my_create).setOnClickListener(v -> mContext.startActivity(new Intent(mContext, MyCreateActivity.class)));
        findViewById(R.id.btn_messages).setOnClickListener(v -> MsgCenterActivity.forward(mContext, 0));

        RecyclerView actions = (RecyclerView) findViewById(R.id.rv_actions);
        actions.setLayoutManager(new GridLayoutManager(mContext, 4));
        mActionAdapter = new MeTabActionAdapter();
        // A menu item opens its href when one is set, otherwise its scheme, with the item's name
        // passed along.
        mActionAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserItemBean item = mActionAdapter.getItem(position);
            String link = TextUtils.isEmpty(item.getHref()) ? item.getScheme() : item.getHref();
            ActivityUtils.startIntentFromScheme(mContext, 0, link, item.getName());
        });
        actions.setAdapter(mActionAdapter);
    }

    /**
     * The settings, once the user is known (the lock switch is kept per user).
     */
    private void showSettings() {
        List<SettingBean> settings = new ArrayList<>();
        settings.add(setting(ID_LANGUAGE, R.string.home1_setting_language));
        settings.add(setting(ID_VERSION, R.string.home1_setting_version));
        settings.add(setting(ID_CACHE, R.string.home1_setting_cache));
        // The lock row is kept in a variable because the adapter is told which bean to update for
        // the lock switch.
        SettingBean lock = setting(ID_LOCK, R.string.home1_setting_lock);
        settings.add(lock);
        settings.add(setting(ID_PUSH, R.string.home1_setting_push));
        RecyclerView settingList = (RecyclerView) findViewById(R.id.rv_settings);
        settingList.setLayoutManager(new LinearLayoutManager(mContext));
        // The version text and the cache size are computed once here; only the cache size is
        // refreshed later, after a clear.
        mSettingAdapter = new SettingAdapter(mContext, settings, VersionUtil.getVersion(), cacheString());
        mSettingAdapter.setLockUpdateBean(lock);
        // Taps on rows come back to this holder's onItemClick.
        mSettingAdapter.setOnItemClickListener(this);
        settingList.setAdapter(mSettingAdapter);
    }

    private static SettingBean setting(int id, int name) {
        SettingBean bean = new SettingBean();
        bean.setId(id);
        bean.setName(WordUtil.getString(name));
        // Each row records the default locale at the moment it was built.
        bean.setLanguageLocal(Locale.getDefault());
        return bean;
    }

    @Override
    public void loadData() {
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                showUser(bean);
            }
        });
    }

    private void showUser(UserBean user) {
        // A null user from the base info request leaves the tab as it was.
        if (user == null) {
            return;
        }
        ImgLoader.displayAvatar(user.getAvatar(), mAvatar);
        mName.setText(user.getUserNiceName());
        mId.setText("ID: " + user.getId());
        mCoin.setText(AppConfig.getInstance().exchangeLocalMoney(user.getCoin(), true));
        // The action grid is taken from AppConfig, not from the user bean passed in.
        mActionAdapter.setNewData(AppConfig.getInstance().getUserItemList());
        // Settings are built for the first user only; later loads reuse the existing adapter.
        if (mSettingAdapter == null) {
            showSettings();
        }
    }

    @Override
    public void onItemClick(SettingBean bean, int position) {
        // Rows are told apart by id, not by position, so the row order in showSettings can change
        // without touching this switch.
        switch (bean.getId()) {
            case ID_LANGUAGE:
                mContext.startActivity(new Intent(mContext, LanguageActivity.class));
                break;
            case ID_VERSION:
                // Without a config yet, or when the version is already the latest, only the
                // up-to-date message is shown.
                if (MainActivity.configBean != null && !VersionUtil.isLatest(MainActivity.configBean.getVersion())) {
                    VersionUtil.showDialog(mContext, MainActivity.configBean.getUpdateDes(), MainActivity.configBean.getDownloadApkUrl());
                } else {
                    ToastUtils.show(WordUtil.getString(R.string.home1_version_latest));
                }
                break;
            case ID_CACHE:
                // Empties the cache folder, then measures it again and redraws only the tapped row
                // so it shows the new size.
                delete(mContext.getCacheDir());
                mSettingAdapter.setCacheString(cacheString());
                mSettingAdapter.notifyItemChanged(position);
                break;
            case ID_LOCK:
                PatternLockActivity.startSetting(mContext);
                break;
            // ID_PUSH and any other id do nothing on tap here.
            default:
                break;
        }
    }

    /**
     * The size of the app's cache folder, in MB with two decimals.
     */
    private String cacheString() {
        // Bytes become MB by two divisions by 1024; for example, 3,670,016 bytes gives "3.50MB".
        // Locale.US keeps a dot as the decimal mark.
        return String.format(Locale.US, "%.2fMB", size(mContext.getCacheDir()) / 1024f / 1024f);
    }

    private static long size(File file) {
        // listFiles gives null for a file that is not a folder, so the recursion ends with that
        // file's length; a folder's total is the sum of everything under it.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static void delete(File dir) {
        // Nothing inside a non-folder to delete; the folder passed in is kept and only its
        // contents go.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
            // Each child is emptied first, since File.delete removes a folder only when it is
            // empty.
            child.delete();
        }
    }
}
