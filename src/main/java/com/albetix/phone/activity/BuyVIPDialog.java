/*
 * A full-screen activity styled as a dialog where the user picks a VIP plan and pays for it from
 * their coin balance. On every resume it requests mall data, parses the first info entry into a
 * MallBean and shows the user's name, id and balance, then hands the VIP list to a three-column
 * grid. The index chooseVIP marks the selected plan. Binding that row also sets up the bottom
 * panel: it shows either a shortfall with a top-up button or the balance with a buy button. A
 * successful purchase refreshes base info, fires the static sCallback and finishes.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.MallBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.ItemDecoration;
import com.albetix.phone.custom.RadiusCardView;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

public class BuyVIPDialog extends AbsActivity {

    /**
     * Read only in onCreate, so a change affects only dialogs created afterwards.
     */
    public static boolean isFullScreen = true;//是否是全屏模式

    /**
     * Set in onCreate and cleared in onDestroy, so dismissDialog reaches only a dialog that is
     * still alive.
     */
    private static BuyVIPDialog instance;


    /**
     * Its close listener finishes the activity, and the back button closes through its close
     * animation.
     */
    RadiusCardView loRootRadiusCardView;

    /**
     * Last parsed mall response. The adapter's bind reads the user's coin from it, so it must be
     * set before the list gets data.
     */
    private MallBean bean;

    /**
     * Does nothing when no instance is alive.
     */
    public static void dismissDialog() {
        if (instance != null) {
            instance.finish();
        }
    }

    /**
     * Starts a new activity each call, without checking whether one is already showing.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, com.albetix.phone.activity.BuyVIPDialog.class);
        activity.startActivity(intent);
    }



    @Override
    public void finish() {
        super.finish();
    }


    /**
     * A single static listener: each set replaces the previous one. It is invoked only after a
     * successful purchase and base-info refresh.
     */
    public static OnDismissVIPCallback sCallback;
    /**
     * Adapter position of the selected plan. It starts at 0, so the first plan is selected and
     * drives the bottom panel until the user taps another.
     */
    private int chooseVIP = 0;

    public static void setOnDismissVIPCallback(OnDismissVIPCallback callback) {
        sCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_buyvip;
    }
    /**
     * tvSubmit gets a new click listener each time the selected row is bound, so its action always
     * matches the latest plan and balance.
     */
    public TextView tvUserName, tvBalanceTips, tvBalance, tvSubmit;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<MallBean.VipListDTO, BaseViewHolder> adapter;
    @Override
    public void main() {
        // Tapping the root layout finishes at once, without the card's close animation.
        findViewById(R.id.loRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyVIPDialog.this.finish();
            }
        });

        tvUserName = findViewById(R.id.tvUserName);
        tvBalanceTips = findViewById(R.id.tvBalanceTips);
        tvBalance = findViewById(R.id.tvBalance);
        tvSubmit = findViewById(R.id.tvSubmit);
        // 关闭动画触发关闭页面
        loRootRadiusCardView = (RadiusCardView) findViewById(R.id.loRootRadiusCardView);
        loRootRadiusCardView.setOnCloseListener(new RadiusCardView.OnCloseListener() {
            @Override
            public void onClose() {
                BuyVIPDialog.this.finish();
            }
        });

        // Closes through the card's close animation rather than calling finish directly.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadiusCardView loRootRadiusCardView = (RadiusCardView) findViewById(R.id.loRootRadiusCardView);
                loRootRadiusCardView.performCloseAnimation();
            }
        });



        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ItemDecoration decoration = new ItemDecoration(mContext,0x00000000, 8f, 8f);
        recyclerView.addItemDecoration(decoration);
        adapter = new BaseQuickAdapter<MallBean.VipListDTO, BaseViewHolder>(R.layout.itembuyvip) {
            @Override
            public void convert(BaseViewHolder holder, MallBean.VipListDTO item) {
                holder.setText(R.id.tvLength, item.getLength_name());
                // OR keeps the existing paint flags and adds strike-through. It is applied on
                // every bind because rows are recycled.
                holder.<TextView>getView(R.id.tvOriginPrice).setPaintFlags(holder.<TextView>getView(R.id.tvOriginPrice).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The original price shows only when it is non-null and parses above 0.001. For
                // example "0" leaves the field empty, while "12.5" shows the money symbol plus the
                // converted, formatted amount.
                if (item.getOrig_coin_price() != null && !(item.getOrig_coin_price() != null && (Float.parseFloat(item.getOrig_coin_price()) <= 0.001)))
                    holder.setText(R.id.tvOriginPrice, AppConfig.getInstance().getMoneySymbol() + StringUtil.formatNumber(AppConfig.getInstance().exchangeLocalMoney(item.getOrig_coin_price())));
                else holder.setText(R.id.tvOriginPrice, "");
                holder.setText(R.id.tvPrice, StringUtil.formatNumber(AppConfig.getInstance().exchangeLocalMoney(item.getCoin())));
                holder.setText(R.id.tvMoneyFlag, AppConfig.getInstance().getMoneySymbol());
                // Selected and normal colours are picked by comparing chooseVIP with this row's
                // adapter position; the same test picks the background below.
                holder.setTextColor(R.id.tvMoneyFlag, ContextCompat.getColor(mContext, (chooseVIP == holder.getAbsoluteAdapterPosition() ? R.color.vipprice_check : R.color.vipprice_nor)));
                holder.setTextColor(R.id.tvPrice, ContextCompat.getColor(mContext, (chooseVIP == holder.getAbsoluteAdapterPosition() ? R.color.vipprice_check : R.color.vipprice_nor)));

                holder.itemView.setBackgroundResource(chooseVIP == holder.getAbsoluteAdapterPosition() ?R.drawable.bg_buyvip_item_check :R.drawable.bg_buyvip_item_normal);
                // Only the selected row updates the balance area and the submit button, so the
                // bottom panel always describes the chosen plan.
                if (chooseVIP == holder.getAbsoluteAdapterPosition()) {
                    // Plan price minus balance. For example a price of 30 with a balance of 20
                    // gives 10, which is above 0, so the top-up branch runs. A price of 20 with
                    // the same balance gives 0, which allows buying.
                    double priceCha = Double.parseDouble(item.getCoin()) - Double.parseDouble(bean.getUser().getCoin());
                    if (priceCha > 0) {
                        tvBalanceTips.setText(WordUtil.getString(R.string.vip_buy_balanceError));
                        // Format arguments in order: symbol, current balance, symbol, shortfall,
                        // each converted to local money and formatted.
                        tvBalance.setText(WordUtil.getString(R.string.vip_buy_balanceError2, AppConfig.getInstance().getMoneySymbol(),
                                StringUtil.formatNumber(AppConfig.getInstance().exchangeLocalMoney(bean.getUser().getCoin())),
                                AppConfig.getInstance().getMoneySymbol(),
                                StringUtil.formatNumber(AppConfig.getInstance().exchangeLocalMoney(String.valueOf(priceCha)))));
                        tvSubmit.setText(WordUtil.getString(R.string.vip_buy_gototopup));
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog stays open under the charge screen. onResume reloads
                                // mall data on return, so the balance and button are refreshed.
                                ChargeActivity.forward(mContext);
                            }
                        });
                    } else {
                        tvBalance.setText(AppConfig.getInstance().getMoneySymbol() + StringUtil.formatNumber(AppConfig.getInstance().exchangeLocalMoney(bean.getUser().getCoin())));
                        tvBalanceTips.setText(WordUtil.getString(R.string.vip_buy_balance));
                        tvSubmit.setText(WordUtil.getString(R.string.vip_buy_submit));
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the plan at chooseVIP when clicked and sends its id to the
                                // purchase request.
                                HttpUtil.buyvip(adapter.getItem(chooseVIP).getId(), new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        // Only code 0 leads to the base-info refresh, the callback
                                        // and closing. The server message is toasted for every
                                        // code, success included.
                                        if (code == 0) {
                                            HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                                                @Override
                                                public void callback(UserBean bean) {
                                                    // Runs only after base info comes back, so listeners
                                                    // see the purchase already applied.
                                                    if (BuyVIPDialog.sCallback != null) {
                                                        BuyVIPDialog.sCallback.onDismissDialogVIP();
                                                    }
                                                    BuyVIPDialog.this.finish();
                                                }
                                            });
                                        }
                                        ToastUtils.show(msg);
                                    }
                                });
                            }
                        });

                    }
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped position, then rebinds every row so the highlight and the
                // bottom panel follow the new choice.
                chooseVIP = position;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode also hides the navigation bar with sticky immersive behaviour;
        // otherwise the layout only extends under the system bars.
        if (isFullScreen) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Reloading on every resume, for example after returning from top-up, refreshes the
        // balance and plan list. chooseVIP is kept, not reset.
        onLoadData();
    }

    private void onLoadData() {
        HttpUtil.requestMall(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Needs code 0 and at least one info entry; any other result is only toasted.
                if (code == 0 && info.length > 0) {
                    bean = new Gson().fromJson(info[0], new TypeToken<MallBean>() {
                    }.getType());
                    // Shown as nickname followed by the user id in parentheses.
                    String nameBalace = bean.getUser().getUserNiceName() + "(" + bean.getUser().getId() + ")";
                    tvUserName.setText(nameBalace);
                    String coin = AppConfig.getInstance().getMoneySymbol() + StringUtil.formatNumber(AppConfig.getInstance().exchangeLocalMoney(bean.getUser().getCoin()));
                    tvBalance.setText(coin);
                    // Replacing the data triggers binding, which reads bean. That is why bean is
                    // assigned above before this call.
                    adapter.setNewData(bean.getVipList());
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }


    public interface OnDismissVIPCallback {
        void onDismissDialogVIP();
    }
}
