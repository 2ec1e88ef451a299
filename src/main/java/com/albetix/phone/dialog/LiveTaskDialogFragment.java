/*
 * Shows a centered 320dp dialog that lists live tasks fetched from the server, each row with a
 * title, a progress text and a claim button enabled by can_get. onActivityCreated sets the title
 * from titleStr, builds the list and its adapter, then loads the data into it. Claiming calls the
 * server for that row's task and, on success, disables its button. The close button dismisses the
 * dialog, and canCancel returns false.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveTaskBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;

import java.util.Arrays;
import java.util.List;

public class LiveTaskDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    RecyclerView mRecyclerView;
    BaseQuickAdapter mAdapter;
    /**
     * Set this before the dialog is created, since onActivityCreated reads it only once to fill
     * the title.
     */
    public String titleStr = "";

    public LiveTaskDialogFragment() {

    }

    private void loadData() {
        HttpUtil.getLiveTaskList(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length == 0)
                        return;
                    try {
                        // Arrays.toString joins the elements as "[a, b]", which parses as a JSON
                        // array when each element is JSON object text. Any parse failure is
                        // swallowed and the list keeps its previous contents.
                        List<LiveTaskBean> list = JSON.parseArray(Arrays.toString(info), LiveTaskBean.class);
                        mAdapter.setNewData(list);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_livetask;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText(titleStr);
        // The adapter must exist before loadData runs, because the response callback writes into
        // it.
        mAdapter = new BaseQuickAdapter<LiveTaskBean, BaseViewHolder>(R.layout.item_livetask) {
            @Override
            public void convert(BaseViewHolder helper, LiveTaskBean item) {
                helper.setText(R.id.tvTitle, item.getTitle())
                        .setText(R.id.tvProcess, item.getProcess());
                TextView submit = helper.getView(R.id.tvSubmit);
                submit.setEnabled(item.isCan_get());
                // The listener is replaced on every bind, so it always acts on the item currently
                // bound to this row.
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtil.getLiveTaskReward(item.getId(), item.getTask_type(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // Both outcomes show the server message; only success marks the
                                // task as claimed and rebinds all rows, which disables this
                                // button.
                                if(code == 0){
                                    ToastUtils.show(msg);
                                    item.setCan_get(false);
                                    notifyDataSetChanged();
                                }else{
                                    ToastUtils.show(msg);
                                }
                            }
                        });
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(320);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds; assigning flags
        // this way replaces any flags the window already had.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(params);
    }
    
}
