/*
 * Shows a full-screen bottom sheet in which the user picks live commands from a two-column grid
 * and sends the chosen ids back through the listener. On creation the views are wired first, then
 * the command data is fetched once and cached in controlCommandList, and later loads reuse that
 * cache. Selections are kept as string ids in two lists: cmdList for toylist entries, which are
 * flagged as system, and usercmdList for cmd_list entries. Item clicks, the select-all toggle and
 * setAdapterData keep those lists in step with the grid. Sending dismisses the dialog and hands
 * both lists to the listener.
 */
package com.albetix.phone.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.albetix.phone.R;
import com.albetix.phone.activity.ControlCommandEditActivity;
import com.albetix.phone.adapter.LiveCommandAdapter;
import com.albetix.phone.adapter.OnDialogClickListener;
import com.albetix.phone.bean.ControlCommandBean;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveStartReadyCommandDialog extends AbsDialogFragment {
    private RecyclerView mRecyclerView;
    private LiveCommandAdapter adapter;
    /**
     * Parsed server response, null until the first successful load; later loadData calls reuse it,
     * and select-all does nothing while it is null.
     */
    private ControlCommandBean controlCommandList;
    private ProgressBar mLoading;
    /**
     * Ids of selected cmd_list entries; it starts empty for every new dialog instance.
     */
    private List<String> usercmdList = new ArrayList<>();
    /**
     * Ids of selected toylist entries. It is the same list object the caller passed in, so adds,
     * removes and clears here change the caller's list, and that list must be mutable.
     */
    private List<String> cmdList;
    private OnDialogClickListener listener;
    private TextView tvSelect;
    private TextView tvSend;
    private ConstraintLayout clBack;
    private ImageView ivEdit;

    /**
     * The ids already in cmdList are the initial selection that setAdapterData applies to the
     * grid.
     */
    public LiveStartReadyCommandDialog(List<String> cmdList, OnDialogClickListener listener) {
        this.cmdList = cmdList;
        this.listener = listener;

    }

    private void initView() {
        tvSelect = mRootView.findViewById(R.id.tv_select_all);
        mRecyclerView = mRootView.findViewById(R.id.rv_item);
        tvSend = mRootView.findViewById(R.id.tv_send);
        mLoading = mRootView.findViewById(R.id.loading);
        clBack = mRootView.findViewById(R.id.cl_back);
        ivEdit = mRootView.findViewById(R.id.ivEdit);
        ConstraintLayout rootLayout = mRootView.findViewById(R.id.rootLayout);

        adapter = new LiveCommandAdapter(getContext());
        // Position -1 from the adapter disables sending. Any other click enables sending and adds
        // or removes the item's id according to its new selected state, using isSys to choose
        // between cmdList and usercmdList.
        adapter.setOnItemClickListener((view, position, bean) -> {
            if (position == -1) {
                tvSend.setSelected(false);
                tvSend.setEnabled(false);
            } else {
                tvSend.setSelected(true);
                tvSend.setEnabled(true);
                String id = String.valueOf(bean.getId());
                if (bean.isSelected()) {
                    if (bean.isSys())
                        cmdList.add(id);
                    else
                        usercmdList.add(id);
                } else {
                    if (bean.isSys())
                        cmdList.remove(id);
                    else
                        usercmdList.remove(id);
                }
            }
        });
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
        // The tag holds the select-all state as a Boolean; it starts false, so the first click
        // selects everything.
        tvSelect.setTag(false);
        tvSelect.setOnClickListener(view -> {
            if (controlCommandList == null) {
                return;
            }
            // Both id lists are rebuilt from scratch, so selecting all leaves each id once in its
            // list and deselecting all leaves both lists empty.
            cmdList.clear();
            usercmdList.clear();
            boolean isSelectedAll = (boolean) view.getTag();
            if (!isSelectedAll) {
                tvSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_selected_all), null);
                for (int i = 0; i < controlCommandList.getToylist().size(); i++) {
                    controlCommandList.getToylist().get(i).setSelected(true);
                    cmdList.add(String.valueOf(controlCommandList.getToylist().get(i).getId()));
                }
                for (int i = 0; i < controlCommandList.getCmd_list().size(); i++) {
                    controlCommandList.getCmd_list().get(i).setSelected(true);
                    usercmdList.add(String.valueOf(controlCommandList.getCmd_list().get(i).getId()));
                }
                tvSelect.setTag(true);
            } else {
                tvSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.ic_unselected), null);
                for (int i = 0; i < controlCommandList.getToylist().size(); i++) {
                    controlCommandList.getToylist().get(i).setSelected(false);
                }
                for (int i = 0; i < controlCommandList.getCmd_list().size(); i++) {
                    controlCommandList.getCmd_list().get(i).setSelected(false);
                }
                tvSelect.setTag(false);
            }
            // The grid always lists toylist entries before cmd_list entries, the same order
            // setAdapterData uses.
            List<ToyListBean> data = new ArrayList<>();
            data.addAll(controlCommandList.getToylist());
            data.addAll(controlCommandList.getCmd_list());
            adapter.setData(data);
        });
        rootLayout.setOnClickListener(view -> dismiss());
        clBack.setOnClickListener(view -> dismiss());
        tvSend.setOnClickListener(view -> {
            // A click on the root layout dismisses the dialog, so sending closes it before the
            // current lists reach the listener.
            rootLayout.performClick();
            listener.onConfirm(cmdList, usercmdList);
        });

        //编辑指令
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the selections made here are not passed to the
                // edit screen.
                Intent intent = new Intent(getActivity(), ControlCommandEditActivity.class);
                startActivity(intent);
                dismiss();
            }
        });

    }

    /**
     * Rebuilds every item's flags from the cached response and the id lists, then pushes the
     * merged list to the adapter. Every flag is cleared first so only ids still present in the
     * lists end up selected. Toylist entries are also flagged as system here, and that flag routes
     * their later clicks into cmdList.
     */
    private void setAdapterData() {
        for (ToyListBean t : controlCommandList.getToylist()) {
            t.setSys(true);
            t.setSelected(false);
        }
        for (ToyListBean t : controlCommandList.getCmd_list()) {
            t.setSelected(false);
        }
        // Each matching id counts once per occurrence. For example, with 3 toylist entries and
        // cmdList holding those 3 ids, count is 3. Empty toylist and cmd_list with no matches give
        // 0 == 0, which also triggers select-all.
        int count = 0;
        for (int i = 0; i < cmdList.size(); i++) {
            for (int j = 0; j < controlCommandList.getToylist().size(); j++) {
                // Ids are stored as strings and compared after Integer.parseInt, so a non-numeric
                // id throws NumberFormatException.
                if (controlCommandList.getToylist().get(j).getId() == Integer.parseInt(cmdList.get(i))) {
                    controlCommandList.getToylist().get(j).setSelected(true);
                    count += 1;
                }
            }
        }
        for (int i = 0; i < usercmdList.size(); i++) {
            for (int j = 0; j < controlCommandList.getCmd_list().size(); j++) {
                if (controlCommandList.getCmd_list().get(j).getId() == Integer.parseInt(usercmdList.get(i))) {
                    controlCommandList.getCmd_list().get(j).setSelected(true);
                    count += 1;
                }
            }
        }
        // With the tag at false, this click marks every item, rebuilds both id lists and sets the
        // select-all icon; the adapter update below repeats the one the click already made.
        if (count == controlCommandList.getToylist().size() + controlCommandList.getCmd_list().size())
            tvSelect.performClick();
        List<ToyListBean> data = new ArrayList<>();
        data.addAll(controlCommandList.getToylist());
        data.addAll(controlCommandList.getCmd_list());
        adapter.setData(data);
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_start_command;
    }

    /**
     * Shows the spinner, then either requests data for the given type or, when a response is
     * already cached, reapplies it at once; type is only used by the request.
     */
    public void loadData(String type) {
        mLoading.setVisibility(View.VISIBLE);
        if (controlCommandList == null) {
            HttpUtil.getLiveToyInfo(type, null, new HttpCallback() {
                @Override
                public void onFinish() {
                    if (mLoading != null) {
                        mLoading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Only the first element of info is parsed. A nonzero code or empty info
                    // leaves controlCommandList null, so a later loadData call requests again.
                    if (code == 0 && info.length > 0) {
                        Gson gson = new Gson();
                        controlCommandList = gson.fromJson(info[0], ControlCommandBean.class);
                        // A response without toylist is still cached, but the grid is shown empty
                        // and no selection is applied.
                        if (controlCommandList.getToylist() == null) {
                            adapter.setData(new ArrayList<>());
                            return;
                        }
                        setAdapterData();
                    }
                }

            });
        } else {
            setAdapterData();
            mLoading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run first, because loadData and setAdapterData use the adapter, the
        // spinner and the select-all view that it assigns.
        initView();
        loadData(CommandType.TYPE_COMMAND.getValue());
    }

    @Override
    public void setWindowAttributes(Window window) {
        // The window fills the screen, anchors at the bottom and slides in from below; the root
        // layout's click handler closes it.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
