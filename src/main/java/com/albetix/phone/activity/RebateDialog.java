/*
 * Shows a bottom-sheet dialog of rebate rules: an HTML description in a WebView above a list of
 * per-game rows, each with seven level-band rates. Loading is chained. onLoadData fetches the
 * user's level, and only after storing it does loadRlues request the rules, so every visibility
 * choice made from level sees the fetched value. RebateRulesCallback then fills the adapter, loads
 * the HTML and highlights the header band that matches level. The content container appears only
 * when both the page load and the first row binding are done, using the shared txtData and
 * recyclerData flags.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.KingSalaryBean;
import com.albetix.phone.bean.RebateRuleBean;
import com.albetix.phone.bean.RebateRuleItemBean;
import com.albetix.phone.bean.RebateRuleItemLevelRateBean;
import com.albetix.phone.custom.RadiusCardView;
import com.albetix.phone.dialog.BaseBottomSheetDialogFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class RebateDialog extends BaseBottomSheetDialogFragment {
    View viewRoot;
    private WebView web;
    private View vContent;
    /**
     * Set once any list row has been bound. The WebView client reads it to decide whether vContent
     * can be shown.
     */
    public boolean recyclerData = false;
    /**
     * Set when the HTML page finishes loading. The adapter's row binding reads it for the same
     * reveal check.
     */
    public boolean txtData = false;
    /**
     * Loading indicator created in loadRlues. RebateRulesCallback.onFinish or onDestroy dismisses
     * it.
     */
    Dialog dialog;
    /**
     * User level from the VIP request. It stays 0 until that request succeeds, and it decides
     * which of the seven bands are marked and which columns are shown.
     */
    int level;

    private BaseQuickAdapter<RebateRuleItemBean, BaseViewHolder> adapter;
    private RecyclerView recyclerView;

    RadiusCardView loRootRadiusCardView;

    /**
     * HTML built from the rules response and loaded into the WebView.
     */
    public String rebate_rule_desc;

    /**
     * The context must be an AbsActivity, because it is cast to reach its support fragment
     * manager.
     */
    public static void show(Context context) {
        new RebateDialog().show(((AbsActivity)context).getSupportFragmentManager(), "RebateDialog");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewRoot = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Posted so it runs after the view is attached, when the dialog's design_bottom_sheet
        // container can be found. The sheet then opens 626dp tall.
        viewRoot.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior.from((View) getDialog().findViewById(R.id.design_bottom_sheet)).setPeekHeight(DpUtil.dip2px(getContext(), 626));
            }
        });
        // Views are wired before the root is returned, and main() also starts the network loading.
        main();
        return viewRoot;
    }

    public int getLayoutId() {
        return R.layout.dialog_rebate;
    }


    public void backClick(View v) {
        loRootRadiusCardView.performCloseAnimation();
    }


    /**
     * Searches the inflated root, not the dialog window. The cast is unchecked, so a mismatched
     * target type fails with ClassCastException where the caller assigns the result.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return (T) viewRoot.findViewById(id);
    }



    public void main() {

        web = findViewById(R.id.web);
        vContent = findViewById(R.id.vContent);

        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        // Marks the text side ready and reveals vContent only if rows are already bound. Otherwise
        // the row binding reveals it later.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                txtData = true;
                vContent.setVisibility(recyclerData ? View.VISIBLE : View.INVISIBLE);
            }
        });

        loRootRadiusCardView = findViewById(R.id.loRootRadiusCardView);
        // The card runs its close animation and reports onClose when the animation is done, and
        // the fragment is dismissed only then. backClick starts that animation.
        loRootRadiusCardView.setOnCloseListener(new RadiusCardView.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        findViewById(R.id.ivBack).setOnClickListener(v -> {
            backClick(v);
        });

        // Returning false leaves the event unconsumed, so the click listener above still receives
        // the tap.
        findViewById(R.id.ivBack).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时：禁止父视图（dialog）拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 抬起或取消时：恢复父视图的拦截权
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Binding a row sets recyclerData, so vContent appears once both a row and the page exist.
        // Each item must carry at least seven rates, read by index 0 to 6 into the seven level
        // columns.
        adapter = new BaseQuickAdapter<RebateRuleItemBean, BaseViewHolder>(R.layout.item_rebate) {
            @Override
            public void convert(BaseViewHolder holder, RebateRuleItemBean item) {
                recyclerData = true;
                vContent.setVisibility(txtData ? View.VISIBLE : View.INVISIBLE);
                holder.setText(R.id.tvName, item.getGame());
                holder.setText(R.id.tvName2, AppConfig.getInstance().exchangeLocalMoney(item.getMoney(), true) + "+");
                holder.setText(R.id.tvName3, AppConfig.getInstance().exchangeLocalMoney(item.getMax_rebate(), true));
                holder.setText(R.id.tvLevel1, formatMoney(item.getRates().get(0).getRebate_rate()) + "%");
                holder.setText(R.id.tvLevel2, formatMoney(item.getRates().get(1).getRebate_rate()) + "%");
                holder.setText(R.id.tvLevel3, formatMoney(item.getRates().get(2).getRebate_rate()) + "%");
                holder.setText(R.id.tvLevel4, formatMoney(item.getRates().get(3).getRebate_rate()) + "%");
                holder.setText(R.id.tvLevel5, formatMoney(item.getRates().get(4).getRebate_rate()) + "%");
                holder.setText(R.id.tvLevel6, formatMoney(item.getRates().get(5).getRebate_rate()) + "%");
                holder.setText(R.id.tvLevel7, formatMoney(item.getRates().get(6).getRebate_rate()) + "%");

                // Marks the column of the user's band. Levels 1–10 are the first band, each
                // further 10 levels the next, and above 60 the seventh. Level 0 marks none.
                holder.setVisible(R.id.vChoose1, level > 0 && level <= 10);
                holder.setVisible(R.id.vChoose2, level > 10 && level <= 20);
                holder.setVisible(R.id.vChoose3, level > 20 && level <= 30);
                holder.setVisible(R.id.vChoose4, level > 30 && level <= 40);
                holder.setVisible(R.id.vChoose5, level > 40 && level <= 50);
                holder.setVisible(R.id.vChoose6, level > 50 && level <= 60);
                holder.setVisible(R.id.vChoose7, level > 60);

                // Keeps the current band's column and the next one, with the same conditions as
                // the header in RebateRulesCallback. Example: level 15 is band 2 and level_1 25 is
                // band 3, so columns 2 and 3 stay. Level 0 keeps columns 1 and 2, and level 65
                // keeps only column 7.
                int level_1 = level + 10;
                holder.setGone(R.id.loLevel1, level == 0 || (level > 0 && level <= 10) || (level_1 > 0 && level_1 <= 10));
                holder.setGone(R.id.loLevel2, level == 0 || (level > 10 && level <= 20) || (level_1 > 10 && level_1 <= 20));
                holder.setGone(R.id.loLevel3, (level > 20 && level <= 30) || (level_1 > 20 && level_1 <= 30));
                holder.setGone(R.id.loLevel4, (level > 30 && level <= 40) || (level_1 > 30 && level_1 <= 40));
                holder.setGone(R.id.loLevel5, (level > 40 && level <= 50) || (level_1 > 40 && level_1 <= 50));
                holder.setGone(R.id.loLevel6, (level > 50 && level <= 60) || (level_1 > 50 && level_1 <= 60));
                holder.setGone(R.id.loLevel7, (level > 60 || level_1 > 60));

                // The divider shows only between rows of different games. It is hidden on the last
                // row and when the next row has the same game. Short-circuiting keeps getItem from
                // reading past the end.
                int nowPosition = holder.getAbsoluteAdapterPosition() + 1;
                holder.setVisible(R.id.vLine, !(nowPosition >= adapter.getItemCount() || item.getGame().equals(adapter.getItem(nowPosition).getGame())));
            }
        };
        // The adapter is set before loading starts because the rules callback fills it.
        recyclerView.setAdapter(adapter);
        onLoadData();
    }

    /**
     * The input is parsed with a dot decimal separator and re-emitted with grouping and at most two
     * decimals, e.g. "1234.5" → "1,234.5" and "3" → "3". Unparseable text is returned unchanged.
     */
    public String formatMoney(String money) {
        // Parsing uses US symbols, but the output pattern uses the device's default locale
        // symbols. Parsing stops at the first character it can't read, so "12.5x" gives "12.5".
        // Rounding past two decimals is half-even, so "0.125" gives "0.12".
        try {
            // 解析字符串为Number
            Number number = NumberFormat.getInstance(Locale.US).parse(money);

            // 定义格式：千分位分隔符 + 支持小数（最多2位）
            DecimalFormat formatter = new DecimalFormat("#,##0.##");

            // 格式化并返回
            return formatter.format(number);
        } catch (ParseException e) {
            // 如果解析失败，返回原字符串
            System.err.println("Invalid money format: " + money);
            return money;
        }
    }

    /**
     * Returns early when the fragment is detached. Otherwise it shows the indicator before sending
     * the request, because RebateRulesCallback.onFinish dismisses it through the dialog field.
     */
    public void loadRlues() {
        Context context = getContext();
        if (context == null) return;
        dialog = DialogUitl.loadingDialog(context);
        dialog.show();
        HttpUtil.getRebateRules(new RebateRulesCallback(this));
    }

    /**
     * Rules are requested only from this success path, so level is stored before any row or header
     * reads it. With empty info the rules are never requested and level stays 0. The level string
     * must be a whole number, or parseInt throws.
     */
    public void onLoadData() {
        HttpUtil.getFengLuVIP(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length != 0) {
                    KingSalaryBean bean = new Gson().fromJson(info[0], new TypeToken<KingSalaryBean>() {
                    }.getType());
                    level = Integer.parseInt(bean.getLevel());
                    loadRlues();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels requests under both tags and closes a loading indicator that is still showing,
        // before the fragment is torn down.
        HttpUtil.cancel("KingrewardList");
        HttpUtil.cancel("User.getRebateRules");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From API 30 the insets controller hides the navigation bar, and a swipe shows it
        // briefly. Older versions use system UI flags plus a listener that hides the bar again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 级别 >= 30 (Android 11)
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowInsetsController windowInsetsController = window.getInsetsController();
                if (windowInsetsController != null) {
                    windowInsetsController.hide(WindowInsets.Type.navigationBars());
                    windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
        } else {
            hideNavigationBar();
            setupSystemUiVisibilityListener();
        }

    }

    private void hideNavigationBar() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 沉浸式模式
            );
        }
    }

    /**
     * Used only below API 30. The listener reapplies the flags whenever the hide-navigation bit is
     * cleared.
     */
    private void setupSystemUiVisibilityListener() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    visibility -> {
                        // 当系统UI（如导航栏）可见时，重新隐藏它们
                        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                            hideNavigationBar();
                        }
                    });
        }
    }

    // 按网页内容高度调整WebView高度，最多500dp
    private void adjustWebViewHeight() {
        web.evaluateJavascript("(function() { var bodyHeight = document.body.scrollHeight || 0;var docHeight = document.documentElement.scrollHeight || 0;return Math.min(bodyHeight, docHeight); })();",
                value -> {
                    if (value != null && !value.equals("null")) {
                        int height = Integer.parseInt(value);
                        ViewGroup.LayoutParams layoutParams = web.getLayoutParams();
                        layoutParams.height = Math.min(height, DpUtil.dip2px(getContext(), 500));
                        web.setLayoutParams(layoutParams);
                    }
                });
    }

    /**
     * Keeps a reference to the dialog and writes its fields and views directly: loading indicator,
     * HTML, adapter data and header views.
     */
    static class RebateRulesCallback extends HttpCallback {

        final RebateDialog rebateDialog;
        public RebateRulesCallback(RebateDialog rebateDialog) {
            this.rebateDialog = rebateDialog;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Relies on loadRlues having set dialog before it sent the request.
            rebateDialog.dialog.dismiss();
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {

            // info[0] is read without a length check, so a successful response must carry at least
            // one element.
            RebateRuleBean bean = new Gson().fromJson(info[0], new TypeToken<RebateRuleBean>() {
            }.getType());

            rebateDialog.rebate_rule_desc = CommonUtil.getHtmlData(bean.getRebate_rule_desc());

            List<RebateRuleItemBean> rebateRules = bean.getRebate_rules();
            // New data triggers row binding, which sets recyclerData and may reveal vContent.
            rebateDialog.adapter.setNewData(rebateRules);

            // When this load completes, the WebView client from main() sets txtData.
            rebateDialog.web.loadDataWithBaseURL(null, rebateDialog.rebate_rule_desc, "text/html", "utf-8", null);

            // Header check marks and highlights use the same ten-level bands as the rows, one band
            // at a time. Level 0 or below shows none of them.
            rebateDialog.findViewById(R.id.ivCheck1).setVisibility(rebateDialog.level > 0 && rebateDialog.level <= 10 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.vChoose1).setVisibility(rebateDialog.level > 0 && rebateDialog.level <= 10 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.ivCheck2).setVisibility(rebateDialog.level > 10 && rebateDialog.level <= 20 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.vChoose2).setVisibility(rebateDialog.level > 10 && rebateDialog.level <= 20 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.ivCheck3).setVisibility(rebateDialog.level > 20 && rebateDialog.level <= 30 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.vChoose3).setVisibility(rebateDialog.level > 20 && rebateDialog.level <= 30 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.ivCheck4).setVisibility(rebateDialog.level > 30 && rebateDialog.level <= 40 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.vChoose4).setVisibility(rebateDialog.level > 30 && rebateDialog.level <= 40 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.ivCheck5).setVisibility(rebateDialog.level > 40 && rebateDialog.level <= 50 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.vChoose5).setVisibility(rebateDialog.level > 40 && rebateDialog.level <= 50 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.ivCheck6).setVisibility(rebateDialog.level > 50 && rebateDialog.level <= 60 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.vChoose6).setVisibility(rebateDialog.level > 50 && rebateDialog.level <= 60 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.ivCheck7).setVisibility(rebateDialog.level > 60 ? View.VISIBLE : View.INVISIBLE);
            rebateDialog.findViewById(R.id.vChoose7).setVisibility(rebateDialog.level > 60 ? View.VISIBLE : View.INVISIBLE);

            // Header columns show the current band and the next, with the same conditions as each
            // row, so header and rows line up.
            int level_1 = rebateDialog.level + 10;

            rebateDialog.findViewById(R.id.loLevel1).setVisibility(rebateDialog.level == 0 || (rebateDialog.level > 0 && rebateDialog.level <= 10) || (level_1> 0 && level_1<= 10) ? View.VISIBLE : View.GONE);
            rebateDialog.findViewById(R.id.loLevel2).setVisibility(rebateDialog.level == 0 || (rebateDialog.level > 10 && rebateDialog.level <= 20) || (level_1 > 10 && level_1 <= 20) ? View.VISIBLE : View.GONE);
            rebateDialog.findViewById(R.id.loLevel3).setVisibility((rebateDialog.level > 20 && rebateDialog.level <= 30) || (level_1 > 20 && level_1 <= 30) ? View.VISIBLE : View.GONE);
            rebateDialog.findViewById(R.id.loLevel4).setVisibility((rebateDialog.level > 30 && rebateDialog.level <= 40) || (level_1 > 30 && level_1 <= 40) ? View.VISIBLE : View.GONE);
            rebateDialog.findViewById(R.id.loLevel5).setVisibility((rebateDialog.level > 40 && rebateDialog.level <= 50) || (level_1 > 40 && level_1 <= 50) ? View.VISIBLE : View.GONE);
            rebateDialog.findViewById(R.id.loLevel6).setVisibility((rebateDialog.level > 50 && rebateDialog.level <= 60) || (level_1 > 50 && level_1 <= 60) ? View.VISIBLE : View.GONE);
            rebateDialog.findViewById(R.id.loLevel7).setVisibility(((rebateDialog.level > 60 || level_1 > 60)) ? View.VISIBLE : View.GONE);

            // Posted so the height is set after the new data is applied. The list is sized to 28dp
            // per rule plus its padding. For example, 5 rules give 140dp plus padding.
            rebateDialog.recyclerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Skips resizing if no adapter is attached by the time this runs.
                            if (rebateDialog.recyclerView.getAdapter() == null) {
                                return;
                            }
                            ViewGroup.LayoutParams layoutParams = rebateDialog.recyclerView.getLayoutParams();
                            layoutParams.height = rebateDialog.recyclerView.getPaddingTop() + rebateDialog.recyclerView.getPaddingBottom() + DpUtil.dp2px(28) * rebateRules.size();
                            rebateDialog.recyclerView.setLayoutParams(layoutParams);
                        }
                    });
        }
    }
}
