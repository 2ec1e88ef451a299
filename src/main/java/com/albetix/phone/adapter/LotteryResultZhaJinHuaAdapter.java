/*
 * Binds one lottery result per row for a three-player card draw, showing only the winning player's
 * cards, hand-type text and player string. The constructor fills four suit maps that turn card
 * strings into mipmap drawable ids. convert uses the item's who_win index to pick one player's
 * card list and hand string, then sets each card image through getData and sets the texts. The
 * isResult flag is fixed at construction and applies the result-screen styling to every row.
 */
package com.albetix.phone.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryResultZhaJinHuaAdapter extends BaseQuickAdapter<LotteryResBean, BaseViewHolder> {

    Map<String, Integer> heimap = new HashMap<>();
    Map<String, Integer> hongmap = new HashMap<>();
    Map<String, Integer> meimap = new HashMap<>();
    Map<String, Integer> fangmap = new HashMap<>();
    boolean isResult;

    public LotteryResultZhaJinHuaAdapter(int layoutResId, boolean isResult) {
        super(layoutResId);
        this.isResult = isResult;
        heimap.put("黑桃A", R.mipmap.poker1_1_2x);
        heimap.put("黑桃2", R.mipmap.poker2_1_2x);
        heimap.put("黑桃3", R.mipmap.poker3_1_2x);
        heimap.put("黑桃4", R.mipmap.poker4_1_2x);
        heimap.put("黑桃5", R.mipmap.poker5_1_2x);
        heimap.put("黑桃6", R.mipmap.poker6_1_2x);
        heimap.put("黑桃7", R.mipmap.poker7_1_2x);
        heimap.put("黑桃8", R.mipmap.poker8_1_2x);
        heimap.put("黑桃9", R.mipmap.poker9_1_2x);
        heimap.put("黑桃10", R.mipmap.poker10_1_2x);
        heimap.put("黑桃J", R.mipmap.poker11_1_2x);
        heimap.put("黑桃Q", R.mipmap.poker12_1_2x);
        heimap.put("黑桃K", R.mipmap.poker13_1_2x);

        hongmap.put("红心A", R.mipmap.poker1_2_2x);
        hongmap.put("红心2", R.mipmap.poker2_2_2x);
        hongmap.put("红心3", R.mipmap.poker3_2_2x);
        hongmap.put("红心4", R.mipmap.poker4_2_2x);
        hongmap.put("红心5", R.mipmap.poker5_2_2x);
        hongmap.put("红心6", R.mipmap.poker6_2_2x);
        hongmap.put("红心7", R.mipmap.poker7_2_2x);
        hongmap.put("红心8", R.mipmap.poker8_2_2x);
        hongmap.put("红心9", R.mipmap.poker9_2_2x);
        hongmap.put("红心10", R.mipmap.poker10_2_2x);
        hongmap.put("红心J", R.mipmap.poker11_2_2x);
        hongmap.put("红心Q", R.mipmap.poker12_2_2x);
        hongmap.put("红心K", R.mipmap.poker13_2_2x);

        meimap.put("梅花A", R.mipmap.poker1_3_2x);
        meimap.put("梅花2", R.mipmap.poker2_3_2x);
        meimap.put("梅花3", R.mipmap.poker3_3_2x);
        meimap.put("梅花4", R.mipmap.poker4_3_2x);
        meimap.put("梅花5", R.mipmap.poker5_3_2x);
        meimap.put("梅花6", R.mipmap.poker6_3_2x);
        meimap.put("梅花7", R.mipmap.poker7_3_2x);
        meimap.put("梅花8", R.mipmap.poker8_3_2x);
        meimap.put("梅花9", R.mipmap.poker9_3_2x);
        meimap.put("梅花10", R.mipmap.poker10_3_2x);
        meimap.put("梅花J", R.mipmap.poker11_3_2x);
        meimap.put("梅花Q", R.mipmap.poker12_3_2x);
        meimap.put("梅花K", R.mipmap.poker13_3_2x);

        fangmap.put("方块A", R.mipmap.poker1_4_2x);
        fangmap.put("方块2", R.mipmap.poker2_4_2x);
        fangmap.put("方块3", R.mipmap.poker3_4_2x);
        fangmap.put("方块4", R.mipmap.poker4_4_2x);
        fangmap.put("方块5", R.mipmap.poker5_4_2x);
        fangmap.put("方块6", R.mipmap.poker6_4_2x);
        fangmap.put("方块7", R.mipmap.poker7_4_2x);
        fangmap.put("方块8", R.mipmap.poker8_4_2x);
        fangmap.put("方块9", R.mipmap.poker9_4_2x);
        fangmap.put("方块10", R.mipmap.poker10_4_2x);
        fangmap.put("方块J", R.mipmap.poker11_4_2x);
        fangmap.put("方块Q", R.mipmap.poker12_4_2x);
        fangmap.put("方块K", R.mipmap.poker13_4_2x);
    }


    @Override
    public void convert(BaseViewHolder holder, LotteryResBean name) {
        // These calls run only when isResult is true and are never reversed, which holds because
        // the flag is the same for all rows of one adapter.
        if (isResult){
            holder.setGone(R.id.tvIssue,false);
            holder.setBackgroundRes(R.id.tvTxt1,R.drawable.bg_zhajinhua_result);
        }
        holder.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow,name.getIssue()));

        // 获取赢的玩家
        List<String> paiList = new ArrayList<>();
        // These defaults stay in place when who_win is not 0, 1 or 2. paiList stays empty, so the
        // loop below changes no card image and a recycled row keeps the cards it showed before,
        // while both texts are set to empty strings.
        String winStr = "";
        String paiStr = "";
        // who_win is a zero-based index: 0 picks player1, 1 picks player2 and 2 picks player3.
        // Each case also supplies that player's zjhplayer string and hand-type text.
        switch (name.getWho_win()) {
            case 0:
                winStr = WordUtil.getString(R.string.zjhplayer1);
                paiList = name.getVs().getPlayer1().getPai();
                paiStr = name.getVs().getPlayer1().getPai_type_str();
                break;
            case 1:
                winStr = WordUtil.getString(R.string.zjhplayer2);
                paiList = name.getVs().getPlayer2().getPai();
                paiStr = name.getVs().getPlayer2().getPai_type_str();
                break;
            case 2:
                winStr = WordUtil.getString(R.string.zjhplayer3);
                paiList = name.getVs().getPlayer3().getPai();
                paiStr = name.getVs().getPlayer3().getPai_type_str();
                break;
        }

        // Card i goes to the view tagged tvPai plus i, so a list of n cards needs views tvPai0 to
        // tvPai(n-1). A list longer than the tagged views makes findViewWithTag return null, and
        // the call on it throws.
        for (int i = 0; i < paiList.size(); i++) {
            ImageView iv = (ImageView) holder.itemView.findViewWithTag("tvPai"+i);
            iv.setImageResource(getData(paiList.get(i)));
        }

        holder.setText(R.id.tvPaiStr,paiStr);

        // tvTxt1 shows only the winner's player string here and gets no colour change.
        int luck = R.id.tvTxt1;
        holder.setText(luck,winStr);

    }

    /**
     * Turns a card string into its drawable id, choosing the suit map by the first character. For
     * example, 方块J selects fangmap and returns poker11_4_2x. An unmatched first character returns
     * 0, and an empty string throws from substring. A missing exact key throws when the null from
     * get is unboxed into int.
     */
    private Integer getData(String name){
        int defColor = 0;
        switch (name.substring(0,1)){
            case "黑":
                defColor = heimap.get(name);
                break;
            case "红":
                defColor = hongmap.get(name);
                break;
            case "梅":
                defColor = meimap.get(name);
                break;
            case "方":
                defColor = fangmap.get(name);
                break;
        }
        return defColor;
    }
}
