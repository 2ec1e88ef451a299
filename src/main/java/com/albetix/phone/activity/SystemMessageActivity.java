/*
 * Hosts the system message list: main() builds a SystemMessageViewHolder in the root layout,
 * listens for its back action and loads its data. On destroy it releases the holder, then
 * recomputes the unread message count and broadcasts it to the message center.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.views.SystemMessageViewHolder;

public class SystemMessageActivity extends AbsActivity implements SystemMessageViewHolder.ActionListener{
    private SystemMessageViewHolder mSystemMessageViewHolder;

    public static void forward(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_msg;
    }

    @Override
    public void main() {
        // forward() sets no extras, so both values are null when the screen is opened that way.
        String content = getIntent().getStringExtra("title");
        String type = getIntent().getStringExtra("type");
        mSystemMessageViewHolder = new SystemMessageViewHolder(mContext, (ViewGroup) findViewById(R.id.root),content,type);
        mSystemMessageViewHolder.setActionListener(this);
        mSystemMessageViewHolder.addToParent();
        mSystemMessageViewHolder.loadData();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        if(mSystemMessageViewHolder!=null){
            mSystemMessageViewHolder.release();
        }
        super.onDestroy();
        // Runs after the activity is torn down; the callback sends the unread count under
        // MsgCenterActivity's update action so that screen can refresh its count.
        MainActivity.onCheckMsgUnreadCount(new CommonCallback<String>() {
            @Override
            public void callback(final String unreadCount) {
                BroadcastManager.getInstance(mContext)
                        .sendBroadcast(MsgCenterActivity.MsgCenterActivityUpdateUnreadNumUIUpdate, unreadCount);
            }
        });
    }
}
