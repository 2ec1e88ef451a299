/*
 * Shows a bottom-sheet dialog that lists the user's bet records for a date range, filtered by
 * lottery type and bet status, with footer totals for stake, profit and their difference.
 * onCreateDialog inflates the root view and builds the window. onActivityCreated then binds the
 * views, sets the range to today's local midnight through now, and loads page 1. loadData fetches
 * one page through HttpUtil.getBetList2 using the shared filter state (mType, mStatus, cStart,
 * cEnd, page); its first successful response also builds the type and status option lists. The two
 * checkboxes open showCheckDialog and the time selector opens showDatePickerDialog; each confirmed
 * choice updates the shared state and reloads from page 1.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.BetRecordAdapter;
import com.albetix.phone.adapter.SingleCheckAdapter;
import com.albetix.phone.bean.BetRecordBean;
import com.albetix.phone.bean.LotteryInfoBean;
import com.albetix.phone.bean.LotteryRecordPageBean;
import com.albetix.phone.bean.LotteryStatusInfoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Every loadData call reads mType, mStatus, cStart and cEnd, so after changing any of them reload
 * from page 1 to keep the list and the totals consistent.
 */
public class MyBetFragment extends AbsDialogFragment {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BetRecordAdapter mAdapter;
    /**
     * Holds every page loaded so far; new pages are appended, and it is cleared only when a page-1
     * response arrives.
     */
    private List<BetRecordBean> mList1;

    /**
     * Footer totals, rewritten only on page-1 responses, so loading more pages never changes them.
     */
    private TextView tvBottomBet;
    private TextView tvBottomProfit;
    private TextView tvBottomDifference;

    /**
     * Null until the first successful response fills them, and the checkbox listeners test for
     * null before opening a picker.
     */
    private List<LotteryInfoBean> mTypeList;
    private List<LotteryStatusInfoBean> mStatusList;


    private TextView tvTime;
    private CheckBox cbType;
    private CheckBox cbStatus;

    /**
     * "0" equals the lid of the all-types entry that loadData puts at index 0 of mTypeList, so the
     * default request and picker position 0 ask for the same filter.
     */
    private String mType ="0";
    /**
     * "-1" equals the sid of the all-statuses entry placed at index 0 of mStatusList, matching
     * statusPosition 0.
     */
    private String mStatus = "-1";

    private View btnBack;
    private View emptyView;
    private View layout_swipe_refresh;

