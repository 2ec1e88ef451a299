package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.custom.TabButtonGroupV2;

/**
 * Interim stand-in for the first commit's MainActivity while that file is still on the pending
 * list (the start and the login need its starters before the home screen compiles).
 * build/prepare.sh builds this file only while src/main/java/.../MainActivity.java is pending;
 * delete it when that file leaves the list.
 */
public class MainActivity extends AbsActivity {
    public static boolean forcePORTRAIT = false;
    public static com.albetix.phone.views.SkitPlayViewHolder skitPlayViewHolder;
    // The tab row and left buttons that main pages (such as a game tab) look at.
    public TabButtonGroupV2 mTabButtonGroup;
    public LinearLayout mLeftBtnGroupView;
    // The home pages' use of the main screen: the configuration they last fetched, the live
    // lobby's regions.
    public static com.albetix.phone.bean.ConfigBean configBean;
    public java.util.ArrayList<com.albetix.phone.bean.CountryDataBean> countrysBeans;
    public com.albetix.phone.bean.CountryDataBean selectedCountryBean;

    public void updateCountryFilter(java.util.ArrayList<com.albetix.phone.bean.CountryDataBean> countrysBeans,
                                    com.albetix.phone.bean.CountryDataBean selectedCountryBean) {
        this.countrysBeans = countrysBeans;
        this.selectedCountryBean = selectedCountryBean;
    }

    public static void forwardFromLaunch(Context context) {
        context.startActivity(new Intent(MyApplicationAssistant.sInstance, MainActivity.class));
    }

    public static void forward(Context context, boolean showInvite) {
        Intent intent = new Intent(MyApplicationAssistant.sInstance, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("showInvite", showInvite);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }

    @Override
    public void main() {
        mTabButtonGroup = new TabButtonGroupV2(this);
        mLeftBtnGroupView = new LinearLayout(this);
    }
}
