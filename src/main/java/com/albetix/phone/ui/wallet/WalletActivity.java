/*
 * Hosts the wallet screen, showing a title from WalletViewModel above a content container that
 * starts with WalletMainFragment. The title is refetched on every resume and reaches tvTitle
 * through the observed UI state.
 */
package com.albetix.phone.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.databinding.ActivityWalletBinding;
import com.albetix.phone.ui.wallet.viewmodel.UiState;
import com.albetix.phone.ui.wallet.viewmodel.WalletViewModel;

public class WalletActivity extends AbsActivity {

    private static final String TAG = "WalletActivity";

    private ActivityWalletBinding binding;
    private WalletViewModel vm;

    /**
     * The extras bundle is empty, so the screen opens with no arguments.
     */
    public static void forward(Context context){
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void main() {

    }

    @Override
    public void onBackPressed() {
        // The main fragment is on the back stack too, so popping it would leave the container
        // empty; finishing closes the screen instead, while other fragments pop normally.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if(fragment instanceof WalletMainFragment){
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivityWalletBinding.inflate(getLayoutInflater());
        mBinding = binding;
        vm = new ViewModelProvider(this).get(WalletViewModel.class);
        super.onCreate(savedInstanceState);
        // Init leaves the title unchanged; only a WalletTitleInfo state sets it.
        vm.getUiState().observe(this, uiState -> {
            if(uiState instanceof UiState.Init){

            } else if(uiState instanceof UiState.WalletTitleInfo){
                UiState.WalletTitleInfo walletTitleInfo = (UiState.WalletTitleInfo)uiState;
                binding.tvTitle.setText(walletTitleInfo.getTitle());
            }
        });

        binding.btnBack.setOnClickListener(v -> {
            onBackPressed();
        });
        transFragment(new WalletMainFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume keeps the title current; the result arrives through the
        // observer set in onCreate.
        vm.fetchWalletTitleInfo();
    }

    private void transFragment(Fragment fragment){
        // Each fragment replaces the current one and is pushed onto the back stack under its
        // simple class name, which is why onBackPressed special-cases the root fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content,  fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }


}
