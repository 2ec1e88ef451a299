/*
 * Lists the languages from AppConfig.languagesArray as setting rows and switches the app language
 * when one is tapped. loadData builds one SettingBean per locale. Each row is labelled simplified
 * or traditional Chinese, Japanese, Vietnamese or Indonesian by matching its language, script or
 * region, and falls back to English. Tapping a locale other than the current default resets the
 * language and rebuilds the list in place. It then chains three requests, home app config, config
 * and base user info, each started from the previous one's callback. Only after the last one does
 * it restart MainActivity in a fresh task and finish this screen.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.SettingAdapter;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.SettingBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends AbsActivity implements OnItemClickListener<SettingBean> {

    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;
    private List<SettingBean> datasBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Every row gets the same id 113, and the label checks run in order so the first match wins.
     */
    private List<SettingBean> loadData() {
        List<SettingBean> list = new ArrayList<>();
        // languagesArray is called on each pass and each element is cast to Locale, so a
        // non-Locale element throws ClassCastException.
        for (int i = 0; i < AppConfig.languagesArray().size(); i++) {
            SettingBean beanL = new SettingBean();
            beanL.setId(113);
            Locale currentLocale = (Locale) AppConfig.languagesArray().get(i);
            beanL.setLanguageLocal(currentLocale);
            // Substring tests on toString let locales with extra script or variant parts still
            // match. Example: zh_TW fails the zh_CN test but matches the TAIWAN test and is
            // labelled traditional.
            if (currentLocale.toString().contains(Locale.SIMPLIFIED_CHINESE.toString())) {
                beanL.setName(WordUtil.getString(R.string.zh_Hans));
            } else if (currentLocale.getScript().equals("Hant") || currentLocale.toString().contains(Locale.TAIWAN.toString()) || currentLocale.toString().contains(Locale.TRADITIONAL_CHINESE.toString())) {
                beanL.setName(WordUtil.getString(R.string.zh_Hant));
            } else if (currentLocale.getLanguage().equals(Locale.JAPANESE.getLanguage()) || currentLocale.toString().contains(Locale.JAPAN.toString())) {
                beanL.setName(WordUtil.getString(R.string.ja));

            } else if (currentLocale.getLanguage().equals("vi")) {
                beanL.setName(WordUtil.getString(R.string.VN));
            } else if (currentLocale.getLanguage().equals("id") || currentLocale.getLanguage().equals("in")) {
                beanL.setName(WordUtil.getString(R.string.ID));
            } else {
                // Any locale not matched above, English or not, is labelled English.
                beanL.setName(WordUtil.getString(R.string.en));
            }

            list.add(beanL);
        }

        return list;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.swichLanguage));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        datasBean = loadData();
        // The adapter shares the datasBean list, so clearing and refilling it in onItemClick
        // changes the shown rows once notified.
        mAdapter = new SettingAdapter(mContext, datasBean, null, null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemClick(SettingBean bean, int position) {
        // A locale whose toString contains the current default's toString counts as already
        // selected, and the tap does nothing.
        if (bean.getLanguageLocal().toString().contains(Locale.getDefault().toString())) {
            return;
        }
        AppConfig.getInstance().resetlanguage(bean.getLanguageLocal());
        // Rebuilt after resetlanguage so the labels are read again from WordUtil; the list object
        // is kept so the adapter still holds it.
        datasBean.clear();
        datasBean.addAll(loadData());
        mAdapter.notifyDataSetChanged();
        // Nesting runs the three requests strictly one after another, and none of the callback
        // values are checked.
        HttpUtil.getHomeAppConfig(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean bean2) {
                HttpUtil.getConfig(true, new CommonCallback<ConfigBean>() {
                    @Override
                    public void callback(ConfigBean bean) {
                        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                            @Override
                            public void callback(UserBean bean) {

                                Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK removes every existing activity in the
                                // task, so MainActivity starts alone; the attached bundle is
                                // empty.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                Bundle bundle = new Bundle();
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                                // The entry under this key is removed from stored preferences
                                // before the two broadcasts go out in this order.
                                SpUtil.getInstance().removeValue("video_main_recommend_cache");
                                BroadcastManager.getInstance(mContext).sendBroadcast("DestroyMainActivityLanguage");
                                BroadcastManager.getInstance(mContext).sendBroadcast("DestroyMainActivityLanguage1");
                            }
                        });
                    }
                });
            }
        });
    }
}
