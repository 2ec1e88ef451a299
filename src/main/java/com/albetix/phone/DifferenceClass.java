/*
 * Declares, without bodies, the hooks a concrete subclass supplies for the main screen, the beauty
 * setup and the anchor's live room. Each hook takes the activity, container or view holder it
 * works on. Four of them return a value: a flag, a device event, and a play or a push view holder.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.dialog.LiveRoomTypeDialogFragment;
import com.albetix.phone.event.ConnectDeviceEvent;
import com.albetix.phone.views.AbsLivePushViewHolder;
import com.albetix.phone.views.LiveReadyViewHolder;
import com.albetix.phone.views.LiveRoomPlayViewHolder;

/**
 * The parts that differ between builds of the app (beauty, anchor devices, players, the start
 * dialog). The Application sets one variant on MyApplicationAssistant before its onCreate.
 */
public abstract class DifferenceClass {

    public abstract boolean isPlay();

    public abstract void mainInit(Activity activity);

    public abstract void initFaceunity(Application context);

    public abstract void showStartDialog(MainActivity activity);

    public abstract void liveAnchorInit(AppCompatActivity context, ViewGroup container);

    /**
     * Two overloads: this one is given no activity, and the next one is given the anchor activity.
     */
    public abstract void liveAnchorOnBackPressed();

    public abstract void liveAnchorOnBackPressed(LiveAnchorActivity activity);

    public abstract void liveAnchorRelease();

    public abstract void liveAnchorToggleCamera(LiveAnchorActivity activity);

    /**
     * Answers with a ConnectDeviceEvent directly instead of updating a view it is given.
     */
    public abstract ConnectDeviceEvent liveAnchorBluetoothStatues();

    public abstract void liveAnchorBluetooth(AppCompatActivity context, ViewGroup containerView, LiveReadyViewHolder liveReadyViewHolder);

    public abstract void liveAnchorBluetoothClose();

    public abstract void liveAnchorBeauty(AppCompatActivity context, ViewGroup containerView, LiveReadyViewHolder liveReadyViewHolder);

    public abstract void liveAnchorBeforeCamera(LiveAnchorActivity activity);

    public abstract void liveAnchorOpenLinkMicAnchorWindow(LiveAnchorActivity activity);

    public abstract void liveAnchorChooseLiveType(LiveRoomTypeDialogFragment liveRoomTypeDialogFragment, LiveAnchorActivity activity);

    /**
     * The two factories below each build a view holder inside the given container: one returns a
     * play holder, the other a push holder.
     */
    public abstract LiveRoomPlayViewHolder liveAnchorNewLiveksyPlayView(Context context, ViewGroup containetView);

    public abstract AbsLivePushViewHolder liveAnchorNewLiveksyPushView(Context context, ViewGroup containetView);

    /**
     * Pause and resume are handed the push view holder they act on.
     */
    public abstract void liveAnchorOnPause(AbsLivePushViewHolder mLivePushViewHolder);

    public abstract void liveAnchorOnResume(AbsLivePushViewHolder mLivePushViewHolder);
}
