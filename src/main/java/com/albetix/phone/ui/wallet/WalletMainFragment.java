/*
 * Shows the wallet list: a quick adapter renders each WalletInfo, and WalletMainViewModel supplies
 * the data. Every resume asks the view model to fetch, and an Info state replaces the adapter's
 * whole list.
 */
package com.albetix.phone.ui.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.WalletInfo;
import com.albetix.phone.databinding.FragmentWalletMainBinding;
import com.albetix.phone.fragment.BaseFragment;
import com.albetix.phone.ui.wallet.viewmodel.WalletMainViewModel;
import com.albetix.phone.ui.wallet.viewmodel.WalletUiState;

import java.util.ArrayList;

public class WalletMainFragment extends BaseFragment {

    private FragmentWalletMainBinding binding;
    private WalletMainViewModel vm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWalletMainBinding.inflate(inflater, container, false);
        // Scoped to the fragment rather than its view, so the view model outlives view recreation
        // while the observer is tied to the view lifecycle.
        vm = new ViewModelProvider(this).get(WalletMainViewModel.class);
        vm.getUiState().observe(getViewLifecycleOwner(), uiState -> {
            if(uiState instanceof WalletUiState.Init){

            } else if(uiState instanceof WalletUiState.Info){
                // The observer is registered before the adapter is set, so this check skips the
                // update when no quick adapter is attached.
                if(binding.list.getAdapter() instanceof BaseQuickAdapter){
                    ((BaseQuickAdapter) binding.list.getAdapter()).setNewData(((WalletUiState.Info)uiState).getWalletInfoList());
                }
            }
        });
        binding.list.setAdapter(new BaseQuickAdapter<WalletInfo, BaseViewHolder>(R.layout.item_wallet, new ArrayList<>()) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, WalletInfo walletInfo) {
                holder.setText(R.id.tv_name, walletInfo.getWalletName());
                // Every row gets the same icon, whatever the wallet.
                holder.setImageResource(R.id.iv_icon, R.mipmap.poker_flower_a);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view isn't held; the observer stops with the view lifecycle, so
        // it won't run against the null binding.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume; results come back through the observer registered in
        // onCreateView.
        vm.fetchWalletInfos();
    }
}
