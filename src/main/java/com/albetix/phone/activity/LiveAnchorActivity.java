package com.albetix.phone.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.DifferenceClass;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.custom.ControlAndCommandView;
import com.albetix.phone.custom.ToyAndCommandListener;
import com.albetix.phone.dialog.CommandType;
import com.albetix.phone.dialog.LiveStartReadyCommandDialog;
import com.albetix.phone.dialog.LiveTaskDialogFragment;
import com.albetix.phone.dialog.OBSDialog;
import com.albetix.phone.event.ConnectDeviceEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AbsLivePushViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Going live: the anchor names the room and picks the toy commands it offers, opens the room,
 * streams to it from OBS (push address and key in OBSDialog), then hosts it with its chat, the
 * toy and command queue, and the live tasks. This build's DifferenceClass decides the camera,
 * beauty and Bluetooth hooks.
 */
public class LiveAnchorActivity extends LiveActivity {
    // Read at construction: the layout's ControlAndCommandView asks for the toy's state while inflating.
    private final DifferenceClass mDifferenceClass = MyApplicationAssistant.getInstance().getDifferenceClass();
    private ViewGroup mContainer;
    private AbsLivePushViewHolder mLivePushViewHolder;
    private ControlAndCommandView mControlAndCommandView;
    private final List<String> mCmdList = new ArrayList<>();
    private List<String> mUserCmdList = new ArrayList<>();
    private boolean mLiving;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_anchor;
    }

    @Override
    public void main() {
        mContainer = findViewById(R.id.anchor_container);
        mDifferenceClass.liveAnchorInit(this, mContainer);
        mDifferenceClass.liveAnchorBeforeCamera(this);
        mLivePushViewHolder = mDifferenceClass.liveAnchorNewLiveksyPushView(this, mContainer);
        mControlAndCommandView = findViewById(R.id.control_command);
        mControlAndCommandView.setListener(new ToyAndCommandListener() {
            @Override
            public void showToy() {
                lovense();
            }

            @Override
            public void showCommand() {
                openCommandWindow();
            }
        });
        initChat((RecyclerView) findViewById(R.id.chat_list));
        findViewById(R.id.btn_command).setOnClickListener(v -> openCommandWindow());
        findViewById(R.id.btn_start_live).setOnClickListener(v -> createRoom());
        findViewById(R.id.btn_task).setOnClickListener(v -> {
            LiveTaskDialogFragment fragment = new LiveTaskDialogFragment();
            fragment.titleStr = WordUtil.getString(R.string.live_task);
            fragment.show(getSupportFragmentManager(), "LiveTaskDialogFragment");
        });
        findViewById(R.id.btn_close).setOnClickListener(v -> onBackPressed());
    }

    private void openCommandWindow() {
        new LiveStartReadyCommandDialog(mCmdList, (cmdList, userCmdList) -> mUserCmdList = userCmdList)
                .show(getSupportFragmentManager(), "LiveStartReadyCommandDialog");
    }

    /**
     * Opens the room with its title and commands; its push address goes to the OBS dialog.
     */
    private void createRoom() {
        String title = ((EditText) findViewById(R.id.et_title)).getText().toString().trim();
        HttpUtil.createLiveRoom(title, String.join(",", mCmdList), String.join(",", mUserCmdList), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                mLiveUid = AppConfig.getInstance().getUid();
                mStream = JSON.parseObject(info[0]).getString("stream");
                new OBSDialog(info[0], pullCode -> startLive()).show(getSupportFragmentManager(), "OBSDialog");
            }
        });
    }

    private void startLive() {
        mLiving = true;
        findViewById(R.id.ready_group).setVisibility(View.GONE);
        findViewById(R.id.live_group).setVisibility(View.VISIBLE);
        mControlAndCommandView.setControlOrCommandStatus(CommandType.TYPE_TOY.getValue(), 1);
        mControlAndCommandView.setControlOrCommandStatus(CommandType.TYPE_COMMAND.getValue(), 1);
    }

    /**
     * Connects the anchor's toy (this build's Bluetooth hook).
     */
    public void lovense() {
        mDifferenceClass.liveAnchorBluetooth(this, mContainer, null);
    }

    public ConnectDeviceEvent liveAnchorBluetoothStatues() {
        return mDifferenceClass.liveAnchorBluetoothStatues();
    }

    /**
     * Opens the window for linking the mic with another anchor; a room without link-mic has none.
     */
    public void openLinkMicAnchorWindow() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mDifferenceClass.liveAnchorOnResume(mLivePushViewHolder);
    }

    @Override
    public void onPause() {
        mDifferenceClass.liveAnchorOnPause(mLivePushViewHolder);
        super.onPause();
    }

    /**
     * Leaving ends a running live first.
     */
    @Override
    public void onBackPressed() {
        mDifferenceClass.liveAnchorOnBackPressed(this);
        if (!mLiving) {
            finish();
            return;
        }
        HttpUtil.stopLive(mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLiving = false;
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        mControlAndCommandView.release();
        mDifferenceClass.liveAnchorRelease();
        super.onDestroy();
    }
}
