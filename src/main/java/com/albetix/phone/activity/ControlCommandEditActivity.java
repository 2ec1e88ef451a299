/*
 * Lists toy control commands in a two-column staggered grid and opens an edit or add dialog for
 * them. loadData requests the command-type data, parses the first returned string into a
 * ControlCommandBean and hands it to setAdapterData. That method puts the system entries first,
 * flagged as system, followed by any user commands. Both dialogs call back into this activity on
 * success, and each callback reloads the whole list from the server rather than patching the
 * adapter.
 */
package com.albetix.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ControlCommandBean;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.dialog.CommandType;
import com.albetix.phone.dialog.ControlCommandAddDialog;
import com.albetix.phone.dialog.ControlCommandEditDialog;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ControlCommandEditActivity extends AbsActivity implements ControlCommandAddDialog.OnAddCommendSuccessListener, ControlCommandEditDialog.OnEditCommendSuccessListener {

    private BaseQuickAdapter adapter;
    private RecyclerView mRecyclerView;
    private ProgressBar mLoading;
    private ImageView ivAdd;
    private ControlCommandBean controlCommandList;

    /**
     * Requires toylist to be non-null, which loadData checks first. Marking the system beans
     * changes the parsed objects themselves, and that flag drives the tvFlag marker in convert; a
     * null or empty cmd_list leaves only the system entries.
     */
    private void setAdapterData() {
        List<ToyListBean> list = new ArrayList<>();

        List<ToyListBean> defaultList = controlCommandList.getToylist();
        for (ToyListBean bean : defaultList) {
            bean.setSys(true);
        }
        list.addAll(defaultList);

        if (controlCommandList.getCmd_list()!=null&&!controlCommandList.getCmd_list().isEmpty()){
            list.addAll(controlCommandList.getCmd_list());
        }
        adapter.setNewData(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_controlcommandedit;
    }

    public void loadData(String type) {
        // The spinner is shown for each request and hidden again in onFinish after a null check.
        mLoading.setVisibility(View.VISIBLE);
        HttpUtil.getLiveToyInfo(type, null, new HttpCallback() {
            @Override
            public void onFinish() {
                if (mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {

                // Only code 0 with at least one info string updates the list; any other response
                // leaves the current items on screen. A parsed bean without toylist clears the
                // grid.
                if (code == 0 && info.length > 0) {
                    Gson gson = new Gson();
                    controlCommandList = gson.fromJson(info[0], ControlCommandBean.class);
                    if (controlCommandList.getToylist() == null) {
                        adapter.setNewData(null);
                        return;
                    }
                    setAdapterData();
                }
            }
        });
    }

    @Override
    public void main() {
        super.main();
        mLoading = (ProgressBar) findViewById(R.id.loading);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        findViewById(R.id.cl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_item);
        adapter = new BaseQuickAdapter<ToyListBean, BaseViewHolder>(R.layout.item_live_commandedit) {

            @Override
            public void convert(BaseViewHolder helper, ToyListBean item) {
                // Shock time arrives as a decimal string and is truncated to whole seconds, e.g.
                // "2.5" shows 2 followed by the seconds label; the coin price goes through
                // AppConfig's exchangeLocalMoney.
                helper.setText(R.id.tv_title, item.getGiftname())
                        .setText(R.id.tv_coin, AppConfig.getInstance().exchangeLocalMoney(item.getNeedcoin(), true))
                        .setText(R.id.tv_time, (int) Double.parseDouble(item.getShocktime()) + getResources().getString(R.string.second));
                helper.setVisible(R.id.tvFlag, item.isSys());
            }
        };
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped bean is passed to the edit dialog, and this activity is registered as
                // its listener so that a successful edit reloads the list.
                ControlCommandEditDialog dialog = new ControlCommandEditDialog();
                dialog.setData((ToyListBean) adapter.getItem(position));
                dialog.setListener(ControlCommandEditActivity.this);
                dialog.show(getSupportFragmentManager(), "ControlCommandEditDialog");
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlCommandAddDialog dialog = new ControlCommandAddDialog();
                dialog.setListener(ControlCommandEditActivity.this);
                dialog.show(getSupportFragmentManager(), "ControlCommandAddDialog");
            }
        });

        loadData(CommandType.TYPE_COMMAND.getValue());
    }

    /**
     * Both success callbacks ignore any payload and reload the list, so the added bean is not
     * inserted locally.
     */
    @Override
    public void onAddCommendSuccess(ToyListBean bean) {
        loadData(CommandType.TYPE_COMMAND.getValue());
    }

    @Override
    public void onEditCommendSuccess() {
        loadData(CommandType.TYPE_COMMAND.getValue());
    }
}
