/*
 * Binds reward-task rows (title, icon, progress bar, reward items, tip text and an action button)
 * and runs a countdown on the action button of rows whose timer is still ahead. The timer is read
 * as seconds and compared with the current time in milliseconds. A future timer registers the
 * row's position through onStartToCountDown, which starts one chain of once-per-second main-thread
 * messages. Each tick redraws only the button text of still-running rows, and fully rebinds a row
 * once its time passes so convert can decide whether to enable the button. setNewData and
 * onDestroy cancel pending ticks, and isCountDowning keeps a single chain running.
 */
package com.albetix.phone.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RewardDetailItemBean;
import com.albetix.phone.bean.RewardsCenterBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.DateFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsCenterListAdapter extends BaseQuickAdapter<RewardsCenterBean, BaseViewHolder> {
    /**
     * Stays true while a tick chain is scheduled, so further onStartToCountDown calls only add
     * their row instead of starting a second chain.
     */
    public volatile boolean isCountDowning = false;
    /**
     * Keyed by adapter position as a decimal string; the tick loop reads only the keys and parses
     * them back to ints.
     */
    private Map<String, Button> countList = new HashMap<>();
    /**
     * Bound to the main looper, so notifyItemChanged and the button updates it triggers run on the
     * UI thread; every message sent here uses what 0.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (countList != null) {
                // Loops over an array copy of the keys because entries are removed inside the
                // loop, which would make a live HashMap key iterator throw
                // ConcurrentModificationException.
                for (Object key : countList.keySet().toArray()) {
                    int index = Integer.parseInt(key.toString());
                    RewardsCenterBean bean = getItem(index);
                    if (!TextUtils.isEmpty(bean.getTimer()) && !bean.getTimer().equals("0")) {
                        // Seconds become milliseconds; a timer 90 seconds ahead leaves 90000 here
                        // after subtracting the current time.
                        long timer = Long.parseLong(bean.getTimer()) * 1000;
                        if (timer > 0) {
                            timer = timer - System.currentTimeMillis();
                            if (timer > 0) {
                                // A non-empty payload routes to the partial bind in
                                // onBindViewHolder, which rewrites only the button text and
                                // re-registers the position.
                                notifyItemChanged(index, "payload");
                            } else {
                                countList.remove(String.valueOf(index));
                                // A full rebind runs convert, which now sees the time as past and
                                // enables the button if the status rules allow.
                                notifyItemChanged(index);
                            }
                        } else {
                            countList.remove(String.valueOf(index));
                        }
                    } else {
                        countList.remove(String.valueOf(index));
                    }
                }
            }
            // A new tick is scheduled only while at least one row is still counting.
            if (countList != null && !countList.isEmpty()) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                // nothing left to count down; allow a later countdown to restart the ticks
                isCountDowning = false;
            }
        }
    };

    public RewardsCenterListAdapter() {
        super(R.layout.item_rewardscenterlist_process);
    }

    /**
     * Position keys from the old list would point at the wrong rows after a data swap, so the map
     * and queued ticks are dropped.
     */
    private void onRefreshBefore() {
        isCountDowning = false;
        if (countList != null) {
            countList.clear();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, RewardsCenterBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        ImgLoader.display(item.getIcon(), (ImageView) helper.getView(R.id.tvIcon), R.mipmap.ic_default_gametype_nor);

        // A total of 0 hides the bar, which also keeps the modulo below from dividing by zero.
        if (item.getProgress() != null && item.getProgress().getTotal() != 0) {
            helper.setGone(R.id.progress, true);
            //判断current是否比total大了
            if (item.getProgress().getCurrent() > item.getProgress().getTotal()) {
                // Progress past the total wraps around: current 7 with total 5 shows 2 of 5, while
                // current 10 gives 0 and is shown as a full 5 of 5.
                int current = item.getProgress().getCurrent() % item.getProgress().getTotal();
                helper.setProgress(R.id.progress, current == 0 ? item.getProgress().getTotal() : current, item.getProgress().getTotal());
            } else
                helper.setProgress(R.id.progress, item.getProgress().getCurrent(), item.getProgress().getTotal());
        } else {
            helper.setGone(R.id.progress, false);
        }

        if (item.getReward_details() != null && !TextUtils.isEmpty(item.getReward_details().getCoin()) && !"0".equals(item.getReward_details().getCoin())) {
            helper.setText(R.id.tvRewardCoin, AppConfig.getInstance().exchangeLocalMoney(item.getReward_details().getCoin(), true));
            helper.setGone(R.id.tvRewardCoin, true);
        } else {
            helper.setGone(R.id.tvRewardCoin, false);
        }

        // Rows are recycled, so all three reward blocks are hidden first and only the types
        // present below are shown again; a later item of the same type overwrites the earlier
        // text.
        helper.setGone(R.id.loRewardsCar, false);
        helper.setGone(R.id.loRewardsVIP, false);
        helper.setGone(R.id.loRewardsFlow, false);

        if (item.getReward_details() != null && item.getReward_details().getItems() != null) {
            for (RewardDetailItemBean subItem : item.getReward_details().getItems()) {
                if ("car".equals(subItem.getType())) {
                    helper.setGone(R.id.loRewardsCar, true);
                    helper.setText(R.id.tvRewardsCar, TextUtils.isEmpty(subItem.getName()) ? "" : (subItem.getName() + " +" + subItem.getDuration()));
                } else if ("vip".equals(subItem.getType())) {
                    helper.setGone(R.id.loRewardsVIP, true);
                    helper.setText(R.id.tvRewardsVIP, "+" + subItem.getDuration());
                } else if ("flow".equals(subItem.getType())) {
                    helper.setGone(R.id.loRewardsFlow, true);
                    helper.setText(R.id.tvRewardsFlow, "+" + AppConfig.getInstance().exchangeLocalMoney(subItem.getAmount(), true));
                } else if ("flow_kp".equals(subItem.getType())) {
                    helper.setGone(R.id.loRewardsFlow, true);
                    // Same block as "flow" but prefixed with x instead of +.
                    helper.setText(R.id.tvRewardsFlow, "x" + AppConfig.getInstance().exchangeLocalMoney(subItem.getAmount(), true));
                }
            }
        }

        if (!TextUtils.isEmpty(item.getDescription())) {
            helper.setText(R.id.tvTips, item.getDescription());
            helper.setGone(R.id.tvTips, true);
        } else {
            helper.setGone(R.id.tvTips, false);
        }

        Button btnGo = helper.getView(R.id.btnGo);
        helper.addOnClickListener(R.id.btnGo);
        helper.addOnClickListener(R.id.loGo);
        // The button is enabled only when one of these status and action combinations matches and
        // the timer is empty, "0", or already reached.
        if ("completed".equals(item.getStatus())
                || "goWeb".equals(item.getAction_url())
                || ("checkin://".equals(item.getBtn_jump()) && "in_progress".equals(item.getStatus()))
                || ("getTaskReward".equals(item.getAction_url()) && "in_progress".equals(item.getStatus()))
                || (item.getBtn_jump().startsWith("task://?title_group_id=") && "in_progress".equals(item.getStatus()))
        ) {
            if (TextUtils.isEmpty(item.getTimer()) || "0".equals(item.getTimer())
                    || Long.parseLong(item.getTimer()) * 1000 <= System.currentTimeMillis()) {
                btnGo.setEnabled(true);
            } else {
                btnGo.setEnabled(false);
            }
        } else {
            btnGo.setEnabled(false);
        }
        // The action text is the default label; a running timer replaces it with the remaining
        // time.
        btnGo.setText(item.getAction_text());
        if (!TextUtils.isEmpty(item.getTimer()) && !item.getTimer().equals("0")) {
            long timer = Long.parseLong(item.getTimer()) * 1000;
            if (timer > 0) {
                timer = timer - System.currentTimeMillis();
                if (timer > 0) {
                    btnGo.setText(DateFormatUtil.formatVideoTime(timer / 1000));
                    // The holder's current position is the key the tick loop later passes to
                    // getItem and notifyItemChanged.
                    onStartToCountDown(helper.getPosition(), btnGo);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payload binds come only from the tick loop and skip convert so the rest of the row is
        // not redrawn each second.
        if (!payloads.isEmpty()) {
            RewardsCenterBean item = getItem(position);
            if (item != null) {
                Button btnGo = holder.getView(R.id.btnGo);
                btnGo.setText(item.getAction_text());
                if (!TextUtils.isEmpty(item.getTimer()) && !item.getTimer().equals("0")) {
                    long timer = Long.parseLong(item.getTimer()) * 1000;
                    if (timer > 0) {
                        timer = timer - System.currentTimeMillis();
                        if (timer > 0) {
                            btnGo.setText(DateFormatUtil.formatVideoTime(timer / 1000));
                            onStartToCountDown(position, btnGo);
                        }
                    }
                }
            }
        } else {
            // No payload means a normal bind, which ends in convert.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * With the handler set to null, later onStartToCountDown calls and a tick already being
     * handled cannot schedule further messages.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        handler = null;
        isCountDowning = false;
    }

    public void onStartToCountDown(int position, Button button) {
        if (countList != null) {
            countList.put(position + "", button);
        }
        // A chain is already running and will pick up the newly added position on its next tick.
        if (isCountDowning) {
            return;
        }
        isCountDowning = true;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void setNewData(@Nullable List<RewardsCenterBean> data) {
        // State is cleared before the new list is bound, so countdowns registered while binding
        // the new rows are kept.
        onRefreshBefore();
        super.setNewData(data);
    }
}
