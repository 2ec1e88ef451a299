/*
 * Shows the message center: a one-column list of message categories, each with an icon, a title, a
 * preview of its first message and an unread badge. LoadData requests the category list over HTTP.
 * On success it does not fill the list directly but rebroadcasts the payload under
 * MsgCenterActivityUpdateUnreadNumUIUpdate. The receiver registered in main parses that payload
 * with Gson, replaces the contents of mDataList and redraws. Loads run when the screen is built,
 * on every resume and on pull-to-refresh, and isLoading lets only one request run at a time;
 * tapping a row opens a social or a system message screen for that category.
 */
package com.albetix.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.MessageTypeBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MsgCenterActivity extends AbsActivity{
    /**
     * Action name shared by the sender in LoadData and the receiver in main; because it is public
     * and static, any code holding this name can post a JSON category list to update this screen.
     */
    public static String MsgCenterActivityUpdateUnreadNumUIUpdate = "MsgCenterActivityUpdateUnreadNumUIUpdate";
    /**
     * Handed to the adapter once; later updates clear and refill this same instance, so the
     * adapter keeps showing it without being given a new list.
     */
    private ArrayList<MessageTypeBean> mDataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<MessageTypeBean,BaseViewHolder> adapter;
    /**
     * True while a getMessageList request is pending; both onError and onSuccess set it back to
     * false so the next LoadData can run.
     */
    private boolean isLoading;

    /**
     * 跳转消息中心
     */
    public static void forward(Context context, int flags) {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        // Flags of zero or less leave the intent's flags untouched.
        if (flags > 0) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msgcenter;
    }

    @Override
    public void main() {
        super.main();
        isLoading = false;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LoadData();
            }
        });

        adapter = new BaseQuickAdapter<MessageTypeBean, BaseViewHolder>(R.layout.item_message_type_center) {

            @Override
            protected void convert(BaseViewHolder helper, MessageTypeBean item) {
                ImageView icon = helper.getView(R.id.icon);
                TextView title = helper.getView(R.id.title);
                TextView subtitle = helper.getView(R.id.subtitle);
                // The preview prefers the first message; without one, category type "0" gets the
                // no-system-message text and every other type gets the generic no-data text.
                if(item.getFirst_message()!=null){
                    String last_message_content = "";
                    // The content gets a leading colon only when it is present, so the type label
                    // below stands alone when the message has no content.
                    if(!TextUtils.isEmpty(item.getFirst_message().getContent())){
                        last_message_content = ":"+item.getFirst_message().getContent();
                    }
                    //按首条消息类型("1","2","3","4")拼接描述文字，其他类型直接显示内容
                    last_message_content = (!(TextUtils.isEmpty(item.getFirst_message().getType())) && item.getFirst_message().getType().contentEquals("1")) ?(WordUtil.getString(R.string.comment_replay_like_des)+last_message_content):
                            (!(TextUtils.isEmpty(item.getFirst_message().getType())) && item.getFirst_message().getType().contentEquals("2")) ?(WordUtil.getString(R.string.comment_replay)+last_message_content):
                                    (!(TextUtils.isEmpty(item.getFirst_message().getType())) && item.getFirst_message().getType().contentEquals("3")) ?(WordUtil.getString(R.string.comment_replay_like_video_des)+last_message_content):
                                            (!(TextUtils.isEmpty(item.getFirst_message().getType())) && item.getFirst_message().getType().contentEquals("4")) ?(WordUtil.getString(R.string.comment_post_new_video)+last_message_content):
                                                    item.getFirst_message().getContent();
                    // Sender name plus a space is prepended when present, e.g. name "A", type "2"
                    // and content "hi" give "A " + reply label + ":hi"; unknown types show the raw
                    // content without the colon.
                    subtitle.setText((TextUtils.isEmpty(item.getFirst_message().getName())?"":item.getFirst_message().getName()+" ")+last_message_content);
                }else if (!TextUtils.isEmpty(item.getType())  && item.getType().contentEquals("0")){
                    subtitle.setText(WordUtil.getString(R.string.im_no_sys_msg));
                }else {
                    subtitle.setText(WordUtil.getString(R.string.no_data));
                }
                TextView count = helper.getView(R.id.unreadCount);
                title.setText(item.getTitle());
                count.setText(""+item.getUnread_count());

                ImgLoader.display(item.getIcon(), icon,R.mipmap.ic_default_gametype_nor);
                // INVISIBLE rather than GONE keeps the badge's space in the row; counts above 99
                // replace the numeric text set above with "99+".
                count.setVisibility((item.getUnread_count()>0)?View.VISIBLE:View.INVISIBLE);
                if(item.getUnread_count()>99)count.setText("99+");

            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageTypeBean item = (MessageTypeBean) adapter.getItem(position);
                if(item!=null){
                    // Only a display_type of "social" routes to InteractiveMessageActivity; a null
                    // or any other value goes to SystemMessageActivity, and both receive the
                    // category type and title.
                    if(item.getDisplay_type()!=null && item.getDisplay_type().contentEquals("social")){
                        Intent intent = new Intent(mContext, InteractiveMessageActivity.class);
                        intent.putExtra("type",item.getType());
                        intent.putExtra("title",item.getTitle());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, SystemMessageActivity.class);
                        intent.putExtra("type",item.getType());
                        intent.putExtra("title",item.getTitle());
                        startActivity(intent);
                    }
                    // Records the tapped category's title as an analytics event.
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "system_messagetype_click", new HashMap() {{
                        put("message_title", item.getTitle());
                    }});
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Passing mDataList itself ties the adapter to the list that the receiver later mutates in
        // place.
        adapter.setNewData(mDataList);
        // A grid with one span lays rows out as a plain vertical list.
        GridLayoutManager diyLinearLayoutManager = new GridLayoutManager(mContext,1);
        recyclerView.setLayoutManager(diyLinearLayoutManager);
        BroadcastManager.getInstance(mContext)
                .addAction(MsgCenterActivityUpdateUnreadNumUIUpdate, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String result = intent.getStringExtra("result");
                        // Empty payloads are ignored, and a payload Gson cannot parse is
                        // swallowed, so the current rows stay as they were.
                        if(!TextUtils.isEmpty(result)){
                            try{
                                List<MessageTypeBean> list =  new Gson().fromJson(result,new TypeToken<List<MessageTypeBean>>(){}.getType());
                                mDataList.clear();
                                mDataList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }catch (Exception e){}
                        }
                    }
                });
        // This load and the one in onResume can overlap when the screen opens; if the first is
        // still pending, isLoading drops the second.
        LoadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in main under the same action name.
        BroadcastManager.getInstance(mContext).destroy(MsgCenterActivityUpdateUnreadNumUIUpdate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches whenever the screen comes back to the front, so counts that changed while
        // another screen was open are picked up.
        LoadData();

    }
    public void LoadData(){
        // A call made while a request is pending does nothing; the pending request's callback is
        // what ends the refresh indicator.
        if(!isLoading) {
            isLoading = true;
            HttpUtil.getMessageList(new HttpCallback() {
                @Override
                public void onError() {
                    super.onError();
                    isLoading = false;
                    // The refresh indicator is finished on failure too; otherwise a pull would
                    // keep spinning.
                    refreshLayout.finishRefresh(true);
                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    isLoading = false;
                    if (code == 0) {
                        try {
                            // Arrays.toString joins the info elements as "[a, b, ...]", so when
                            // each element is a JSON object the result is a JSON array that the
                            // receiver in main parses into MessageTypeBean items.
                            BroadcastManager.getInstance(mContext)
                                    .sendBroadcast(MsgCenterActivityUpdateUnreadNumUIUpdate, Arrays.toString(info));
                        } catch (Exception e) {

                        }
                    } else {
                        // A non-zero code shows the server message and leaves the list unchanged.
                        ToastUtils.show(msg);
                    }
                    refreshLayout.finishRefresh(true);
                }
            });
        }
    }
}
