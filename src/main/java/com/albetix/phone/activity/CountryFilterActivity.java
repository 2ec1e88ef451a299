/*
 * Shows the country codes of a static list filled before the screen opens, stores the tapped
 * country as the chosen region, announces the choice over EventBus and closes. The page extra
 * decides which region a tap sets and which event is posted, so a subscriber reads the matching
 * getter once its event arrives. The chosen regions are static, so they outlive this screen and
 * every caller sees the same values.
 */
package com.albetix.phone.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.CountryDataBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries to filter the live tab by (mDataList, handed in by the main screen), and the
 * countries chosen: extra "page" 0 chooses the lives' region (FirstEvent), 1 the game lives'
 * (SecondEvent). The pay region is the user's own region until one is chosen.
 */
public class CountryFilterActivity extends AbsActivity {
    /**
     * Read once in main; null gives an empty screen.
     */
    public static ArrayList<CountryDataBean> mDataList;
    // The region of the list the last live was opened from.
    public static CountryDataBean wachingLiveRegion;
    private static CountryDataBean sSelectedPayRegion;
    private static CountryDataBean sSelectedLiveRegion;
    private static CountryDataBean sSelectedGameRegion;

    public static class FirstEvent {
        private final String mMsg;

        public FirstEvent(String msg) {
            mMsg = msg;
        }

        public String getMessgae() {
            return mMsg;
        }
    }

    public static class SecondEvent {
    }

    public static CountryDataBean getSelectedPayRegion() {
        // Without a chosen pay region, each call builds a fresh bean from the user's region, so
        // callers get equal but separate objects.
        if (sSelectedPayRegion == null) {
            return new CountryDataBean(AppConfig.getInstance().getRegionInfo().getRegion());
        }
        return sSelectedPayRegion;
    }

    public static CountryDataBean getSelectedLiveRegion() {
        return sSelectedLiveRegion;
    }

    public static void setSelectedLiveRegion(CountryDataBean bean) {
        sSelectedLiveRegion = bean;
    }

    public static CountryDataBean getSelectedGameRegion() {
        return sSelectedGameRegion;
    }

    public static void setSelectedGameRegion(CountryDataBean bean) {
        sSelectedGameRegion = bean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_filter;
    }

    @Override
    public void main() {
        // The click handler reads this same list, so a tapped position always matches the code
        // shown in that row.
        final List<CountryDataBean> list = mDataList == null ? new ArrayList<>() : mDataList;
        List<String> codes = new ArrayList<>();
        for (CountryDataBean bean : list) {
            codes.add(bean.getCountryCode());
        }
        // Any value other than 0, not only 1, takes the game-region branch on a tap.
        final int page = getIntent().getIntExtra("page", 0);
        ListView listView = findViewById(R.id.lv_country);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, codes));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CountryDataBean bean = list.get(position);
            if (page == 0) {
                // The region is stored before the event is posted, so a subscriber that reads
                // getSelectedLiveRegion sees the new value.
                setSelectedLiveRegion(bean);
                EventBus.getDefault().post(new FirstEvent(bean.getCountryCode()));
            } else {
                setSelectedGameRegion(bean);
                EventBus.getDefault().post(new SecondEvent());
            }
            finish();
        });
    }
}
