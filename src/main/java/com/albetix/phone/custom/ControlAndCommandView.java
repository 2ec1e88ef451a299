/*
 * A floating, draggable overlay for a live stream that queues received toy and command gifts,
 * counts down the gift at the head of the queue and shows the ones waiting behind it. Incoming
 * batches go through setData, which merges them into giftBeanList via editControlAndCommandList
 * and then redraws with refreshUI. refreshUI starts a CountDownTimer for the head entry, and that
 * timer's onFinish removes the entry and calls refreshUI again, so the queue drains one gift after
 * another. The widget has three layouts chosen by setConnectStatus: a narrow waiting tab when the
 * queue is empty, and expanded or shrunk panels that the title tap and toggleView switch between,
 * with the last choice kept in status. Device connection and battery display come from
 * setConnectDeviceStatus and setCharge, and release resets everything, including cancelling the
 * timer.
 */
package com.albetix.phone.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.dialog.CommandType;
import com.albetix.phone.event.ConnectDeviceEvent;
import com.albetix.phone.event.GiftCountDownEvent;
import com.albetix.phone.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ControlAndCommandView extends LinearLayout {
    /**
     * Values for setConnectStatus and toggleView. status starts at CONNECT_SUCCESS_EXPAND and is
     * set to 1 or 2 each time the title tap switches the panel, so refreshUI reopens the panel in
     * the last chosen form.
     */
    public static final int CONNECT_SUCCESS_EXPAND = 1;
    public static final int CONNECT_SUCCESS_SHRINK = 2;
    public static final int CONNECT_WAIT = 0;
    private com.ryan.baselib.widget.CircleImageView civHead;
    private com.ryan.baselib.widget.CircleImageView civHead1;
    private CircularProgressBar civHeadBg;
    private CircularProgressBar civHeadBg1;
    private com.ryan.baselib.widget.CircleImageView civHeadExpand;
    private CircularProgressBar civHeadExpandProgressBar;
    private ConstraintLayout clBodyMain;
    private ConstraintLayout clCommandLayout;
    private ConstraintLayout clControlLayout;
    private ConstraintLayout clExpand;
    private ConstraintLayout clLayout;
    private ConstraintLayout clShrinkList2;
    private CountDownTimer downTimer1;
    private CountDownTimer downTimer2;
    /**
     * Offset in pixels from the view's left and top edges to the finger, taken at ACTION_DOWN in
     * move, so the view keeps that offset while it is dragged.
     */
    private int dx;
    private int dy;
    private ImageView ivExpanded;
    private ImageView ivZoom;
    private ToyAndCommandListener listener;
    private LinearLayout llCommand1;
    private LinearLayout llCommand2;
    private LinearLayout llShrinkUp;
    private LinearLayout llTime;
    private LinearLayout llToy1;
    private LinearLayout llToy2;
    private LinearLayout llWait;
    private Context mContext;
    private CircularProgressBar progressBar;
    private float startX;
    private float startY;
    private ViewGroup.LayoutParams tempTitleParams;
    private ViewGroup.LayoutParams temptLayoutParams;
    private TextView tvCharge;
    private TextView tvCommand;
    private TextView tvCommandContent;
    private TextView tvCommandName;
    private TextView tvCommandName2;
    private TextView tvCommandStatus;
    private TextView tvCommandStatus2;
    private TextView tvCommandTime;
    private TextView tvCommandTime2;
    private TextView tvIsConnect;
    private TextView tvLabel;
    private TextView tvLineCount;
    private TextView tvTime;
    private TextView tvTimeLeft;
    private TextView tvTimeShrinkUp;
    private TextView tvTitle;
    private TextView tvToy;
    private TextView tvToyContent;
    private TextView tvToyName;
    private TextView tvToyName2;
    private TextView tvToyPeople;
    private TextView tvToyStatus;
    private TextView tvToyStatus2;
    private TextView tvToyTime;
    private TextView tvToyTime2;
    private View view;
    /**
     * Number of 100 ms timer ticks spent on the current head gift. Dividing by 10 gives whole
     * seconds elapsed, which refreshUI subtracts when it restarts the timer for the same gift.
     */
    private int elapsedTime = 0;
    /**
     * Merged queue: index 0 is the gift being counted down and the rest wait in order.
     * editControlAndCommandList and release replace the whole list.
     */
    private List<LiveReceiveGiftBean> giftBeanList = new ArrayList<>();
    private int status = 1;
    /**
     * True when no countdown is running, which lets refreshUI start a timer for the new head. It
     * is set false when a timer starts and true again in onFinish and release.
     */
    private boolean dowTimerFinish1 = true;
    private boolean dowTimerFinish2 = true;
    /**
     * The head gift whose timer is running; onFinish removes exactly this object from the queue.
     * Before the first timer it holds the values set at the end of initView.
     */
    private LiveReceiveGiftBean tempFirst = new LiveReceiveGiftBean();
    /**
     * Uid, gift id and duration of the head when its timer started. refreshUI compares them with
     * the current head to detect that merging extended the same gift, in which case the timer must
     * restart.
     */
    private String tempFirstUid = "";
    private String tempFirstGiftId = "";
    private String tempFirstSwftime = "";
    /**
     * Time of the last ACTION_DOWN, used in move to tell a tap from a drag.
     */
    private long currentTimeMillis = 0;
    /**
     * Screen density used to turn dp sizes into pixels in setConnectStatus; for example, 180 dp at
     * density 3 gives 540 px.
     */
    private float density = getResources().getDisplayMetrics().density;
    private boolean isConnect;
    private boolean isToyViewShow;
    int i;
    private int isArchor;

    public ControlAndCommandView(Context context) {
        super(context);

        isConnect = false;
        isToyViewShow = false;
        i = 0;
        isArchor = 0;
    }

    /**
     * Only this constructor calls init, so it is the only one that builds the child layout and
     * listeners. It is also the constructor used when the view is inflated from an XML layout.
     */
    public ControlAndCommandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        isConnect = false;
        isToyViewShow = false;
        i = 0;
        isArchor = 0;
        init(context);
    }

    public ControlAndCommandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        isConnect = false;
        isToyViewShow = false;
        i = 0;
        isArchor = 0;
    }

    public ControlAndCommandView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        isConnect = false;
        isToyViewShow = false;
        i = 0;
        isArchor = 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindEvents() {
        // On a title tap while the waiting tab shows, it only toggles the body and stores that
        // choice in AppConfig, so initView and setConnectStatus can restore it. Otherwise it swaps
        // the expanded and shrunk panels, turns the arrow by 180 degrees and records the new form
        // in status.
        tvTitle.setOnClickListener(v -> {
            if (llWait.getVisibility() == View.VISIBLE) {
                if (clBodyMain.getVisibility() == View.GONE) {
                    AppConfig.getInstance().setClBodyMainVisibility(VISIBLE);
                    clBodyMain.setVisibility(VISIBLE);
                } else {
                    AppConfig.getInstance().setClBodyMainVisibility(GONE);
                    clBodyMain.setVisibility(GONE);
                }
                return;
            }
            ivExpanded.setRotation(ivExpanded.getRotation() + 180f);
            int visibility = clExpand.getVisibility();
            // setConnectStatus leaves exactly one of clExpand and llShrinkUp visible outside the
            // waiting state, so swapping their visibilities keeps that true.
            clExpand.setVisibility(llShrinkUp.getVisibility());
            llShrinkUp.setVisibility(visibility);
            status = llShrinkUp.getVisibility() == View.GONE ? 1 : 2;
        });
        llWait.setOnClickListener(v -> {
            // A connected device, or a toy session opened by setControlOrCommandStatus, routes the
            // tap to showToy; otherwise it goes to showCommand. setListener must have been called
            // before the first tap.
            if (isConnect | isToyViewShow) {
                listener.showToy();
            } else {
                listener.showCommand();
            }
        });
        // Casts the context, so this tap needs the view to live inside a LiveAnchorActivity.
        tvIsConnect.setOnClickListener(v -> ((LiveAnchorActivity) mContext).lovense());
        // The title and the waiting tab pass the whole widget to move, so dragging either of them
        // moves the entire overlay rather than the child.
        tvTitle.setOnTouchListener((v, ev) -> move(ControlAndCommandView.this, ev));

        llWait.setOnTouchListener((v, ev) -> move(ControlAndCommandView.this, ev));
        setOnTouchListener((v, ev) -> move(v, ev));
    }

    /**
     * Order matters: bindEvents attaches listeners to the children that initView looks up.
     */
    private void init(Context context) {
        initView(context);
        bindEvents();
        loadData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context mContext) {
        this.mContext = mContext;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().isRegistered(this);
        }
        // Inflated without a parent, attached with addView below, and kept hidden until
        // setControlOrCommandStatus shows it.
        view = LayoutInflater.from(this.mContext).inflate(R.layout.item_control_command, null);
        view.setVisibility(GONE);

        tvTitle = view.findViewById(R.id.title);
        clBodyMain = view.findViewById(R.id.cl_body_main);
        tempTitleParams = tvTitle.getLayoutParams();

        clLayout = view.findViewById(R.id.cl_layout);
        ivExpanded = view.findViewById(R.id.iv_expanded);
        ivZoom = view.findViewById(R.id.iv_zoom);
        ivZoom.setVisibility(GONE);
        llWait = view.findViewById(R.id.ll_wait);

        tvCharge = view.findViewById(R.id.tv_charge);
        tvCharge.setVisibility(View.GONE);

        llShrinkUp = view.findViewById(R.id.ll_shrink_up);
        civHead = view.findViewById(R.id.civ_head);

        tvToy = view.findViewById(R.id.tv_control);
        tvToyContent = view.findViewById(R.id.tv_control_content);

        civHead1 = view.findViewById(R.id.civ_head_1);
        tvCommand = view.findViewById(R.id.tv_command);
        tvCommandContent = view.findViewById(R.id.tv_command_content);

        tvTimeShrinkUp = view.findViewById(R.id.tv_time_shrink_up);
        clShrinkList2 = view.findViewById(R.id.cl_shrink_list_2);
        clExpand = view.findViewById(R.id.cl_expand);
        llTime = view.findViewById(R.id.ll_time);

        tvTime = view.findViewById(R.id.tv_time);
        tvLabel = view.findViewById(R.id.tv_label);
        civHeadExpand = view.findViewById(R.id.civ_head_expand);
        tvToyPeople = view.findViewById(R.id.tv_control_people);
        tvLineCount = view.findViewById(R.id.tv_line_count);
        tvToyName = view.findViewById(R.id.tv_control_name_1);
        tvToyTime = view.findViewById(R.id.tv_control_time);
        tvToyStatus = view.findViewById(R.id.tv_control_status);
        tvToyName2 = view.findViewById(R.id.tv_control_name_2);
        tvToyTime2 = view.findViewById(R.id.tv_control_time_2);
        tvToyStatus2 = view.findViewById(R.id.tv_control_status_2);
        tvCommandName = view.findViewById(R.id.tv_command_name);
        tvCommandTime = view.findViewById(R.id.tv_command_time);
        tvCommandStatus = view.findViewById(R.id.tv_command_status);
        tvCommandName2 = view.findViewById(R.id.tv_command_name_2);
        tvCommandTime2 = view.findViewById(R.id.tv_command_time_2);
        tvCommandStatus2 = view.findViewById(R.id.tv_command_status_2);
        llCommand2 = view.findViewById(R.id.ll_command_2);
        llCommand1 = view.findViewById(R.id.ll_command);
        tvTimeLeft = view.findViewById(R.id.tv_time_left);
        progressBar = view.findViewById(R.id.ll_time_anim);

        tvIsConnect = view.findViewById(R.id.tv_is_connect);
        tvIsConnect.setVisibility(View.GONE);

        // These rings start full at 1000 of 1000 with no background. civHeadBg instead gets its
        // maximum from the gift duration in refreshUI.
        civHeadExpandProgressBar = (CircularProgressBar) view.findViewById(R.id.civ_head_progress_bar);
        civHeadExpandProgressBar.setShowBackground(false);
        civHeadExpandProgressBar.setMaxProgress(1000f);
        civHeadExpandProgressBar.setProgress(1000f);
        civHeadBg = view.findViewById(R.id.civ_head_bg);
        civHeadBg.setShowBackground(false);
        civHeadBg1 = view.findViewById(R.id.civ_head_bg_1);
        civHeadBg1.setShowBackground(false);
        civHeadBg1.setMaxProgress(1000f);
        civHeadBg1.setProgress(1000f);
        llToy1 = view.findViewById(R.id.ll_toy_1);
        llToy2 = view.findViewById(R.id.ll_toy_2);

        clCommandLayout = (ConstraintLayout) view.findViewById(R.id.cl_command_layout);
        clCommandLayout.setVisibility(GONE);
        clControlLayout = (ConstraintLayout) view.findViewById(R.id.cl_control_layout);
        clControlLayout.setVisibility(GONE);

        this.addView(view);
        // Shows the current device connection state right away when the view is hosted by the
        // anchor activity.
        if (mContext instanceof LiveAnchorActivity) {
            setConnectDeviceStatus(((LiveAnchorActivity) mContext).liveAnchorBluetoothStatues());
        }
        tempFirst.setSwftime("0");
        tempFirst.setGiftId("-1");
        tempFirst.setUid("");
        // Restores the body visibility last stored by the title tap.
        clBodyMain.setVisibility(AppConfig.getInstance().getClBodyMainVisibility());
    }

    /**
     * Drags v by raw screen coordinates. For example, a finger down at raw x 300 while v.getX() is
     * 250 gives dx 50, and moving the finger to 400 sets x to 350. Asking the parent not to
     * intercept keeps parents from taking over the gesture.
     */
    private boolean move(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                currentTimeMillis = System.currentTimeMillis();

                startX = ev.getRawX();
                startY = ev.getRawY();

                dx = (int) (startX - v.getX());
                dy = (int) (startY - v.getY());
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returns false on down so the touched child still receives the press and can fire
                // its click listener on release.
                return false;
            case MotionEvent.ACTION_MOVE:
                v.setX(ev.getRawX() - dx);
                v.setY(ev.getRawY() - dy);
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Move events are consumed, so a dragged child never sees them.
                return true;

            case MotionEvent.ACTION_UP:
                // A long press counts as a drag and swallows the click
                if (System.currentTimeMillis() - currentTimeMillis > 150) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                // A release within 150 ms is not consumed, which lets the child's click run, such
                // as the title toggle.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
        }
        return false;
    }

    /**
     * Blanks every text that refreshUI fills and unregisters this view from the default EventBus.
     * refreshUI calls this before each redraw.
     */
    public void clear() {
        tvLabel.setText("");
        tvToy.setText("");
        tvToyContent.setText("");
        tvCommand.setText("");
        tvCommandContent.setText("");
        tvLineCount.setText("");
        tvToyName.setText("");
        tvToyTime.setText("");
        tvToyStatus.setText("");
        tvToyName2.setText("");
        tvToyTime2.setText("");
        tvToyStatus2.setText("");
        tvCommandName.setText("");
        tvCommandTime.setText("");
        tvCommandStatus.setText("");
        tvCommandName2.setText("");
        tvCommandTime2.setText("");
        tvCommandStatus2.setText("");
        tvTimeLeft.setText("");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs under the view's lock. Type 1 removes gift from giftBeanList. Any other type appends
     * toyAndCommandList, which then must not be null, and merges the whole list again.
     */
    public void editControlAndCommandList(List<LiveReceiveGiftBean> toyAndCommandList, LiveReceiveGiftBean gift, int type) {
        synchronized (this) {
            if (type == 1) {
                giftBeanList.remove(gift);
            } else {
                giftBeanList.addAll(toyAndCommandList);
                if (giftBeanList.size() > 0) {
                    // Merge consecutive gifts of the same user and gift id
                    List<LiveReceiveGiftBean> tempGiftBeans = new ArrayList<>();
                    LiveReceiveGiftBean liveReceiveGiftBean = giftBeanList.get(0);
                    boolean isFirst = true;
                    // Walks the list once with a running head: a matching next entry is folded
                    // into the head, and a different one closes it. For example, A/g1/10, A/g1/5,
                    // B/g2/8, A/g1/3 becomes A/g1/15, B/g2/8, A/g1/3, because only adjacent
                    // entries merge.
                    for (int i = 1; i < giftBeanList.size(); i++) {

                        if (Objects.equals(liveReceiveGiftBean.getUid(), giftBeanList.get(i).getUid()) && Objects.equals(liveReceiveGiftBean.getGiftId(), giftBeanList.get(i).getGiftId())) {
                            // Durations are decimal strings that are parsed, added and stored back
                            // as a string, so a non-numeric value throws NumberFormatException.
                            // The head object is changed in place.
                            liveReceiveGiftBean.setSwftime(Integer.parseInt(liveReceiveGiftBean.getSwftime()) + Integer.parseInt(giftBeanList.get(i).getSwftime()) + "");
                            liveReceiveGiftBean.setGiftCount(liveReceiveGiftBean.getGiftCount() + giftBeanList.get(i).getGiftCount());
                            // Only merges into the first run, the gift at the front, copy the
                            // latest expire time. Later runs get -1, which refreshUI treats as
                            // having no expire time, so it counts from elapsedTime instead.
                            if (isFirst) {
                                liveReceiveGiftBean.setExpireTime(giftBeanList.get(i).getExpireTime());
                            } else {
                                liveReceiveGiftBean.setExpireTime("-1");
                            }
                        } else {
                            tempGiftBeans.add(liveReceiveGiftBean);
                            liveReceiveGiftBean = giftBeanList.get(i);
                            isFirst = false;
                        }
                    }
                    tempGiftBeans.add(liveReceiveGiftBean);
                    // The merged list replaces the field, and refreshUI and onFinish read it
                    // afterwards.
                    giftBeanList = tempGiftBeans;
                }
            }
        }
    }

    public void loadData() {
    }

    /**
     * Redraws from giftList, where entry 0 is the current gift and the others form the queue. An
     * empty list shows the waiting tab; otherwise the panel is shown in the form held in status.
     */
    @SuppressLint("SetTextI18n")
    public void refreshUI(List<LiveReceiveGiftBean> giftList) {
        if (giftList.size() == 0) {

            setConnectStatus(CONNECT_WAIT);
        } else {

            setConnectStatus(status);
        }
        clear();
        List<LiveReceiveGiftBean> toyGiftBeans = new ArrayList<>();
        List<LiveReceiveGiftBean> commandGiftBeans = new ArrayList<>();

        LiveReceiveGiftBean firstUidGift = null;

        int totalSwftime = 0;
        // The first entry is left out of the totals, so only queued entries are summed and split
        // into the toy and command lists.
        for (LiveReceiveGiftBean gift : giftList) {
            if (null == firstUidGift) {
                firstUidGift = gift;
            } else {
                totalSwftime += Integer.parseInt(gift.getSwftime());
                // An entry counts as a toy when getGif equals the numeric TYPE_TOY value; every
                // other entry is a command.
                if (gift.getGif() == Integer.parseInt(CommandType.TYPE_TOY.getValue())) {
                    toyGiftBeans.add(gift);
                } else {
                    commandGiftBeans.add(gift);
                }
            }
        }

        if (toyGiftBeans.size() > 0) {
            clControlLayout.setVisibility(VISIBLE);
        } else {
            clControlLayout.setVisibility(GONE);
        }

        if (commandGiftBeans.size() > 0) {
            clCommandLayout.setVisibility(VISIBLE);
        } else {
            clCommandLayout.setVisibility(GONE);
        }

        // For example, queued durations 8 and 3 show 11 followed by the seconds string. With
        // nothing queued the line is hidden.
        if (totalSwftime == 0) {
            tvTimeLeft.setVisibility(GONE);
        } else {
            tvTimeLeft.setVisibility(VISIBLE);
            tvTimeLeft.setText(getResources().getString(R.string.live_remaining_execution_time) + totalSwftime + getResources().getString(R.string.second));
        }

        if (giftList.size() > 0) {
            // Shows how many gifts wait behind the current one: a list of 3 shows 2.
            tvLineCount.setText(getResources().getString(R.string.live_in_line) + (giftList.size() - 1) + getResources().getString(R.string.live_bit));
        }

        if (firstUidGift != null) {
            ImgLoader.displayAvatar(firstUidGift.getAvatar(), civHeadExpand);
            tvToyPeople.setText(getResources().getString(R.string.live_toy_person) + ": " + firstUidGift.getUserNiceName());
            ImgLoader.displayAvatar(firstUidGift.getAvatar(), civHead);
            tvToyContent.setText(getResources().getString(R.string.live_toy_person) + ": " + firstUidGift.getUserNiceName());
            if (firstUidGift.getGif() == Integer.parseInt(CommandType.TYPE_TOY.getValue())) {
                tvToy.setText(getResources().getString(R.string.live_toy) + ": " + firstUidGift.getGiftName());
            } else {
                tvToy.setText(getResources().getString(R.string.live_command) + ": " + firstUidGift.getGiftName());
            }
            tvLabel.setText(firstUidGift.getGiftName());
            // Restarts the countdown when none is running, or when the same user and gift is still
            // at the head but its duration has changed; this is how merged extra time reaches a
            // running timer. Because && binds before ||, the uid, gift and duration checks form
            // one group.
            if (dowTimerFinish1 || tempFirstUid.equals(firstUidGift.getUid()) && tempFirstGiftId.equals(firstUidGift.getGiftId()) && !tempFirstSwftime.equals(firstUidGift.getSwftime())) {
                dowTimerFinish1 = false;
                tempFirst = firstUidGift;
                tempFirstUid = firstUidGift.getUid();
                tempFirstGiftId = tempFirst.getGiftId();
                tempFirstSwftime = firstUidGift.getSwftime();
                // Cancels the old timer so its onFinish cannot remove the head that was just
                // extended.
                if (downTimer2 != null) {
                    downTimer2.cancel();
                }
                long second;
                // Without an expire time, the remaining seconds are the duration minus the seconds
                // already ticked: a duration of 15 after 53 ticks gives 15 - 5 = 10.
                if (firstUidGift.getExpireTime() == null || firstUidGift.getExpireTime().equals("-1")) {
                    second = Integer.parseInt(firstUidGift.getSwftime()) - elapsedTime / 10;
                } else {
                    // With an expire time in epoch seconds, the remainder is measured against the
                    // clock plus 2 seconds, and elapsedTime is rebuilt from it. For example, an
                    // expire time 12 s from now with duration 15 gives 14 seconds and 10 ticks.
                    // Clearing the stored expire time makes later restarts of this head use the
                    // tick count.
                    second = Math.round(Long.parseLong(firstUidGift.getExpireTime()) - (System.currentTimeMillis() / 1000)) + 2;
                    elapsedTime = (int) (Integer.parseInt(firstUidGift.getSwftime()) - second) * 10;
                    giftBeanList.get(0).setExpireTime("-1");
                }
                // The maximum is in milliseconds to match the millisUntilFinished values that
                // onTick sets, so a gift resumed partway starts below full.
                progressBar.setMaxProgress(Integer.parseInt(firstUidGift.getSwftime()) * 1000L);
                civHeadBg.setMaxProgress(Integer.parseInt(firstUidGift.getSwftime()) * 1000L);
                if (firstUidGift.getGif() == Integer.parseInt(CommandType.TYPE_TOY.getValue())) {
                    // Other components are told the remaining seconds for toy gifts only.
                    EventBus.getDefault().post(new GiftCountDownEvent(second, firstUidGift.getGitType()));
                }
                // Ticks every 100 ms, and each tick adds one to elapsedTime, so ten ticks make one
                // second.
                downTimer2 = new CountDownTimer(second * 1000, 100) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        elapsedTime++;
                        // Shows whole seconds left, truncated: 9950 ms shows 9.
                        tvTime.setText(Integer.parseInt(String.valueOf((int) millisUntilFinished / 1000)) + getResources().getString(R.string.second));
                        tvTimeShrinkUp.setText(Integer.parseInt(String.valueOf((int) millisUntilFinished / 1000)) + getResources().getString(R.string.second));
                        progressBar.setProgress((float) millisUntilFinished);
                        civHeadBg.setProgress((float) millisUntilFinished);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFinish() {
                        // On completion the timer state is reset and dowTimerFinish1 is set true.
                        // tempFirst is then removed and refreshUI runs on the remaining queue,
                        // which starts the next head's timer; an empty queue falls back to the
                        // waiting tab.
                        tvToyPeople.setText("");
                        elapsedTime = 0;
                        progressBar.setProgress(0f);
                        civHeadExpandProgressBar.setMaxProgress(0f);
                        if (downTimer2 != null) {
                            downTimer2.cancel();
                        }
                        dowTimerFinish1 = true;
                        editControlAndCommandList(null, tempFirst, 1);
                        refreshUI(giftBeanList);
                    }
                }.start();
            }
        }
        // Each row is hidden first and shown only if its entry exists, so rows left over from a
        // longer previous queue disappear. Up to two queued toys and two queued commands are
        // listed.
        llToy1.setVisibility(GONE);
        if (toyGiftBeans.size() > 0) {
            llToy1.setVisibility(VISIBLE);
            tvToyName.setText(toyGiftBeans.get(0).getUserNiceName());
            tvToyTime.setText(toyGiftBeans.get(0).getSwftime() + getResources().getString(R.string.second));
            tvToyStatus.setText(toyGiftBeans.get(0).getGiftName());
        }

        llToy2.setVisibility(GONE);
        if (toyGiftBeans.size() > 1) {
            llToy2.setVisibility(VISIBLE);
            tvToyName2.setText(toyGiftBeans.get(1).getUserNiceName());
            tvToyTime2.setText(toyGiftBeans.get(1).getSwftime() + getResources().getString(R.string.second));
            tvToyStatus2.setText(toyGiftBeans.get(1).getGiftName());
        }

        llCommand1.setVisibility(GONE);
        if (commandGiftBeans.size() > 0) {
            llCommand1.setVisibility(VISIBLE);
            tvCommandName.setText(commandGiftBeans.get(0).getUserNiceName());
            tvCommandTime.setText(commandGiftBeans.get(0).getSwftime() + getResources().getString(R.string.second));
            tvCommandStatus.setText(commandGiftBeans.get(0).getGiftName());
        }

        llCommand2.setVisibility(GONE);
        if (commandGiftBeans.size() > 1) {
            llCommand2.setVisibility(VISIBLE);
            tvCommandName2.setText(commandGiftBeans.get(1).getUserNiceName());
            tvCommandTime2.setText(commandGiftBeans.get(1).getSwftime() + getResources().getString(R.string.second));
            tvCommandStatus2.setText(commandGiftBeans.get(1).getGiftName());
        }

        clShrinkList2.setVisibility(GONE);
        // The shrunk panel previews only the next gift in line, entry 1.
        if (giftList.size() > 1) {
            clShrinkList2.setVisibility(VISIBLE);
            ImgLoader.displayAvatar(giftList.get(1).getAvatar(), civHead1);
            if (giftList.get(1).getGif() == Integer.parseInt(CommandType.TYPE_TOY.getValue())) {
                tvCommand.setText(getResources().getString(R.string.live_toy) + ": " + giftList.get(1).getGiftName());
            } else {
                tvCommand.setText(getResources().getString(R.string.live_command) + ": " + giftList.get(1).getGiftName());
            }
            tvCommandContent.setText(getResources().getString(R.string.live_toy_person) + giftList.get(1).getUserNiceName());
        }
    }

    /**
     * Full reset: cancels the countdown, empties the queue, hides the overlay and device info, and
     * shows the waiting layout as not connected.
     */
    public void release() {
        clear();
        if (downTimer2 != null) {
            downTimer2.cancel();
        }
        dowTimerFinish1 = true;
        elapsedTime = 0;
        giftBeanList = new ArrayList<>();
        view.setVisibility(GONE);
        tvCharge.setVisibility(GONE);
        tvIsConnect.setVisibility(GONE);
        setConnectStatus(CONNECT_WAIT);
        // Status 3 is not 2, so setConnectDeviceStatus clears isConnect.
        setConnectDeviceStatus(new ConnectDeviceEvent(3, ""));
    }

    /**
     * Above 20 percent the text uses the enterRoom color, and at 20 or below it is red: 21 gives
     * enterRoom and 20 gives red.
     */
    public void setCharge(int charge) {
        if (charge > 20) {
            tvCharge.setText(charge + "%");
            tvCharge.setTextColor(mContext.getResources().getColor(R.color.enterRoom));
        } else {
            tvCharge.setText(charge + "%");
            tvCharge.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    @SuppressLint("UseCompatTextViewDrawableApis")
    public void setConnectDeviceStatus(ConnectDeviceEvent event) {
        // Only status 2 counts as connected, which also shows the battery text and the connection
        // label. The not-connected branch changes text and colour but leaves their visibility
        // unchanged.
        isConnect = event.getStatus() == 2;
        if (isConnect) {
            tvCharge.setVisibility(VISIBLE);
            tvIsConnect.setVisibility(VISIBLE);
            tvIsConnect.setText(mContext.getResources().getString(R.string.live_device_connected));
            tvIsConnect.setTextColor(mContext.getResources().getColor(R.color.green));
            // setCompoundDrawableTintList exists only from API 23, so older devices keep the
            // untinted icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvIsConnect.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.green));
            }
        } else {
            tvIsConnect.setText(mContext.getResources().getString(R.string.live_device_not_connected));
            tvIsConnect.setTextColor(mContext.getResources().getColor(R.color.red));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvIsConnect.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.red));
            }
        }
    }

    /**
     * Applies one of three layouts. CONNECT_WAIT shows only the waiting tab and zoom icon in a 95
     * dp wide, full-height strip. CONNECT_SUCCESS_EXPAND shows the expanded panel and any other
     * value the shrunk one; both are 180 dp wide, wrap their height and indent the title by 60 dp.
     */
    public void setConnectStatus(int status) {
        if (status == CONNECT_WAIT) {
            ivExpanded.setVisibility(View.GONE);
            clExpand.setVisibility(View.GONE);
            llShrinkUp.setVisibility(View.GONE);
            llWait.setVisibility(VISIBLE);
            // The waiting state keeps the body visibility last chosen by the title tap, while both
            // panel forms force the body visible.
            clBodyMain.setVisibility(AppConfig.getInstance().getClBodyMainVisibility());
            ivZoom.setVisibility(View.VISIBLE);
            LayoutParams layoutParams = new LayoutParams((int) (95 * density), LayoutParams.MATCH_PARENT);
            clLayout.setLayoutParams(layoutParams);
            view.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams tvTitleLayoutParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
            tvTitleLayoutParams.leftMargin = 0;
            tvTitle.setLayoutParams(tvTitleLayoutParams);
            tvTitle.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
        } else if (status == CONNECT_SUCCESS_EXPAND) {
            ivExpanded.setVisibility(View.VISIBLE);
            clExpand.setVisibility(View.VISIBLE);
            llShrinkUp.setVisibility(View.GONE);
            llWait.setVisibility(View.GONE);
            clBodyMain.setVisibility(VISIBLE);
            ivZoom.setVisibility(View.GONE);

            clLayout.setLayoutParams(new LayoutParams((int) (180 * density), LayoutParams.WRAP_CONTENT));
            view.setLayoutParams(new LayoutParams((int) (180 * density), LayoutParams.WRAP_CONTENT));
            ConstraintLayout.LayoutParams tvTitleLayoutParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
            tvTitleLayoutParams.leftMargin = (int) (60 * density);
            tvTitle.setLayoutParams(tvTitleLayoutParams);
            tvTitle.setPadding(0, 0, (int) (60 * density), 0);
        } else {
            ivExpanded.setVisibility(View.VISIBLE);
            clExpand.setVisibility(View.GONE);
            llShrinkUp.setVisibility(View.VISIBLE);
            llWait.setVisibility(View.GONE);
            clBodyMain.setVisibility(VISIBLE);
            ivZoom.setVisibility(View.GONE);
            clLayout.setLayoutParams(new LayoutParams((int) (180 * density), LayoutParams.WRAP_CONTENT));
            view.setLayoutParams(new LayoutParams((int) (180 * density), LayoutParams.WRAP_CONTENT));
            ConstraintLayout.LayoutParams tvTitleLayoutParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
            tvTitleLayoutParams.leftMargin = (int) (60 * density);
            tvTitle.setLayoutParams(tvTitleLayoutParams);
            tvTitle.setPadding(0, 0, (int) (60 * density), 0);
        }
    }

    /**
     * Makes the overlay visible and opens the command or toy section by type. A toy session sets
     * isToyViewShow, which sends waiting-tab taps to showToy, and shows connection and charge only
     * when isArchor is non-zero. Any other type only makes the overlay visible.
     */
    public void setControlOrCommandStatus(String type, int isArchor) {
        this.isArchor = isArchor;
        view.setVisibility(VISIBLE);
        if (type.equals(CommandType.TYPE_COMMAND.getValue())) {
            clCommandLayout.setVisibility(VISIBLE);
        } else if (type.equals(CommandType.TYPE_TOY.getValue())) {
            isToyViewShow = true;
            clControlLayout.setVisibility(VISIBLE);
            if (isArchor == 0) {
                tvIsConnect.setVisibility(GONE);
                tvCharge.setVisibility(GONE);
            } else {
                tvIsConnect.setVisibility(View.VISIBLE);
                tvCharge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Merges data into the queue and redraws from the whole merged queue, not just from data.
     */
    @SuppressLint("SetTextI18n")
    public void setData(List<LiveReceiveGiftBean> data) {
        editControlAndCommandList(data, null, 0);
        refreshUI(giftBeanList);
    }

    public void setListener(ToyAndCommandListener listener) {
        this.listener = listener;
    }

    /**
     * Brings the panel into the requested form, where CONNECT_SUCCESS_SHRINK means shrunk and any
     * other value means expanded. If the panel is already in that form it returns; otherwise it
     * reuses the title tap to swap. In the waiting state it does nothing, since the tap would
     * toggle the body instead.
     */
    public void toggleView(int connectStatus) {

        if (connectStatus == CONNECT_SUCCESS_SHRINK && llShrinkUp.getVisibility() == View.VISIBLE) {
            return;
        }
        if (connectStatus != CONNECT_SUCCESS_SHRINK && clExpand.getVisibility() == View.VISIBLE) {
            return;
        }
        if (llWait.getVisibility() != View.VISIBLE) {
            tvTitle.performClick();
        }
    }
}
