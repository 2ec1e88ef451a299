/*
 * Shows a grid of recharge channels for one charge class and swaps a page fragment into
 * R.id.container to match the chosen model's view type. onViewCreated restores the class data and
 * builds modelsList from the models that have a channelClass or insteadClass entry. It then calls
 * change for the first of them, and grid clicks map a grid position back to the index in mData's
 * full model list. change reports the type to OnTypeChangeListener, records the position and type,
 * and builds the page. For types 5 and 6 it keeps the page so updateBalanceData can push newer
 * data into it later.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ChargeAdapter2;
import com.albetix.phone.bean.ChargeConfigBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeMethodFragment extends Fragment {
    /**
     * Index in mData.getModels() of the page last opened; updateBalanceData reads models at this
     * index.
     */
    private int positionIndex = 0;
    /**
     * View type of the page last opened; updateBalanceData acts only when it is 5 or 6.
     */
    private int viewTypeIndex;
    /**
     * Key shared by newInstance, onSaveInstanceState and onViewCreated.
     */
    private static String ARG_PARAM = "KEY";
    private ChargeConfigBean.DataBean.ChargeClassBean mData;
    private RechargeFragment05 rechargeFragment05View;
    private RechargeFragment06 rechargeFragment06View;
    public OnTypeChangeListener onTypeChangeListener;

    public void setOnTypeChangeListener(OnTypeChangeListener onTypeChangeListener) {
        this.onTypeChangeListener = onTypeChangeListener;
    }

    /**
     * A type of -1 or a null mData opens nothing. Otherwise the listener hears the type before the
     * page is built. Types map to pages as 1→RechargeFragment01, 2→RechargeFragment03,
     * 3→RechargeFragment04, 5→RechargeFragment05 and 6→RechargeFragment06.
     */
    private void change(int position, int viewType) {

        if (viewType == -1) {
            return;
        }

        if (mData == null) {
            return;
        }

        // 将 viewType 回调给外层
        if (onTypeChangeListener != null) {
            onTypeChangeListener.onTypeChange(viewType);
        }

        positionIndex = position;

        viewTypeIndex = viewType;
        Fragment mFragment = null;
        if (viewType == 1) {
            mFragment = RechargeFragment01.newInstance((ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) mData.getModels().get(position));
        } else if (viewType == 2) {
            mFragment = RechargeFragment03.newInstance((ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) mData.getModels().get(position));
        } else if (viewType == 3) {
            mFragment = RechargeFragment04.newInstance((ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) mData.getModels().get(position));
        } else if (viewType == 5) {
            mFragment = RechargeFragment05.newInstance((ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) mData.getModels().get(position));
        } else if (viewType == 6) {
            rechargeFragment06View = RechargeFragment06.newInstance((ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) mData.getModels().get(position));
            mFragment = rechargeFragment06View;
        }

        // commitAllowingStateLoss lets the swap run even after state is saved; an exception from
        // the transaction or the window calls is swallowed, skipping the rest of this block.
        try {
            FragmentManager mChildFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, mFragment);
            fragmentTransaction.commitAllowingStateLoss();
            // Clearing these flags lets the window take focus and input-method input, and the next
            // line asks for the soft input to be shown.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception e) {

        }

        // Right after a type-5 page is placed, it gets the current balance from mData.
        if (viewType == 5) {
            rechargeFragment05View = (RechargeFragment05) mFragment;
            updateBalanceData(mData);
        }
    }

    public static RechargeMethodFragment newInstance(ChargeConfigBean.DataBean.ChargeClassBean data) {
        RechargeMethodFragment fragment = new RechargeMethodFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, data);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_method, null);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mData != null) {
            outState.putSerializable(ARG_PARAM, mData);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> modelsList = new ArrayList<>();

        // Arguments are cleared after reading, so the class data is taken from them only once and
        // then kept in the field or the saved state.
        if (mData == null) {
            mData = (ChargeConfigBean.DataBean.ChargeClassBean) getArguments().getSerializable(ARG_PARAM);
        }
        if (mData == null && savedInstanceState != null) {
            mData = (ChargeConfigBean.DataBean.ChargeClassBean) savedInstanceState.getSerializable(ARG_PARAM);
        }
        // 清除参数
        getArguments().clear();

        LinearLayout chanel = view.findViewById(R.id.chanel);
        RecyclerView chanelList = view.findViewById(R.id.chanel_list);
        ChargeAdapter2 chargeAdapter = new ChargeAdapter2(R.layout.item_charge_2);
        // The click position counts within the filtered modelsList, so indexOf maps it back. For
        // example, with models [A, B, C] where only A and C qualify, grid position 1 is C, which
        // is index 2.
        chargeAdapter.setOnClickListener((position, viewType) -> change(mData.getModels().indexOf(modelsList.get(position)), viewType));
        // Two-column grid with scrolling off in both directions.
        chanelList.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        chanelList.setAdapter(chargeAdapter);

        // Stays -1 when no model qualifies, so the change call below then opens nothing.
        int defaultViewType = -1;
        if (mData != null) {
            List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> models = mData.getModels();
            if (models != null) {
                if (!models.isEmpty()) {
                    for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean modelsBean : models) {
                        // Each model is added at most once, on its first channelClass or
                        // insteadClass entry. The default type comes from the first matching model
                        // in list order. The non-short-circuit "|" evaluates both equals calls; a
                        // null type matches neither.
                        for (int i = 0; i < modelsBean.getSubContent().size(); i++) {
                            ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subContentBean = modelsBean.getSubContent().get(i);
                            if ("channelClass".equals(subContentBean.getType()) | "insteadClass".equals(subContentBean.getType())) {
                                modelsList.add(modelsBean);
                                if (defaultViewType == -1) {
                                    defaultViewType = subContentBean.getViewType();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The grid is shown only with at least one qualifying model and when the first one's type
        // is not 3.
        if (modelsList.size() > 0 && defaultViewType != 3) {
            chanel.setVisibility(View.VISIBLE);
            chargeAdapter.setNewData(modelsList);
        } else {
            chanel.setVisibility(View.GONE);
        }
        // This opens the first matching model; with -1 the call returns at once.
        change(modelsList.isEmpty() ? 0 : mData.getModels().indexOf(modelsList.get(0)), defaultViewType);
    }

    public interface OnTypeChangeListener {
        void onTypeChange(int viewType);
    }

    /**
     * Uses positionIndex from the last change as the index into the passed data's models. For type
     * 5 it sends the balance string of the first "balance" entry, or "" if there is none. For type
     * 6 it passes the whole model to initData.
     */
    public void updateBalanceData(ChargeConfigBean.DataBean.ChargeClassBean data) {
        if (viewTypeIndex == 5) {
            if (rechargeFragment05View != null){
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean models = data.getModels().get(positionIndex);
                String balance = "";
                for (int i = 0; i < models.getSubContent().size(); i++) {
                    ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subContent = models.getSubContent().get(i);
                    if (subContent.getType() != null) {
                        if (subContent.getType().equals("balance")) {
                            balance = subContent.getContent().getBalance();
                            break;
                        }
                    }
                }
                rechargeFragment05View.updateBalanceVIPPay(balance);
            }
        }else if (viewTypeIndex == 6){
            if (rechargeFragment06View != null){
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean models = data.getModels().get(positionIndex);
                rechargeFragment06View.initData(models);
            }
        }
    }
}
