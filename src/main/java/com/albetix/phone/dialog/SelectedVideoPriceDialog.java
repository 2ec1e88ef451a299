/*
 * A dialog for picking a video's price: free, one of six fixed preset amounts, or a custom amount
 * typed in. The click handlers and the text watcher set three shared fields (selectedType,
 * selectedPrice, isTickets), and each change calls selectedTagView to redraw the option
 * backgrounds. onCreateDialog inflates the binding and wires every listener. onActivityCreated
 * then runs initData, which fills in the preset labels converted to the local currency and redraws
 * the starting selection, so it depends on the binding already existing. The confirm button
 * dismisses the dialog and reports the type code, price string and ticket flag to the registered
 * listener.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RegionInfo;
import com.albetix.phone.databinding.DialogSelectedVideoPriceBinding;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;

/**
 * 选择视频价格
 */
public class SelectedVideoPriceDialog extends AbsDialogFragment {

    /**
     * The same inflated binding is also assigned to the base class's mBinding in onCreateDialog.
     */
    private DialogSelectedVideoPriceBinding binding;
    /**
     * The preset amounts are in RMB units. initData converts them for display, and selectedTagView
     * compares selectedPrice against them to decide which preset is highlighted.
     */
    private static final int PRICE_RMB_2 = 2;
    private static final int PRICE_RMB_5 = 5;
    private static final int PRICE_RMB_10 = 10;
    private static final int PRICE_RMB_20 = 20;
    private static final int PRICE_RMB_50 = 50;
    private static final int PRICE_RMB_100 = 100;

    /**
     * The type code is 1 for a preset, 2 for a custom typed price and 3 for free. The no-argument
     * constructor leaves it at 0, which selectedTagView ignores and confirm reports as price "0".
     */
    private int selectedType;
    /**
     * For type 1 this holds the preset amount in RMB units. For an incoming type 2 it holds the
     * price that initData converts back to local money for the input box.
     */
    private double selectedPrice = 0;
    private OnSelectedResultListener mOnSelectedResultListener;

    /**
     * This is true for the free option and false for paid choices. Confirm can set it back to true
     * when a custom price is zero or less.
     */
    private boolean isTickets =true;

    public SelectedVideoPriceDialog() {
    }

