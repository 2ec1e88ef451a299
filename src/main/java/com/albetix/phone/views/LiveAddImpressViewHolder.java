/*
 * Shows the impressions that can be given to the user mToUid as tappable chips, lets the viewer
 * toggle them and sends the chosen ones. setToUid must come before show, which fetches the list
 * and rebuilds the chips. Each chip carries its own ImpressBean, and save reads the check flags
 * back from the chips rather than from a separate list. back removes the panel, hides its
 * container and then runs the listener.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.bean.ImpressBean;
import com.albetix.phone.custom.MyTextView;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.hjq.toast.ToastUtils;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel for giving an anchor impressions: every impression as a chip, those already given
 * chosen; a tap chooses or drops one, save sends the choice, and either way back closes the panel.
 */
public class LiveAddImpressViewHolder extends AbsViewHolder {
    /**
     * Holds one MyTextView per impression, in the order the server sent them; save walks these
     * children.
     */
    private FlowLayout mGroup;
    private String mToUid;
    private LiveAddImpressViewHolderListener mBackListener;

    public static abstract class LiveAddImpressViewHolderListener {
        public abstract void onBack();
    }

    public LiveAddImpressViewHolder(Context context, FrameLayout parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live_add_impress;
    }

    @Override
    public void init() {
        mGroup = findViewById(R.id.impress_group);
        findViewById(R.id.btn_back).setOnClickListener(v -> back());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    public void setBackListener(LiveAddImpressViewHolderListener listener) {
        mBackListener = listener;
    }

    public void setToUid(String toUid) {
        mToUid = toUid;
    }

    public void show() {
        HttpUtil.getUserImpress(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only info[0] is read, as a JSON array of impressions; a refused or empty answer
                // leaves the old chips in place.
                if (code != 0 || info.length == 0) {
                    return;
                }
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Old chips are cleared so that calling show again does not duplicate them.
                mGroup.removeAllViews();
                for (ImpressBean bean : JSON.parseArray(info[0], ImpressBean.class)) {
                    MyTextView tv = (MyTextView) inflater.inflate(R.layout.view_impress_item_2, mGroup, false);
                    tv.setBean(bean);
                    tv.setOnClickListener(v -> {
                        // Flips the check flag between 1 and 0 and redraws the chip, so save sees
                        // the new state.
                        bean.setCheck(bean.getCheck() == 1 ? 0 : 1);
                        tv.setBean(bean);
                    });
                    mGroup.addView(tv);
                }
            }
        });
    }

    private void save() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < mGroup.getChildCount(); i++) {
            ImpressBean bean = ((MyTextView) mGroup.getChildAt(i)).getBean();
            if (bean.getCheck() == 1) {
                ids.add(bean.getId());
            }
        }
        // The chosen ids go as one comma-joined string; for example, ids 3 and 7 are sent as
        // "3,7".
        HttpUtil.setImpress(mToUid, String.join(",", ids), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server's message is shown either way, and only success closes the panel, so
                // a failed save keeps the choice for another try.
                ToastUtils.show(msg);
                if (code == 0) {
                    back();
                }
            }
        });
    }

    private void back() {
        // The panel is removed and its container hidden before onBack runs, so the listener sees
        // the panel already closed.
        removeFromParent();
        mParentView.setVisibility(View.GONE);
        if (mBackListener != null) {
            mBackListener.onBack();
        }
    }
}
