/*
 * A bottom-sheet dialog fragment that shows the user's current level, how much is still needed to
 * reach the next level, a progress bar for that gap, and a table of per-level charge thresholds
 * and rewards from the server. onCreateView inflates the layout, wires the views and adapter in
 * main(), and posts a task that sets the sheet's peek height. onStart then calls onLoadData, whose
 * success callback fills the shared data field, the list and the level header. Closing runs
 * through the card view's close animation, whose listener dismisses the fragment.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.KingSalaryBean;
import com.albetix.phone.bean.WangzheVIPBean;
import com.albetix.phone.custom.RadiusCardView;
import com.albetix.phone.dialog.BaseBottomSheetDialogFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.Locale;

import me.dkzwm.widget.decoration.LinearItemDecoration;
import me.dkzwm.widget.decoration.divider.ColorDivider;

public class KingSalaryDialog extends BaseBottomSheetDialogFragment {
    View viewRoot;
    RadiusCardView loRootRadiusCardView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<WangzheVIPBean, BaseViewHolder> adapter;
    private KingSalaryBean data;
    private ProgressBar progress;
    private TextView tvLevelNow;
    private TextView tvLevel;
    private TextView tvLevelNext;
    private TextView tvUpKingLevel;

    /**
     * Compares the event's raw screen coordinates with the view's on-screen bounds, edges
     * included; a null view counts as outside. Example: a view at (100,200) sized 50x40 contains
     * raw point (150,240) but not (151,240).
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();

        return x >= location[0] && x <= location[0] + view.getWidth() &&
                y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * The context is cast to AbsActivity to reach its fragment manager, so any other kind of
     * context throws ClassCastException.
     */
    public static void show(Context context) {
        new KingSalaryDialog().show(((AbsActivity) context).getSupportFragmentManager(), "KingSalaryDialog");
    }

    /**
     * Holds whether the latest down, move or cancel event on the root lay over the back button;
     * the next up event reads it.
     */
    boolean isCancel = false;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_kingsalary;
    }

    /**
     * The view argument is ignored; the dismiss call lives in the OnCloseListener registered in
     * main.
     */
    public void backClick(View view) {
        RadiusCardView loRootRadiusCardView = findViewById(R.id.loRootRadiusCardView);
        loRootRadiusCardView.performCloseAnimation();
    }

    /**
     * Searches only the inflated root, so calls before onCreateView assigns viewRoot throw
     * NullPointerException.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return viewRoot.findViewById(id);
    }

    /**
     * Runs from onCreateView before the root is returned, so every listener, view field and the
     * adapter exist before onStart starts loading.
     */
    public void main() {
        loRootRadiusCardView = findViewById(R.id.loRootRadiusCardView);
        loRootRadiusCardView.setOnCloseListener(new RadiusCardView.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        View backButton = findViewById(R.id.ivBack);
        // Returning true only for the closing up event consumes it; every other event returns
        // false and falls through to the root's own handling.
        viewRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Releasing a touch that is over the back button closes the dialog
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isCancel) {
                        backClick(v);
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isTouchInsideView(backButton, event)) {
                        isCancel = true;
                    } else {
                        isCancel = false;
                    }
                }
                return false;
            }
        });
        // Also closes on a normal click, for touches that the button itself receives.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick(v);
            }
        });


        ImageView ruleButton = findViewById(R.id.ivRule);
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rules open only after a successful load with non-empty rule text; before that,
                // or with no rule, a no-data toast appears.
                if (data != null && !TextUtils.isEmpty(data.getRule())) {
                    LuckyDrawRulesDialog.showKingRule(getContext(), data.getRule());
                } else {
                    ToastUtils.show(WordUtil.getString(R.string.no_data));
                }
            }
        });
        tvLevel = findViewById(R.id.tvLevel);
        tvUpKingLevel = findViewById(R.id.tvUpKingLevel);
        tvLevelNow = findViewById(R.id.tvLevelNow);
        tvLevelNext = findViewById(R.id.tvLevelNext);
        progress = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are separated by a divider of size 1 in the king-salary line colour.
        LinearItemDecoration decoration = new LinearItemDecoration.Builder(getContext())
                .divider(new ColorDivider(ContextCompat.getColor(getContext(), R.color.dividerKingSalaryLine),
                        1))
                .build();
        recyclerView.addItemDecoration(decoration);
        // The adapter starts empty and is filled by setNewData in onLoadData. Each amount goes
        // through AppConfig's local-money conversion, and the charge gets a trailing "+" to show
        // it as a threshold.
        adapter = new BaseQuickAdapter<WangzheVIPBean, BaseViewHolder>(R.layout.item_kingsalary) {
            @Override
            public void convert(BaseViewHolder helper, WangzheVIPBean item) {
                helper.setText(R.id.tvLevel, WordUtil.getString(R.string.kingLevelTitle, item.getLevel()));
                helper.setText(R.id.tvCharge, AppConfig.getInstance().exchangeLocalMoney(item.getC_charge(), true) + "+");
                helper.setText(R.id.tvLevelupReward, AppConfig.getInstance().exchangeLocalMoney(item.getLevelup_reward(), true));
                helper.setText(R.id.tvWeekReward, AppConfig.getInstance().exchangeLocalMoney(item.getWeek_reward(), true));
                helper.setText(R.id.tvMonthReward, AppConfig.getInstance().exchangeLocalMoney(item.getMonth_reward(), true));
                // The row whose level string equals data's level exactly gets the check icon and
                // highlight; convert reads data, which is assigned before setNewData supplies
                // rows.
                helper.setVisible(R.id.ivCheck, data.getLevel().equals(item.getLevel()));
                helper.setVisible(R.id.vChoose, data.getLevel().equals(item.getLevel()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied here, before the dialog is created, so the bottom-sheet theme takes
        // effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the layout's root are not
        // applied.
        viewRoot = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Posted so it runs after the dialog has attached its content and the design_bottom_sheet
        // container can be found; the sheet then peeks at 700dp.
        viewRoot.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(getDialog().findViewById(R.id.design_bottom_sheet));
                behavior.setPeekHeight((int) DpUtil.dip2px(getContext(), 700f));
            }
        });

        main();
        return viewRoot;
    }

    public void onLoadData() {
        HttpUtil.getFengLuVIP(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 counts as success; info[0] carries the JSON object, and any other
                // code shows the server's message as a toast.
                if (code == 0) {
                    data = new Gson().fromJson(info[0], new TypeToken<KingSalaryBean>() {
                    }.getType());
                    adapter.setNewData(data.getList());

                    tvLevel.setText(data.getLevel());
                    // Integer.valueOf throws NumberFormatException unless the level is integer
                    // text; the next level shown is this value plus one.
                    int level = Integer.valueOf(data.getLevel());
                    // Amount still needed is end minus current. Example: end 500 and current 320
                    // give 180.0, passed as "180.0" to the local-money conversion.
                    Double upKingLevel = Double.parseDouble(data.getLeve_c_end()) - Double.parseDouble(data.getLeve_c_cur());
                    tvUpKingLevel.setText(WordUtil.getString(R.string.VIPVC_Charge_UpKingLeve, String.format(Locale.ENGLISH, "%s", AppConfig.getInstance().exchangeLocalMoney(String.valueOf(upKingLevel), true)), String.format(Locale.ENGLISH, "%s", level + 1)));
                    tvLevelNow.setText("V" + data.getLevel());
                    tvLevelNext.setText("V" + (level + 1));
                    // Progress is measured from the start of the current band. Example: start 200,
                    // end 500, current 320 give max 300 and progress 120 (40%); intValue
                    // truncates, so 120.7 becomes 120.
                    Double maxProgress = Double.parseDouble(data.getLeve_c_end()) - Double.parseDouble(data.getLeve_c_start());
                    Double curentProgress = Double.parseDouble(data.getLeve_c_cur()) - Double.parseDouble(data.getLeve_c_start());
                    progress.setMax(maxProgress.intValue());
                    progress.setProgress(curentProgress.intValue());
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading runs on every onStart, so the data is fetched again each time the dialog starts.
        onLoadData();
    }

}
