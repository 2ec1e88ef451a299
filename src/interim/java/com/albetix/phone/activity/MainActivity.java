package com.albetix.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.MessageTypeBean;
import com.albetix.phone.custom.TabButtonGroupV2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.ui.search.SearchActivity;
import com.albetix.phone.ui.search.SearchModeType;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.LocalNotification;

import java.util.Arrays;
import java.util.List;

/**
 * Interim stand-in for the first commit's MainActivity while that file is still on the pending
 * list (the start and the login need its starters before the home screen compiles; the message
 * screens need its unread count and the badge their broadcast feeds, the first commit's code
 * for them copied here, and reach the message centre and the search from it).
 * build/prepare.sh builds this file only while src/main/java/.../MainActivity.java is pending;
 * delete it when that file leaves the list.
 */
public class MainActivity extends AbsActivity {
    public static boolean forcePORTRAIT = false;
    private TextView tv_msg_unread_count;
    private LocalNotification localNotification;
    // The tab row and left buttons that main pages (such as a game tab) look at.
    public TabButtonGroupV2 mTabButtonGroup;
    public LinearLayout mLeftBtnGroupView;

    public static void forwardFromLaunch(Context context) {
        context.startActivity(new Intent(MyApplicationAssistant.sInstance, MainActivity.class));
    }

    public static void forward(Context context, boolean showInvite) {
        Intent intent = new Intent(MyApplicationAssistant.sInstance, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("showInvite", showInvite);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }

    @Override
    public void main() {
        super.main();
        mTabButtonGroup = new TabButtonGroupV2(this);
        mLeftBtnGroupView = new LinearLayout(this);
        localNotification = new LocalNotification(mContext);
        tv_msg_unread_count = findViewById(R.id.tv_msg_unread_count);
        findViewById(R.id.btn_msg).setOnClickListener(v -> MsgCenterActivity.forward(mContext, 0));
        findViewById(R.id.btn_search).setOnClickListener(v -> SearchActivity.forward(mContext, SearchModeType.NEW, "", "", 0, "", 0));
        BroadcastManager.getInstance(mContext).addAction(MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String result = intent.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        List<MessageTypeBean> beanList = JSON.parseArray(result, MessageTypeBean.class);
                        Integer total = 0;
                        for (MessageTypeBean item : beanList) {
                            total += item.getUnread_count();
                        }

                        tv_msg_unread_count.setVisibility(total <= 0 ? View.INVISIBLE : View.VISIBLE);
                        tv_msg_unread_count.setText("" + total);

                        if (total == 0) {
                            localNotification.clearAllNotifications();
                        } else {
                            localNotification.setBadgeCount(total);
                        }

                        if (total > 99) {
                            tv_msg_unread_count.setText("99+");
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    public static void onCheckMsgUnreadCount(CommonCallback<String> commonCallback) {
        HttpUtil.getMessageList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    try {
                        commonCallback.callback(Arrays.toString(info));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }
}
