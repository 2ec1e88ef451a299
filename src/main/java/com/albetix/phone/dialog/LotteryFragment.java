/*
 * Shows a bottom-anchored dialog that lists lottery games in a four-column grid and, on a tap,
 * opens a game-specific sub dialog before closing itself. The list sits in a static field shared
 * by every instance and by the static loadLotteryList. A list fetched earlier therefore appears at
 * once in onActivityCreated, and loadData then replaces it with a fresh server result. Window
 * height is derived from the list size twice: in setWindowAttributes when the dialog is built, and
 * again in showLotteryList once data is bound. Call setmLiveUid before taps happen, because each
 * sub dialog receives that room id.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LotteryFragment extends AbsDialogFragment implements OnItemClickListener<LotteryBean> {

    private Button btnCancel;
    private RecyclerView mRecyclerView;
    /**
     * Static, so it outlives any one dialog. Both network callbacks write it; showLotteryList and
     * both height calculations read it.
     */
    private  static List<LotteryBean> mList;
    /**
     * Room id handed to every sub dialog. It stays null unless setmLiveUid was called.
     */
    private String mLiveUid;
    /**
     * Time in milliseconds of the last accepted tap. Ignored taps leave it unchanged.
     */
    private long lastClickTime = 0;
    public SubLotteryFragment2 mSubLotteryView;

    public SubLotteryFragment3 mSubLotteryView3;
    public SubLotteryFragment4 mSubLotteryView4;
    public SubLotteryFragment5 mSubLotteryView5;
    public SubLotteryFragment6 mSubLotteryView6;

    public SubLotteryFragment7 mSubLotteryView7;
    public SubLotteryFragment8 mSubLotteryView8;

    public SubLotteryFragment9 mSubLotteryView9;

    public SubLotteryFragmentLhc mSubLotteryViewLhc;
    public SubLotteryFragmentSc mSubLotteryViewSc;
    public SubLotteryFragmentNiuniu mSubLotteryFragmentNiuniu;

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lottery;
    }




    /**
     * Runs after onCreateDialog has inflated mRootView, so the views can be looked up here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnCancel = mRootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The four columns must match the division by 4 in the two height formulas, or the window
        // will not fit the rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));


        mRecyclerView.setBackgroundColor(Color.argb(128, 0, 0, 0)); // 半透明黑色


        // 创建圆角背景，半透明黑色
        GradientDrawable recyclerViewBackground = new GradientDrawable();
        // Alpha 0x80 is the same 128 used on the line above, so the rounded background keeps the
        // translucent black and adds corners.
        recyclerViewBackground.setColor(Color.parseColor("#80000000"));
        recyclerViewBackground.setCornerRadius(30f);

        // The button gets its own drawable because Android drawables hold per-view state such as
        // bounds and should not be shared between views.
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(Color.parseColor("#80000000"));
        buttonBackground.setCornerRadius(30f);

        // 将背景应用到 RecyclerView
        mRecyclerView.setBackground(recyclerViewBackground);

        btnCancel.setTextColor(Color.WHITE);

        btnCancel.setBackground(buttonBackground);


        // Shows the cached list immediately so the grid is not empty while loadData refreshes it.
        if (mList != null) {
            showLotteryList();
        }
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same theme that onCreateDialog passes to the Dialog constructor.
        setStyle(STYLE_NORMAL, getDialogStyle());

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built by hand here rather than by the default DialogFragment path.
        // mContext and mRootView are assigned before onActivityCreated reads them.
        mContext = getActivity();

        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        Window window= dialog.getWindow();
        if (window != null) {
            fullScreen(window);
            WindowManager.LayoutParams lp = window.getAttributes();
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor bounds.
            lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            window.setAttributes(lp);
        }

        // At this point the height comes from whatever list is already cached. With none cached,
        // it is only the 64 dp header.
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }



    /**
     * Fetches the list and, when it is non-empty, refills the shared list and rebinds the grid.
     * When the array is null or empty, the cached list is left untouched and a toast is shown
     * instead.
     */
    private void loadData() {
        HttpUtil.getLotteryList("live",new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                LotteryBean[] ps = JSON.parseObject(obj.getString("lotteryList"), LotteryBean[].class);
                if (ps != null && ps.length > 0) {
                    // Reuses the existing list object when there is one, clearing it before
                    // refilling so old entries are not duplicated.
                    if (mList == null) {
                        mList = new ArrayList<>();
                    } else {
                        mList.clear();
                    }
                    mList.addAll(Arrays.asList(ps));
                    showLotteryList();
                } else {
                    ToastUtils.show(WordUtil.getString(com.albetix.phone.R.string.Livebroadcast_no_open));
                }

            }
        });
    }

    /**
     * Static prefetch that needs no dialog instance; a dialog created later shows its result right
     * away. Unlike loadData, an empty array clears the cached list to empty, and no toast or
     * redraw follows.
     */
    public static void loadLotteryList() {
        HttpUtil.getLotteryList("live",new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                LotteryBean[] ps = JSON.parseObject(obj.getString("lotteryList"), LotteryBean[].class);
                if (ps == null) {
                    return;
                }
                if (mList == null) {
                    mList = new ArrayList<>();
                } else {
                    mList.clear();
                }
                mList.addAll(Arrays.asList(ps));
            }
        });
    }



    /**
     * A new adapter is created on every call. The window is then resized to a 64 dp header plus 75
     * dp per row of four. For example, 9 items give ceil(9/4) = 3 rows, so the height is 64 dp
     * plus 225 dp, each converted to pixels separately.
     */
    private void showLotteryList() {
        LotteryAdapter lotteryAdapter = new LotteryAdapter(mContext, mList);
        lotteryAdapter.whiteColor = true;
        lotteryAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(lotteryAdapter);
        // getDialog is null if the dialog is not currently created, and then the resize is
        // skipped.
        if (getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DpUtil.dp2px(64)
                    + DpUtil.dp2px((int) Math.ceil((mList != null ? mList.size() : 0) * 1.0 / 4) * 75);
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        }
    }



    /**
     * Debounces taps to one per 900 ms. For example, taps at 1000, 1500 and 2000 ms accept the
     * first, ignore the second (500 ms gap) and accept the third, because the ignored tap does not
     * move lastClickTime.
     */
    @Override
    public void onItemClick(LotteryBean bean, int position) {
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastClickTime) > 900) {
            lastClickTime = nowTime;
            // Type "0" opens the game center activity, and this dialog stays open, since dismiss
            // is reached only in the else branch.
            if (bean.getLotteryType().equals("0")) {
                GameCenterActivity.forward(mContext);
            } else {
                // The analytics event is sent for every non-"0" tap, before the sub dialog is
                // chosen.
                MobclickAgent.onEvent(mContext, "live_room_game_name_click", new HashMap<String, String>() {{
                    put("game_name", bean.getName());
                }});

                // The first matching branch wins. A dedicated sub dialog is used only while
                // getDefault_old_view is false. When that flag is true, every type falls through
                // to SubLotteryFragment2.
                if ((bean.getLotteryType().equals("26") || bean.getLotteryType().equals("27"))
                        && !AppConfig.getInstance().getDefault_old_view()) {
                    // Each branch casts mContext to FragmentActivity, so the host activity must be
                    // one.
                    mSubLotteryView3 = new SubLotteryFragment3();
                    mSubLotteryView3.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryView3.showAllowingStateLoss(
                            ((FragmentActivity) mContext).getSupportFragmentManager(),
                            "SubLotteryFragment3");
                }else if (bean.getLotteryType().equals("28")  && AppConfig.getInstance().getDefault_old_view()==false  ) {
                    mSubLotteryView4 = new SubLotteryFragment4();
                    mSubLotteryView4.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryView4.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(),
                            "SubLotteryFragment4");
                }else if (bean.getLotteryType().equals("29")  && AppConfig.getInstance().getDefault_old_view()==false  ) {
                    mSubLotteryView6 = new SubLotteryFragment6();
                    mSubLotteryView6.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryView6.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(),
                            "SubLotteryFragment6");
                }else if (bean.getLotteryType().equals("30")  && AppConfig.getInstance().getDefault_old_view()==false  ) {
                    mSubLotteryView5 = new SubLotteryFragment5();
                    mSubLotteryView5.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryView5.show(((FragmentActivity) mContext)
                            .getSupportFragmentManager(), "SubLotteryFragment5");
                }else if (bean.getLotteryType().equals("31")  && AppConfig.getInstance().getDefault_old_view()==false  ) {
                    mSubLotteryView7 = new SubLotteryFragment7();
                    mSubLotteryView7.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryView7.show(((FragmentActivity) mContext)
                            .getSupportFragmentManager(), "SubLotteryFragment7");
                }else if (bean.getLotteryType().equals("40")  && AppConfig.getInstance().getDefault_old_view()==false  ) {
                    mSubLotteryView8 = new SubLotteryFragment8();
                    mSubLotteryView8.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryView8.show(((FragmentActivity) mContext)
                            .getSupportFragmentManager(), "SubLotteryFragment8");
                }else  if ((bean.getLotteryType().equals("6") || bean.getLotteryType().equals("11"))  && AppConfig.getInstance().getDefault_old_view()==false  ) {
                    mSubLotteryView9 = new SubLotteryFragment9();
                    mSubLotteryView9.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryView9.show(((FragmentActivity) mContext)
                            .getSupportFragmentManager(), "SubLotteryFragment9");
                }else  if ((bean.getLotteryType().equals("9") || bean.getLotteryType().equals("14"))  && AppConfig.getInstance().getDefault_old_view()==false  ) {
                    mSubLotteryViewSc = new SubLotteryFragmentSc();
                    mSubLotteryViewSc.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryViewSc.show(((FragmentActivity) mContext)
                            .getSupportFragmentManager(), "SubLotteryFragmentSc");
                }else  if ((bean.getLotteryType().equals("8") ||
                        bean.getLotteryType().equals("32") ||
                        bean.getLotteryType().equals("7"))  && AppConfig.getInstance().getDefault_old_view()==false  ) {
                    mSubLotteryViewLhc = new SubLotteryFragmentLhc();
                    mSubLotteryViewLhc.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryViewLhc.show(((FragmentActivity) mContext)
                            .getSupportFragmentManager(), "SubLotteryFragmentLhc");
                } else  if ((bean.getLotteryType().equals("10") )  && AppConfig.getInstance().getDefault_old_view()==false  ) {
                    mSubLotteryFragmentNiuniu = new SubLotteryFragmentNiuniu();
                    mSubLotteryFragmentNiuniu.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryFragmentNiuniu.show(((FragmentActivity) mContext)
                            .getSupportFragmentManager(), "SubLotteryFragmentNiuniu");
                } else {
                    // Fallback for any type not matched above, shown under the tag
                    // "SubLotteryFragment".
                    mSubLotteryView = new SubLotteryFragment2();
                    mSubLotteryView.setTypeAndLiveID(bean.getLotteryType(), mLiveUid);
                    mSubLotteryView.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(),
                            "SubLotteryFragment");
                }
                // Closes the list once the sub dialog is shown, so only the chosen game stays on
                // screen.
                dismiss();
            }
        }
    }


    public void setmLiveUid(String mLiveUid) {
        this.mLiveUid = mLiveUid;
    }

    /**
     * Repeats the row-based height formula from showLotteryList and adds the bottom-to-top
     * animation. The height here reflects the list as cached when the dialog is built.
     */
    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(64)
                + DpUtil.dp2px((int) Math.ceil((mList != null ? mList.size() : 0) * 1.0 / 4) * 75);
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        // Cancels the HttpUtil request tagged getLotteryList before teardown. The static list
        // survives and is reused by the next instance.
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }

}
