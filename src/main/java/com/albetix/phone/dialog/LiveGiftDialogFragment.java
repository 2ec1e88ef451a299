/*
 * Builds a bottom sheet with a four-column grid of gifts, each showing its name and its coin price
 * converted to local money. The adapter is attached empty and filled when the gift list arrives
 * from the server. A tap sends one of that gift to the room named by the liveUid and liveStream
 * arguments, shows the server's message and closes the sheet on success.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.Arrays;

/**
 * The room's gift window: the gifts with their prices; a tap on a gift sends it to the anchor
 * (liveUid, liveStream arguments), paid from the viewer's coins.
 */
public class LiveGiftDialogFragment extends AbsDialogFragment {
    private LiveGuardInfo mLiveGuardInfo;
    private BaseQuickAdapter<ToyListBean, BaseViewHolder> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_gift;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setLiveGuardInfo(LiveGuardInfo liveGuardInfo) {
        mLiveGuardInfo = liveGuardInfo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog must be created with an arguments Bundle holding liveUid and liveStream,
        // because getArguments is read here with no null check.
        String liveUid = getArguments().getString("liveUid");
        String stream = getArguments().getString("liveStream");
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new BaseQuickAdapter<ToyListBean, BaseViewHolder>(R.layout.item_live_gift) {
            @Override
            protected void convert(BaseViewHolder helper, ToyListBean item) {
                // The price shown is needcoin converted through AppConfig's exchangeLocalMoney,
                // not the raw coin count.
                helper.setText(R.id.tv_name, item.getGiftname())
                        .setText(R.id.tv_coin, AppConfig.getInstance().exchangeLocalMoney(item.getNeedcoin(), true));
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                HttpUtil.sendGift(liveUid, stream, String.valueOf(mAdapter.getItem(position).getId()), 1, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtils.show(msg);
                        if (code == 0) {
                            dismiss();
                        }
                    }
                }));
        recyclerView.setAdapter(mAdapter);
        HttpUtil.getGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info holds one JSON object per gift, and Arrays.toString joins them into a
                    // JSON array for parseArray: two entries {..} and {..} give "[{..}, {..}]".
                    // setNewData then replaces the adapter's list.
                    mAdapter.setNewData(JSON.parseArray(Arrays.toString(info), ToyListBean.class));
                }
            }
        });
    }
}