    /**
     * A null or empty price becomes 0. Otherwise Double.parseDouble is used, so "10" becomes 10.0,
     * which equals PRICE_RMB_10 in selectedTagView, and non-numeric text throws
     * NumberFormatException.
     */
    public SelectedVideoPriceDialog(int selectedType, String selectedPrice,boolean isTickets) {
        this.selectedType = selectedType;
        if(!TextUtils.isEmpty(selectedPrice)){
            this.selectedPrice = Double.parseDouble(selectedPrice);
        }else{
            this.selectedPrice = 0;
        }
        this.isTickets=isTickets;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_selected_video_price;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        binding = DialogSelectedVideoPriceBinding.inflate(getLayoutInflater());
        mBinding = binding;
        // Any non-empty text switches the choice to custom and paid. If selectedTagView's clear()
        // re-enters this watcher with empty text, the state is left unchanged, so the redraw does
        // not loop back into itself.
        binding.etInputPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)){
                    selectedType = 2;
                    isTickets=false;
                }
                selectedTagView();
            }
        });
        // Cancel only dismisses the dialog; the listener is never called.
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the result is reported, and with no listener registered
                // confirm just closes it.
                dismiss();
                if (mOnSelectedResultListener == null){
                    return;
                }
                // A preset price is sent through String.valueOf(double), so a selectedPrice of 10
                // is reported as "10.0".
                if (selectedType == 1){
                    String price = String.valueOf(selectedPrice);
                    mOnSelectedResultListener.onSelectedResult(selectedType, price,isTickets);
                }else if(selectedType == 2){
                    // Typed text goes through exchangeCoin, and an empty result is treated as "0".
                    // Any result of zero or less is reported as free (type 3 with isTickets true),
                    // and a non-numeric result makes Float.parseFloat throw.
                    String input_price = binding.etInputPrice.getText().toString().trim();
                    String price = AppConfig.getInstance().exchangeCoin(input_price);
                    if (TextUtils.isEmpty(price)) {
                        price="0";
                    }
                    if (Float.parseFloat(price)<=0){
                        selectedType=3;
                        isTickets=true;
                    }
                    mOnSelectedResultListener.onSelectedResult(selectedType, price,isTickets);
                }else{
                    // Type 3, or an unset type 0, is always reported with price "0".
                    mOnSelectedResultListener.onSelectedResult(selectedType, "0",isTickets);
                }
            }
        });

        binding.tvPriceFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 3;
                selectedPrice = 0;
                // The free background has to be set here because selectedTagView's type 3 branch
                // never sets tvPriceFree's background.
                binding.tvPriceFree.setBackgroundResource(R.drawable.bg_video_price_selected);
                isTickets=true;
                selectedTagView();
            }
        });
        // Each preset button stores type 1 and the exact matching RMB constant, so the equality
        // checks in selectedTagView find that button.
        binding.tvPrice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                selectedPrice = 2;
                isTickets=false;
                selectedTagView();
            }
        });
        binding.tvPrice5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                selectedPrice = 5;
                isTickets=false;
                selectedTagView();
            }
        });
        binding.tvPrice10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                selectedPrice = 10;
                isTickets=false;
                selectedTagView();
            }
        });
        binding.tvPrice20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                selectedPrice = 20;
                isTickets=false;
                selectedTagView();
            }
        });
        binding.tvPrice50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                selectedPrice = 50;
                isTickets=false;
                selectedTagView();
            }
        });
        binding.tvPrice100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                selectedPrice = 100;
                isTickets=false;
                selectedTagView();
            }
        });

        return super.onCreateDialog(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    private void initData(){
        // The region's exchange rate converts the RMB presets into the labels shown to the user.
        AppConfig appConfig = AppConfig.getInstance();
        RegionInfo regionInfo = appConfig.getRegionInfo();
        String currenyChar = regionInfo.getRegionCurrenyChar();
        BigDecimal exchangeRate = regionInfo.getExchangeRateValue();//当前地区距离RMB的价格差
        binding.tvPriceOther.setText(WordUtil.getString(R.string.othersPrice));
        // compareTo is used rather than equals so that a rate such as 1.00 still counts as 1. Only
        // a rate different from 1 adds the region and currency symbol to the "other price" label.
        if (exchangeRate.compareTo(BigDecimal.ONE) != 0 ) {
            binding.tvPriceOther.setText(WordUtil.getString(R.string.othersPrice) + "(" + regionInfo.getRegion() + ")"  + currenyChar + ":");
        }

        // Each RMB preset is converted with the region rate by StringUtil and shown prefixed with
        // the currency symbol.
        String price_2 = StringUtil.convertAndFormatCurrency(String.valueOf(PRICE_RMB_2),exchangeRate) ;
        String price_5 = StringUtil.convertAndFormatCurrency(String.valueOf(PRICE_RMB_5),exchangeRate) ;
        String price_10 = StringUtil.convertAndFormatCurrency(String.valueOf(PRICE_RMB_10),exchangeRate) ;
        String price_20 = StringUtil.convertAndFormatCurrency(String.valueOf(PRICE_RMB_20),exchangeRate) ;
        String price_50 = StringUtil.convertAndFormatCurrency(String.valueOf(PRICE_RMB_50),exchangeRate) ;
        String price_100 = StringUtil.convertAndFormatCurrency(String.valueOf(PRICE_RMB_100),exchangeRate) ;
        binding.tvPrice2.setText(currenyChar + price_2);
        binding.tvPrice5.setText(currenyChar + price_5);
        binding.tvPrice10.setText(currenyChar + price_10);
        binding.tvPrice20.setText(currenyChar + price_20);
        binding.tvPrice50.setText(currenyChar + price_50);
        binding.tvPrice100.setText(currenyChar + price_100);


        // The free option's starting highlight follows isTickets, which defaults to true.
        if (isTickets){
            binding.tvPriceFree.setBackgroundResource(R.drawable.bg_video_price_selected);
        }else{
            binding.tvPriceFree.setBackgroundResource(R.drawable.bg_video_price_normal);
        }


        // For a custom price the presets are cleared first. Setting the converted price into the
        // input box then fires the text watcher, which keeps type 2 and sets isTickets to false
        // when the text is non-empty.
        if (selectedType == 2){
            selectedTagView();
            binding.etInputPrice.setText(appConfig.exchangeLocalMoney(String.valueOf(selectedPrice)));
        }else if (selectedType == 3){
            selectedPrice = 0;
            binding.tvPriceFree.setBackgroundResource(R.drawable.bg_video_price_selected);
            selectedTagView();
        }else{
            selectedTagView();
        }
    }

    /**
     * 根据选中的价格类型，更新UI
     */
    private void selectedTagView(){
        // A preset choice clears the custom input and the free highlight, then highlights only the
        // preset whose RMB value equals selectedPrice exactly. A price matching no preset leaves
        // the six preset backgrounds as they were.
        if (selectedType == 1){
            //选择了默认模板
            binding.etInputPrice.getText().clear();
            binding.etInputPrice.clearFocus();
            binding.tvPriceFree.setBackgroundResource(R.drawable.bg_video_price_normal);
            if (selectedPrice == PRICE_RMB_2){
                binding.tvPrice2.setBackgroundResource(R.drawable.bg_video_price_selected);
                binding.tvPrice5.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice10.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice20.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice50.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice100.setBackgroundResource(R.drawable.bg_video_price_normal);
            }else if (selectedPrice == PRICE_RMB_5){
                binding.tvPrice5.setBackgroundResource(R.drawable.bg_video_price_selected);
                binding.tvPrice2.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice10.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice20.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice50.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice100.setBackgroundResource(R.drawable.bg_video_price_normal);
            }else if (selectedPrice == PRICE_RMB_10){
                binding.tvPrice10.setBackgroundResource(R.drawable.bg_video_price_selected);
                binding.tvPrice2.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice5.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice20.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice50.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice100.setBackgroundResource(R.drawable.bg_video_price_normal);
            }else if (selectedPrice == PRICE_RMB_20){
                binding.tvPrice20.setBackgroundResource(R.drawable.bg_video_price_selected);
                binding.tvPrice2.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice5.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice10.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice50.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice100.setBackgroundResource(R.drawable.bg_video_price_normal);
            }else if (selectedPrice == PRICE_RMB_50){
                binding.tvPrice50.setBackgroundResource(R.drawable.bg_video_price_selected);
                binding.tvPrice2.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice5.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice10.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice20.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice100.setBackgroundResource(R.drawable.bg_video_price_normal);
            }else if (selectedPrice == PRICE_RMB_100){
                binding.tvPrice100.setBackgroundResource(R.drawable.bg_video_price_selected);
                binding.tvPrice2.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice5.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice10.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice20.setBackgroundResource(R.drawable.bg_video_price_normal);
                binding.tvPrice50.setBackgroundResource(R.drawable.bg_video_price_normal);
            }
        }else if (selectedType == 2){
            //选择了自定义价格，取消默认模板选中
            binding.tvPriceFree.setBackgroundResource(R.drawable.bg_video_price_normal);
            // Together with the free reset just above, this shows all seven options as unselected
            // while a custom price is in use.
            binding.tvPrice2.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice5.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice10.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice20.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice50.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice100.setBackgroundResource(R.drawable.bg_video_price_normal);
        }else if (selectedType == 3){
            //免费
            isTickets = true;
            // The free choice clears the input and all six presets. Its own highlight is set by
            // the free click handler and by initData.
            binding.etInputPrice.getText().clear();
            binding.etInputPrice.clearFocus();
            binding.tvPrice2.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice5.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice10.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice20.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice50.setBackgroundResource(R.drawable.bg_video_price_normal);
            binding.tvPrice100.setBackgroundResource(R.drawable.bg_video_price_normal);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs the binding created in onCreateDialog and the listeners already wired.
        initData();
    }

    @Override
    public void setWindowAttributes(Window window) {
        // The dialog window is full screen and centred. The assignment to flags replaces any flags
        // already present in params with FLAG_LAYOUT_NO_LIMITS.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height =  WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.CENTER;
        fullScreen(window);
        window.setAttributes(params);
    }

    /**
     * Without a listener registered, confirm only dismisses the dialog.
     */
    public void setOnSelectedResultListener(OnSelectedResultListener onSelectedResultListener) {
        mOnSelectedResultListener = onSelectedResultListener;
    }

    /**
     * The callback receives type 1, 2 or 3 (or 0 if no type was set), the price as a string and
     * the ticket flag.
     */
    public interface OnSelectedResultListener{
        void onSelectedResult(int selectedType, String selectedPrice,boolean isTickets);
    }

}
