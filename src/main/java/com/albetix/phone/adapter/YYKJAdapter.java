/*
 * Shows record rows in one of two modes fixed when the adapter is built. In the last-record mode a
 * row holds a period, an open date, the winner's name and the user's own bet; the name turns red
 * and bold when the winner uid equals the current user's uid. In the other mode a row holds a
 * name, a bet date and a coin amount converted through AppConfig. Both modes use one holder with
 * four text views whose meaning depends on the mode. Stored timestamps are read as seconds and
 * shown as yyyy/MM/dd in the Asia/Shanghai zone.
 */
package com.albetix.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.FuckGirlBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class YYKJAdapter extends RecyclerView.Adapter {
    private ArrayList<FuckGirlBean> mDataList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Chosen once in the constructor, it decides for the whole list which bean fields fill the
     * four text views.
     */
    boolean isLastRecord;

    public YYKJAdapter(ArrayList<FuckGirlBean> mDataList, boolean isLastRecord, Context mContext) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        this.isLastRecord = isLastRecord;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * If the conversion throws, the raw coin string is shown instead, so one bad value does not
     * stop the bind.
     */
    private String getCoin(String coin) {
        try {
            return AppConfig.getInstance().exchangeLocalMoney(coin, false);
        } catch (Exception e) {
            return coin;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default type is returned for every row, which matches onCreateViewHolder always
        // building the same holder.
        return super.getItemViewType(position);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder casts below hold because onCreateViewHolder only creates ViewHolderYYKJ.
        FuckGirlBean fuckGirlBean = mDataList.get(position);
        if (isLastRecord) {
            ((ViewHolderYYKJ) holder).title1.setText(fuckGirlBean.getPeriod() + "期");
            // A string of five characters or fewer, such as "" or "0", is treated as having no
            // time and blanks the date. A longer string is parsed as seconds and multiplied by
            // 1000 to get milliseconds, and a non-numeric one throws NumberFormatException.
            if (fuckGirlBean.getOpen_time().length() > 5) {
                long longDate = Long.parseLong(fuckGirlBean.getOpen_time()) * 1000L;
                Date myDate1 = new Date(longDate);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
                // 设置时区
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                // The zone is fixed so the shown day does not depend on the device's own time
                // zone.
                sdf1.setTimeZone(timeZone);
                String stringDate1 = sdf1.format(myDate1.getTime());
                ((ViewHolderYYKJ) holder).title2.setText(stringDate1);
            } else {
                ((ViewHolderYYKJ) holder).title2.setText("");
            }
            ((ViewHolderYYKJ) holder).title4.setText(fuckGirlBean.getMy_bet() + "");
            ((ViewHolderYYKJ) holder).title4.setVisibility(View.VISIBLE);
            // getWin_uid() must not be null here. The else branch resets the colour and switches
            // back to a normal typeface, so a recycled row that showed a win does not keep its
            // highlight.
            if (fuckGirlBean.getWin_uid().equals(AppConfig.getInstance().getUid())) {
                ((ViewHolderYYKJ) holder).title3.setText(fuckGirlBean.getWin_name() + "(中奖)");
                ((ViewHolderYYKJ) holder).title3.setTextColor(Color.RED);
                ((ViewHolderYYKJ) holder).title3.setTypeface(((ViewHolderYYKJ) holder).title3.getTypeface(), Typeface.BOLD);

            } else {
                ((ViewHolderYYKJ) holder).title3.setText(fuckGirlBean.getWin_name());
                ((ViewHolderYYKJ) holder).title3.setTextColor(Color.parseColor("#ec407a"));
                ((ViewHolderYYKJ) holder).title3.setTypeface(Typeface.create(((ViewHolderYYKJ) holder).title3.getTypeface(), Typeface.NORMAL));

            }
        } else {
            if (fuckGirlBean.getBet_time().length() > 5) {
                long longDate = Long.parseLong(fuckGirlBean.getBet_time()) * 1000L;
                Date myDate1 = new Date(longDate);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
                // 设置时区
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                sdf1.setTimeZone(timeZone);
                String stringDate1 = sdf1.format(myDate1.getTime());
                ((ViewHolderYYKJ) holder).title2.setText(stringDate1);
            } else {
                ((ViewHolderYYKJ) holder).title2.setText("");
            }
            ((ViewHolderYYKJ) holder).title1.setText(fuckGirlBean.getName());
            ((ViewHolderYYKJ) holder).title3.setText(getCoin(String.valueOf(fuckGirlBean.getBet_coin())) + "");
            ((ViewHolderYYKJ) holder).title4.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderYYKJ(inflater.inflate(R.layout.item_yykj_record, parent, false));
    }

    public static class ViewHolderYYKJ extends RecyclerView.ViewHolder {

        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView title4;

        public ViewHolderYYKJ(View view) {
            super(view);
            title1 = view.findViewById(R.id.title1);
            title2 = view.findViewById(R.id.title2);
            title3 = view.findViewById(R.id.title3);
            title4 = view.findViewById(R.id.title4);
        }
    }

}