    /**
     * Index of the current choice in each option list, used to preselect that item when the picker
     * opens again.
     */
    private int typePosition = 0;
    private int statusPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mybet;
    }

    @Override
    public boolean canCancel() {
        return true;
    }


    /**
     * Subtracts the time elapsed since local midnight, taking local time as UTC plus the raw
     * offset. Example with a +8h offset (28,800,000 ms): at 02:00 UTC, time + offset modulo
     * 86,400,000 is 36,000,000 (10:00 local), and subtracting that gives 16:00 UTC of the day
     * before, which is local midnight.
     */
    public static long getZeroClockTimestamp(long time){
        // 相对1970的0时区的时间的毫秒值
        long zeroTimestamp = time - (time + TimeZone.getDefault().getRawOffset()) % (1000 * 3600 * 24);
        return zeroTimestamp;
    }

    /**
     * The range sent to the server in milliseconds: cStart sits at a local midnight, and cEnd is
     * either the current moment or 23:59:59 of the chosen end day.
     */
    final Calendar cStart = Calendar.getInstance();
    final Calendar cEnd = Calendar.getInstance();


    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before any loadData call, because onSuccess appends to it.
        mList1 = new ArrayList<>();
        btnBack = mRootView.findViewById(R.id.btnBack);
        layout_swipe_refresh = mRootView.findViewById(R.id.layout_swipe_refresh);
        emptyView = mRootView.findViewById(R.id.emptyView);
        tvTime = (TextView) mRootView.findViewById(R.id.tvTime);

        tvBottomBet = (TextView) mRootView.findViewById(R.id.tvBottomBet);
        tvBottomProfit = (TextView) mRootView.findViewById(R.id.tvBottomProfit);
        tvBottomDifference = (TextView) mRootView.findViewById(R.id.tvBottomDifference);

        // 设置开始时间为当天0点
        Date start = new Date(getZeroClockTimestamp(cStart.getTime().getTime()));
        cStart.setTime(start);
        // 将cStart的时间转换为指定格式的字符串
        String startFormatstr = DateFormat.format("yyyy-MM-dd", cStart).toString();
        // 将cEnd的时间转换为指定格式的字符串
        String endFormatstr = DateFormat.format("yyyy-MM-dd", cEnd).toString();

        // Shows the range at once; the same values are recomputed below, just before the first
        // load.
        tvTime.setText(startFormatstr + " - " + endFormatstr);



        // Opens the range picker, whose confirm button rewrites cStart and cEnd and reloads page
        // 1.
        mRootView.findViewById(R.id.tvTimeSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });
        cbType = (CheckBox) mRootView.findViewById(R.id.cbType);
        cbStatus = (CheckBox) mRootView.findViewById(R.id.cbStatus);

        cbType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 这里使用内部类，也可以将接口实现交给主Activity等外部类
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state also marks which picker is open: showCheckDialog's click and
                // dismiss handlers branch on cbType.isChecked() first. With no list loaded yet,
                // the box is unchecked again at once.
                if (isChecked) {
                    if (mTypeList != null)
                        showCheckDialog(mTypeList,getString(R.string.dialog_lottery_bet_record_selectType));
                    else
                        buttonView.setChecked(false);
                }
            }
        });

        cbStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 这里使用内部类，也可以将接口实现交给主Activity等外部类
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Opens the status picker only once mStatusList has been built by a successful
                    // response.
                    if (mStatusList != null)
                        showCheckDialog(mStatusList,getString(R.string.dialog_lottery_bet_record_selectStatus));
                }

            }
        });


        mRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.layout_swipe_refresh);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // 列表项点击不做处理
        mAdapter = new BetRecordAdapter(mContext, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // Refresh resets the shared page to 1. Load more increments it before the request, and
        // onError rolls it back if that request fails.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData(page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadData(page);
            }
        });

        // Dismisses only this dialog fragment; onDestroy then cancels outstanding list requests.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // The option lists are filled only by a successful loadData, so these branches take effect
        // only when a response has already arrived; otherwise the defaults "0" and "-1" stay in
        // place.
        typePosition = 0;
        if (mTypeList != null) {
            cbType.setText(mTypeList.get(0).getLname());
            mType = mTypeList.get(typePosition).getLid();
        }

        statusPosition = 0;


        if (mStatusList != null) {
            cbStatus.setText(mStatusList.get(0).getSname());
            mStatus = mStatusList.get(statusPosition).getSid();
        }


        // 设置开始时间为当天0点
        start = new Date(getZeroClockTimestamp(cStart.getTime().getTime()));
        // Recomputed, with cEnd reset to now, so the first request covers today's midnight up to
        // the present. For example, opened at 15:20, the range is 00:00 to 15:20 of today and
        // shows the same date on both sides.
        cStart.setTime(start);

        // 获取当前的日期和时间
        cEnd.setTime(new Date());

        // 将cStart的时间转换为指定格式的字符串
        startFormatstr = DateFormat.format("yyyy-MM-dd", cStart).toString();
        // 将cEnd的时间转换为指定格式的字符串
        endFormatstr = DateFormat.format("yyyy-MM-dd", cEnd).toString();
        tvTime.setText(startFormatstr + " - " + endFormatstr);

        // The field page is still 1 here, so this first request clears the list and fills the
        // footer totals.
        loadData(page);

    }
    /**
     * Shared page counter, read by the refresh listeners and reset to 1 by every filter change;
     * loadData's parameter shadows it.
     */
    private int page=1;
    /**
     * Inside the callback, page refers to this parameter, the page this request asked for, which
     * keeps each response tied to its own page even if the field moves on.
     */
    private void loadData(int page) {
        HttpUtil.getBetList2(mType,mStatus,cStart.getTimeInMillis(),cEnd.getTimeInMillis(),  page, new HttpCallback() {
            @Override
            public void onError() {
                // A failed first page ends the refresh spinner; a failed later page ends the
                // load-more spinner instead.
                if (page == 1) {
                    mRefreshLayout.finishRefresh(false);
                }else {
                    mRefreshLayout.finishLoadMore(false);
                    // Rolls the counter back only if no newer request has moved it. For example,
                    // if load more set it to 3 and this page-3 request fails, it returns to 2, so
                    // the next load more asks for 3 again.
                    if (MyBetFragment.this.page == page) MyBetFragment.this.page--;
                }
            }

            @Override
            public void onSuccess(int code, String info, String[] dataStr) {
                // Only the first string in dataStr is parsed, as one page object holding the
                // records, totals and option lists.
                if (dataStr != null && dataStr.length > 0) {
                    try {
                        LotteryRecordPageBean loperatorFlowingWaterBean = JSON.parseObject(dataStr[0], LotteryRecordPageBean.class);



                        // Built only once, from the first successful response; later responses
                        // keep the same list, so saved picker positions stay valid.
                        if (mTypeList == null) {
                            // 创建新的 LotteryInfoBean 元素
                            mTypeList = new ArrayList<>();
                            LotteryInfoBean newItem = new LotteryInfoBean();
                            newItem.setLid("0");
                            newItem.setLname(getString(R.string.dialog_lottery_bet_record_allType));

                            // 将新的元素添加到 mTypeList 的开头
                            mTypeList.add(newItem);


                            // Server types follow the all-types entry, so position p in the picker
                            // is index p in mTypeList.
                            mTypeList.addAll(loperatorFlowingWaterBean.getLotterysInfo());
                        }

                        if (mStatusList == null) {
                            // 创建新的 LotteryStatusInfoBean 元素
                            mStatusList = new ArrayList<>();
                            LotteryStatusInfoBean newItem = new LotteryStatusInfoBean();
                            newItem.setSid("-1");
                            newItem.setSname(getString(R.string.dialog_lottery_bet_record_allStatus));

                            // 将新的元素添加到 mStatusList 的开头
                            mStatusList.add(newItem);

                            mStatusList.addAll(loperatorFlowingWaterBean.getStatusInfo());
                            // Hands the status options to the adapter once, when the list is first
                            // built.
                            mAdapter.setStatusList(mStatusList);
                        }


                        // A first-page response replaces the list and the footer totals; later
                        // pages only append.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh(true);
                            mList1.clear();

                            if (loperatorFlowingWaterBean.getTotal() != null) {
                                // Both a real null and the literal text "null" count as missing
                                // and show the currency symbol with 0. A present stake is prefixed
                                // with "-" and a present profit with "+".
                                if (loperatorFlowingWaterBean.getTotal().getMoney() != null&&!loperatorFlowingWaterBean.getTotal().getMoney().equals("null")) {
                                    String temp = "0";
                                    if (loperatorFlowingWaterBean.getTotal().getMoney() != null)
                                        temp = loperatorFlowingWaterBean.getTotal().getMoney();
                                    String rmb = AppConfig.getInstance().exchangeLocalMoney(temp, true);
                                    tvBottomBet.setText("-" + rmb);
                                } else
                                    tvBottomBet.setText(AppConfig.getInstance().getMoneySymbol() + "0");

                                if (loperatorFlowingWaterBean.getTotal().getProfit() != null&&!loperatorFlowingWaterBean.getTotal().getProfit().equals("null")) {
                                    String temp = "0";
                                    if (loperatorFlowingWaterBean.getTotal().getProfit() != null)
                                        temp = loperatorFlowingWaterBean.getTotal().getProfit();
                                    String rmb = AppConfig.getInstance().exchangeLocalMoney(temp, true);
                                    tvBottomProfit.setText("+" + rmb);
                                } else
                                    tvBottomProfit.setText(AppConfig.getInstance().getMoneySymbol() + "0");

                            } else{
                                tvBottomBet.setText(AppConfig.getInstance().getMoneySymbol() + "0");
                                tvBottomProfit.setText(AppConfig.getInstance().getMoneySymbol() + "0");
                            }

                            // Difference is profit minus stake, formatted with two decimals before
                            // local conversion. Example: profit "120.5" and stake "100" give 20.5,
                            // then "20.50" with sign "+". Profit "50" and stake "80" give -30 and
                            // "-30.00", whose minus comes from the formatter, so sign stays empty.
                            // A value BigDecimal cannot parse throws, and the catch below sends it
                            // to onError.
                            if (loperatorFlowingWaterBean.getTotal()!=null&&loperatorFlowingWaterBean.getTotal().getProfit() != null && loperatorFlowingWaterBean.getTotal().getMoney() != null) {
                                String temp = "0";
                                if (loperatorFlowingWaterBean.getTotal().getProfit() != null)
                                    temp = loperatorFlowingWaterBean.getTotal().getProfit();
                                BigDecimal a = new BigDecimal(temp);

                                temp = "0";
                                if (loperatorFlowingWaterBean.getTotal().getMoney() != null)
                                    temp = loperatorFlowingWaterBean.getTotal().getMoney();
                                BigDecimal b = new BigDecimal(temp);

                                // 创建一个 DecimalFormat 对象，并设置格式模式
                                NumberFormat format = new DecimalFormat("0.00");
                                // 使用 format 方法将双精度浮点数格式化为字符串
                                double c = a.subtract(b).doubleValue();

                                // Zero gets no sign, so the result reads "0.00" after conversion.
                                String sign = c > 0 ? "+" : "";
                                temp = format.format(c);
                                String rmb = AppConfig.getInstance().exchangeLocalMoney(temp, true);
                                tvBottomDifference.setText(sign + (rmb != null ? rmb : ""));
                            } else
                                tvBottomDifference.setText(AppConfig.getInstance().getMoneySymbol() + "0.00");


                            // A first page with fewer than 5 records, or with none, is taken as
                            // the whole result, so load more is switched off.
                            if (loperatorFlowingWaterBean.getList() == null || loperatorFlowingWaterBean.getList().size() < 5) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Later pages only end the load-more spinner, even when they come back
                            // empty.
                            mRefreshLayout.finishLoadMore(true);
                        }
                        // An empty later page leaves the adapter as it was; an empty first page
                        // still pushes the cleared list, so old records disappear.
                        if (loperatorFlowingWaterBean.getList() != null && !loperatorFlowingWaterBean.getList().isEmpty()) {
                            mList1.addAll(loperatorFlowingWaterBean.getList());
                            mAdapter.setList(mList1);
                        } else {
                            if (page == 1) {
                                mAdapter.setList(mList1);
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                        // Swaps the list area for the empty view whenever no records remain,
                        // including after a filter change that returns nothing.
                        emptyView.setVisibility(mList1.isEmpty() ? View.VISIBLE : View.GONE);
                        layout_swipe_refresh.setVisibility(mList1.isEmpty() ? View.GONE : View.VISIBLE);
                    } catch (Exception ignored) {
                        onError();
                    }
                } else {
                    // No data at all ends any refresh and disables further load more for the
                    // current filters.
                    if (page == 1) mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels HTTP requests tagged "GETBETLIST2" before the fragment is torn down.
        HttpUtil.cancel("GETBETLIST2");
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets mContext and mRootView here, which onActivityCreated later reads, because the
        // dialog and its view are built in this method.
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        // Both the back key and an outside touch follow canCancel(), which is true here.
        dialog.setCanceledOnTouchOutside(canCancel());
        fullScreen(dialog.getWindow());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(615);
        // Added with |= so flags already on the window stay set; FLAG_NOT_TOUCH_MODAL lets touches
        // outside the sheet go to windows behind it.
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.BOTTOM;

        fullScreen(window);
        // The attributes are written back last, so the width, height, gravity and flags set above
        // take effect together.
        window.setAttributes(params);

    }

    public void showCheckDialog(List lists,String title) {

        // Builds a fresh picker dialog on every call; the type and status pickers share this code
        // and differ only in the list and title passed in.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_singlecheck);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        Window window = dialog.getWindow();
        View decorView = window.getDecorView();


        // Hides the navigation bar and lays content out behind the system bars; IMMERSIVE_STICKY
        // lets bars a swipe reveals hide again.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(flags);


        // Whenever the system UI visibility changes, the same flags are set again so the dialog
        // returns to full-screen; errors there are swallowed.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        try {

                            View decorView = dialog.getWindow().getDecorView();
                            int systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                            decorView.setSystemUiVisibility(systemUiVisibility);
                        } catch (Exception ignored) {
                        }
                    }
                });


        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Plain assignment replaces every flag the window had before, unlike the |= in
        // setWindowAttributes.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;



        window.setAttributes(params);

        RecyclerView mRecyclerView;

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        // Options are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));


        SingleCheckAdapter adapter=new SingleCheckAdapter(dialog.getContext(),lists, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Which list the position indexes depends on the checkbox still checked while the
                // picker is open; type is tested first.
                if (cbType.isChecked()) {
                    typePosition = position;
                    cbType.setText(mTypeList.get(position).getLname());
                    mType = mTypeList.get(typePosition).getLid();
                }else if (cbStatus.isChecked()) {
                    statusPosition = position;
                    cbStatus.setText(mStatusList.get(position).getSname());
                    mStatus = mStatusList.get(statusPosition).getSid();
                }
                // Any selection, even the one already active, resets to page 1 and reloads.
                page = 1;
                loadData(page);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Preselects the current choice so the picker opens on the active filter.
        if (cbType.isChecked()) {
            adapter.setSelectPosition(typePosition);
        }else if (cbStatus.isChecked()) {
            adapter.setSelectPosition(statusPosition);
        }

        mRecyclerView.setAdapter(adapter);



        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


        // Unchecking the box on every dismissal, whether by selection, cancel or an outside touch,
        // lets the next check open a picker again. The checkbox listener ignores the unchecked
        // state, so this never opens a second dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (cbType.isChecked()) {
                   cbType.setChecked(false);
                }else if (cbStatus.isChecked()) {
                    cbStatus.setChecked(false);
                }
            }
        });
        dialog.show();
    }


    public void showDatePickerDialog() {
        // Both DatePickers edit local Calendars c1 and c2; cStart and cEnd change only on confirm,
        // so cancelling keeps the current range.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_rangedate_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        View decorView = window.getDecorView();


        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(flags);


        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        try {

                            View decorView = dialog.getWindow().getDecorView();
                            int systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                            decorView.setSystemUiVisibility(systemUiVisibility);
                        } catch (Exception ignored) {
                        }
                    }
                });


        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(params);


        // 初始化DatePicker控件
        DatePicker datePickerStart = (DatePicker) dialog.findViewById(R.id.datePickerStart);
        // 将Date对象的年、月、日设置给DatePicker
        // 创建一个Calendar对象
        final Calendar c1 = Calendar.getInstance();
        // c1 starts at midnight of the current start day, and the picker's listener changes only
        // its date fields, so c1 stays at midnight.
        Date d1 = new Date(getZeroClockTimestamp(cStart.getTime().getTime()));
        c1.setTime(d1);
        // The picker shows the current start date, read from cStart.
        int year = cStart.get(Calendar.YEAR);
        int month = cStart.get(Calendar.MONTH);
        int day = cStart.get(Calendar.DAY_OF_MONTH);
        datePickerStart.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c1.set(year, monthOfYear, dayOfMonth);
            }
        });

        // 设置可选择的最小日期和最大日期
        long minDate = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        long maxDate = System.currentTimeMillis();
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int, so both pickers allow
        // only dates from the last seven days up to now.
        datePickerStart.setMinDate(minDate);
        datePickerStart.setMaxDate(maxDate);

        // 初始化DatePicker
        DatePicker datePickerEnd = (DatePicker) dialog.findViewById(R.id.datePickerEnd);
        // 创建一个Calendar对象
        final Calendar c2 = Calendar.getInstance();
        // c2 is moved to midnight of the current end day, so comparing c2 with c1 compares whole
        // days, and 23:59:59 is added on confirm.
        d1 = new Date(getZeroClockTimestamp(cEnd.getTime().getTime()));
        c2.setTime(d1);

        // 设置默认的年、月、日
        year = cEnd.get(Calendar.YEAR);
        month = cEnd.get(Calendar.MONTH);
        day = cEnd.get(Calendar.DAY_OF_MONTH);
        // Changing a date here updates only c2's date, keeping its time at midnight.
        datePickerEnd.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c2.set(year, monthOfYear, dayOfMonth);
            }
        });

        // 设置可选择的最小日期和最大日期
         minDate = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
         maxDate = System.currentTimeMillis();
        // Same seven-day window as the start picker, computed again from the current time.
        datePickerEnd.setMinDate(minDate);
        datePickerEnd.setMaxDate(maxDate);


        // 创建一个OnClickListener对象

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel and confirm share this listener, told apart by view id.
                if (view.getId() == R.id.btn_confirm) {

                    ///重新选择了时间
                    c2.getTime();
                    // An end day before the start day shows an error and leaves the dialog open.
                    // The same day on both pickers passes, because both calendars sit at midnight.
                    if (c2.getTimeInMillis() < c1.getTimeInMillis()) {
                        ToastUtils.show(WordUtil.getString(R.string.endtime_error));
                        return;
                    }
                    // 结束时间取所选日期的23:59:59
                    long endTime = c2.getTimeInMillis() + 23 * 60 * 60 * 1000 + 59 * 60 * 1000 + 59 * 1000;

                    // 创建一个新的Date对象，将毫秒数作为参数传入构造函数
                    Date rd2 = new Date(endTime);
                    // Example: for an end day whose midnight is M, endTime is M + 82,800,000 +
                    // 3,540,000 + 59,000 = M + 86,399,000 ms, which is 23:59:59 that day, so the
                    // whole end day falls inside the range.
                    cStart.setTime(c1.getTime());
                    cEnd.setTime(rd2);
                    // 将cStart的时间转换为指定格式的字符串
                    String startFormatstr = DateFormat.format("yyyy-MM-dd", cStart).toString();
                    // 将cEnd的时间转换为指定格式的字符串
                    String endFormatstr = DateFormat.format("yyyy-MM-dd", cEnd).toString();
                    tvTime.setText(startFormatstr + " - " + endFormatstr);

                    // A new range restarts paging, so the list and the footer totals are rebuilt
                    // for it.
                    page = 1;
                    loadData(page);

                    dialog.dismiss();
                } else {
                    // Cancel closes the picker without touching cStart, cEnd or the list.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        };


        // 取消和确认按钮共用同一个监听
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(onClickListener);

        // Shown last, after its window flags, attributes and listeners are all set.
        dialog.show();
    }
}
