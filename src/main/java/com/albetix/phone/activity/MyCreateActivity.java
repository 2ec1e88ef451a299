/*
 * Shows the creator's dashboard: income, shortcuts to withdraw, report, rules and upload, and a
 * three-page pager of the user's videos by review status. Pages 0, 1 and 2 are
 * MyCreateVideoListHolder instances for statuses "1", "0" and "2" (published, under review,
 * rejected). Each holder loads at once and reports back through onDataChange, which updates the
 * income and tab counts and, when the pending count changes, refreshes the other two lists. Page 1
 * is selected and reloaded when the UpdateUploadVideoList broadcast arrives and also when
 * isFromPost is set at build time; onDestroy clears that flag and unregisters the receiver.
 */
package com.albetix.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.ReviewStatusCountsBean;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.ViewPagerIndicator;
import com.albetix.phone.dialog.PostRulesDialog;
import com.albetix.phone.ui.post.PostVideoActivity;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.MyCreateVideoListHolder;

import java.util.ArrayList;

public class MyCreateActivity extends AbsActivity implements MyCreateVideoListHolder.OnMyCreateVideoDataChangeListener {

    private TextView tvIncome;
    private TextView tvMoneyWithDraw;
    private TextView tvReport;
    private TextView tvRule;
    private TextView tvUpload;
    private TextView tvManage;

    private ViewPagerIndicator indicator;
    protected MyViewPager mViewPager;
    private boolean isEditing = false;
    private ArrayList<MyCreateVideoListHolder> mViewHolders = new ArrayList<>();

    /**
     * Static and read only in main, then reset in onDestroy, so a true value applies to a single
     * screen instance.
     */
    public static boolean isFromPost = false;
    /**
     * Pending count from the previous onDataChange; -1 means none has been seen yet, so the first
     * report never triggers cross-refreshes.
     */
    int pendingCount = -1;

    private boolean isShowWithdraw = false;
    private static long lastClickTime;
    private static final long CLICK_DELAY = 800;

    private void forwardWithdraw() {
        Intent intent = new Intent(mContext, MyProfitActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycreate;
    }

    @Override
    public void main() {
        super.main();
        tvIncome = (TextView) findViewById(R.id.tvIncome);
        tvMoneyWithDraw = (TextView) findViewById(R.id.tvMoneyWithDraw);
        tvReport = (TextView) findViewById(R.id.tvReport);
        tvRule = (TextView) findViewById(R.id.tvRule);
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        tvManage = (TextView) findViewById(R.id.tvManage);

        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        // A limit of 2 keeps all three pages alive from any position, so holder views are not torn
        // down when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        indicator.setTitles(new String[]{WordUtil.getString(R.string.published), WordUtil.getString(R.string.underReview), WordUtil.getString(R.string.reviewFail)});
        // Holder order must match the titles above (index 0 is status "1", index 1 is "0", index 2
        // is "2"), because onDataChange and the broadcast receiver address holders by these
        // indices.
        mViewHolders.add(new MyCreateVideoListHolder(mContext, mViewPager, "1"));
        mViewHolders.add(new MyCreateVideoListHolder(mContext, mViewPager, "0"));
        mViewHolders.add(new MyCreateVideoListHolder(mContext, mViewPager, "2"));
        ArrayList<View> views = new ArrayList<>();
        for (MyCreateVideoListHolder vh : mViewHolders) {
            views.add(vh.getContentView());
            vh.setOnMyCreateVideoDataChangeListener(this);
            // Every holder loads immediately, not only when its page is first shown.
            vh.loadData();
        }

        // Only the first page starts marked as shown; onPageSelected then marks the selected
        // holder and unmarks the rest.
        mViewHolders.get(0).setShowed(true);
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        indicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mViewHolders.size(); i++) {
                    if (position == i) {
                        mViewHolders.get(i).setShowed(true);
                    } else {
                        mViewHolders.get(i).setShowed(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MyCreateVideoListHolder vh : mViewHolders) {
                    isEditing = !isEditing;
                    vh.toggleManageMode();
                    tvManage.setText(isEditing ?R.string.publictool_cancel :R.string.manage);
                }
            }
        });
        tvMoneyWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardWithdraw();
            }
        });
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MyCreateVideoReportDialog.class));
            }
        });
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostRulesDialog.newInstance().show(getSupportFragmentManager(), "PostRulesDialog");
            }
        });
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PostVideoActivity.class);
                // Tells PostVideoActivity that the upload was started from this page.
                intent.putExtra("isFromMyCreatePage", true);
                startActivity(intent);
            }
        });

        BroadcastManager.getInstance(mContext)
                .addAction("UpdateUploadVideoList", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Jumps to the under-review tab (holder index 1) and reloads it; the size
                        // check skips this when fewer than two holders exist.
                        if (mViewHolders != null && mViewHolders.size() > 1) {
                            if (mViewPager != null) {
                                mViewPager.setCurrentItem(1);
                            }
                            mViewHolders.get(1).loadData();
                        }
                    }
                });
        // Same jump as the receiver, applied when the screen is built with isFromPost already
        // true; that holder then loads twice, once from the loop above and once here.
        if(isFromPost){
            if (mViewHolders != null && mViewHolders.size() > 1) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
                mViewHolders.get(1).loadData();
            }
        }
    }

    @Override
    public void onDataChange(String what, double income, ReviewStatusCountsBean bean) {
        // Income is converted to the local money display before the null check, so it updates even
        // when bean is null.
        String currentMoney = AppConfig.getInstance().exchangeLocalMoney(String.valueOf(income), true);
        tvIncome.setText(currentMoney);
        if (bean == null) {
            return;
        }
        indicator.setTitleText(0, WordUtil.getString(R.string.published) + " " + bean.getApproved());
        indicator.setTitleText(1, WordUtil.getString(R.string.underReview) + " " + bean.getPending());
        indicator.setTitleText(2, WordUtil.getString(R.string.reviewFail) + " " + bean.getRejected());
        //待审核数量变化时，刷新另外两个列表
        if (pendingCount != -1 && pendingCount != bean.getPending()) {
            if (what.equals("1")) {
                mViewHolders.get(1).onRefresh();
                mViewHolders.get(2).onRefresh();
            }
            else if (what.equals("2")) {
                mViewHolders.get(0).onRefresh();
                mViewHolders.get(1).onRefresh();
            }
            else if (what.equals("0")) {//待审核
                mViewHolders.get(0).onRefresh();
                mViewHolders.get(2).onRefresh();
            }

        }
        // Stored after the comparison, so the next report is compared against this one.
        pendingCount = bean.getPending();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flag so a later screen instance does not jump to the under-review tab.
        isFromPost = false;
        BroadcastManager.getInstance(mContext).destroy("UpdateUploadVideoList");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
