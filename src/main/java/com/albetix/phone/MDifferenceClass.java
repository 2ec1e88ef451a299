/*
 * Supplies one concrete set of the DifferenceClass hooks that the rest of the app calls. Most
 * hooks, such as beauty, Bluetooth, camera and pause/resume, do nothing here. The ones that act
 * report playback as enabled, show a task dialog at start, report a fixed device status and open
 * the anchor's link-mic window. Live playback is backed by LiveNmcPlayViewHolder, while no push
 * view holder is created.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.dialog.LiveRoomTypeDialogFragment;
import com.albetix.phone.dialog.TaskDialogFragment;
import com.albetix.phone.event.ConnectDeviceEvent;
import com.albetix.phone.views.AbsLivePushViewHolder;
import com.albetix.phone.views.LiveNmcPlayViewHolder;
import com.albetix.phone.views.LiveReadyViewHolder;
import com.albetix.phone.views.LiveRoomPlayViewHolder;

public class MDifferenceClass extends DifferenceClass {
    @Override
    public boolean isPlay() {
        // Always true for this variant, whatever the caller's state.
        return true;
    }
    @Override
    public void mainInit(Activity activity) {
    }

    @Override
    public void initFaceunity(Application context) {
    }

    @Override
    public void showStartDialog(MainActivity activity) {
        // The dialog is created before the null check, but it is only shown when an activity is
        // present to supply a fragment manager.
        DialogFragment mDialogFragment = new TaskDialogFragment();
        if (activity != null) {
            mDialogFragment.show(activity.getSupportFragmentManager(), "TaskDialogFragment");
        }
    }

    @Override
    public void liveAnchorInit(AppCompatActivity context, ViewGroup container) {
    }

    @Override
    public void liveAnchorOnBackPressed() {
    }

    @Override
    public void liveAnchorOnBackPressed(LiveAnchorActivity activity) {
    }

    @Override
    public void liveAnchorRelease() {

    }

    @Override
    public void liveAnchorToggleCamera(LiveAnchorActivity activity) {

    }

    @Override
    public ConnectDeviceEvent liveAnchorBluetoothStatues() {
        // A fixed status of 1 with an empty message, returned on every call without querying any
        // device.
        return new ConnectDeviceEvent(1,"");
    }

    @Override
    public void liveAnchorBluetooth(AppCompatActivity context, ViewGroup containerView, LiveReadyViewHolder liveReadyViewHolder) {

    }

    @Override
    public void liveAnchorBluetoothClose() {

    }

    @Override
    public void liveAnchorBeauty(AppCompatActivity context, ViewGroup containerView, LiveReadyViewHolder liveReadyViewHolder) {

    }

    @Override
    public void liveAnchorBeforeCamera(LiveAnchorActivity activity) {

    }

    @Override
    public void liveAnchorOpenLinkMicAnchorWindow(LiveAnchorActivity activity) {
        // Delegates straight to the activity; activity must be non-null, since it is dereferenced
        // without a check.
        activity.openLinkMicAnchorWindow();
    }

    @Override
    public void liveAnchorChooseLiveType(LiveRoomTypeDialogFragment liveRoomTypeDialogFragment,
                                         LiveAnchorActivity activity) {
    }

    @Override
    public LiveRoomPlayViewHolder liveAnchorNewLiveksyPlayView(Context context, ViewGroup containetView) {
        // Each call builds a fresh holder bound to the given container, so callers own the
        // instance they receive.
        return new LiveNmcPlayViewHolder(context, containetView);
    }

    @Override
    public AbsLivePushViewHolder liveAnchorNewLiveksyPushView(Context context, ViewGroup containetView) {
        // Returns null, so a caller receives no push view holder from this variant.
        return null;
    }

    @Override
    public void liveAnchorOnPause(AbsLivePushViewHolder mLivePushViewHolder) {


    }

    @Override
    public void liveAnchorOnResume(AbsLivePushViewHolder mLivePushViewHolder) {
    }
}
