/*
 * Turns the game info's "ways" array into ViewPager pages, one per play mode, each a three-column
 * grid of options plus an amount field and a bet button. Options are parsed once in the
 * constructor into mOptions, whose beans hold the selected flags, so choices survive a page being
 * destroyed and rebuilt. mWayNames, mOptions and mAdapters share indexes; a page's adapter is
 * stored when instantiated and set back to null when destroyed, so refresh only redraws pages that
 * exist. randomSelecte acts on the page last passed to onTabSelected.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The bet page's play modes ("ways" of the game's info), one page each: the mode's options to
 * choose, the amount per option and the button that opens the bet confirmation.
 */
public class LotteryOptionPagerAdapter2 extends PagerAdapter {
    private final Context mContext;
    private final JSONObject mInfo;
    private final List<String> mWayNames = new ArrayList<>();
    private final List<List<LotteryOptionBean>> mOptions = new ArrayList<>();
    /**
     * Null for pages not currently instantiated; given one slot per mode in the constructor, so
     * set(position, …) never has to grow it.
     */
    private final List<RecyclerView.Adapter<?>> mAdapters = new ArrayList<>();
    private final Random mRandom = new Random();
    /**
     * Page index of the current mode, 0 until onTabSelected is called.
     */
    private int mCurrent;

    public LotteryOptionPagerAdapter2(Context context, JSONObject info) {
        mContext = context;
        mInfo = info;
        JSONArray ways = info.getJSONArray("ways");
        // A missing ways array gives no pages; a missing options array gives a mode with no
        // options.
        for (int i = 0; ways != null && i < ways.size(); i++) {
            JSONObject way = ways.getJSONObject(i);
            mWayNames.add(way.getString("name"));
            List<LotteryOptionBean> options = new ArrayList<>();
            JSONArray array = way.getJSONArray("options");
            for (int j = 0; array != null && j < array.size(); j++) {
                JSONObject option = array.getJSONObject(j);
                LotteryOptionBean bean = new LotteryOptionBean();
                bean.setTitle(option.getString("title"));
                bean.setSt(option.getString("st"));
                bean.setValue(option.getString("value"));
                options.add(bean);
            }
            mOptions.add(options);
            // Placeholder slot keeping mAdapters the same length as mOptions.
            mAdapters.add(null);
        }
    }

    @Override
    public int getCount() {
        return mWayNames.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mWayNames.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.page_lottery_options, container, false);
        RecyclerView recyclerView = page.findViewById(R.id.rv_options);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        List<LotteryOptionBean> options = mOptions.get(position);
        // The grid reads the beans in options directly, so selection made here is the same state
        // confirm and randomSelecte see.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lottery_option, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
                LotteryOptionBean bean = options.get(i);
                TextView view = (TextView) holder.itemView;
                // Shows st alone, or st and value on two lines when value is non-empty.
                view.setText(TextUtils.isEmpty(bean.getValue()) ? bean.getSt() : bean.getSt() + "\n" + bean.getValue());
                view.setSelected(bean.isSelected);
                view.setOnClickListener(v -> {
                    // A tap flips the bean's flag and redraws just that cell.
                    bean.isSelected = !bean.isSelected;
                    notifyItemChanged(holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                return options.size();
            }
        };
        mAdapters.set(position, adapter);
        recyclerView.setAdapter(adapter);
        EditText amount = page.findViewById(R.id.et_amount);
        // The amount is read from the field when the button is pressed, not when the page is
        // built.
        page.findViewById(R.id.btn_bet).setOnClickListener(v -> confirm(position, amount.getText().toString()));
        container.addView(page);
        // The page itself is the key object, which isViewFromObject matches by identity.
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Dropping the adapter lets refresh skip this page until it is built again.
        mAdapters.set(position, null);
    }

    /**
     * Opens the bet confirmation for the chosen options of a mode, each at the given amount.
     */
    private void confirm(int position, String amountText) {
        ArrayList<LotteryOptionBean> chosen = new ArrayList<>();
        for (LotteryOptionBean bean : mOptions.get(position)) {
            if (bean.isSelected) {
                chosen.add(bean);
            }
        }
        if (chosen.isEmpty()) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        // Accepts only digit strings of 1 to 9 characters, which always fit in an int; the empty
        // check is needed because isDigitsOnly is true for an empty string. E.g. "50" gives 50,
        // while "", "5a" or "0" give 0 and show the amount warning.
        int amount = TextUtils.isDigitsOnly(amountText) && !amountText.isEmpty() && amountText.length() < 10 ? Integer.parseInt(amountText) : 0;
        if (amount <= 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_amount_Warning));
            return;
        }
        ArrayList<Integer> amounts = new ArrayList<>();
        // Every chosen option gets the same amount, one entry each, e.g. three options at 50 give
        // [50, 50, 50].
        for (int i = 0; i < chosen.size(); i++) {
            amounts.add(amount);
        }
        BettingConfirmFragment fragment = new BettingConfirmFragment();
        fragment.setAmount(amounts);
        fragment.setList(chosen);
        fragment.setTitle(mWayNames.get(position));
        fragment.setTitleSt(mWayNames.get(position));
        // left_coin is divided by 10 and shown with two decimals, e.g. 1234 gives "123.40".
        fragment.setBalance(String.format(Locale.ENGLISH, "%.2f", mInfo.getIntValue("left_coin") / 10.0));
        // The context must be a FragmentActivity for this cast to succeed.
        fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "BettingConfirm");
    }

    public void onTabSelected(int position) {
        mCurrent = position;
    }

    /**
     * Chooses one option of the current mode at random, in place of the chosen ones.
     */
    public void randomSelecte() {
        List<LotteryOptionBean> options = mOptions.get(mCurrent);
        if (options.isEmpty()) {
            return;
        }
        // Clears every mode, not only the current one, so afterwards exactly one option in the
        // whole pager is chosen.
        clearAllSelected();
        // nextInt gives an index from 0 to size − 1; the empty check above keeps the bound
        // positive.
        options.get(mRandom.nextInt(options.size())).isSelected = true;
        refresh(mCurrent);
    }

    public void clearAllSelected() {
        for (int i = 0; i < mOptions.size(); i++) {
            for (LotteryOptionBean bean : mOptions.get(i)) {
                bean.isSelected = false;
            }
            // Each mode's page, if it exists, is redrawn.
            refresh(i);
        }
    }

    private void refresh(int position) {
        if (mAdapters.get(position) != null) {
            mAdapters.get(position).notifyDataSetChanged();
        }
    }
}
