/*
 * Binds one lottery result per list row, showing the dragon-side and tiger-side cards as images
 * and a coloured winner line. The constructor fills four suit maps that turn card strings into
 * mipmap drawable ids. convert reads the item's issue, the two card strings and the result fields,
 * and getData turns each card string into a drawable id through those maps. The isResult flag is
 * fixed at construction and decides whether every row gets the result-screen styling.
 */
package com.albetix.phone.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryResultLongHuAdapter extends BaseQuickAdapter<LotteryResBean, BaseViewHolder> {

    /**
     * Each of the four maps holds 13 entries, keyed by the suit name plus a rank (A, 2 to 10, J,
     * Q, K), and getData picks the map by the key's first character.
     */
    Map<String, Integer> heimap = new HashMap<>();
    Map<String, Integer> hongmap = new HashMap<>();
    Map<String, Integer> meimap = new HashMap<>();
    Map<String, Integer> fangmap = new HashMap<>();
    boolean isResult;

    public LotteryResultLongHuAdapter(int layoutResId, boolean isResult) {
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
        // These calls run only when isResult is true and nothing undoes them otherwise, which
        // holds because the flag is the same for every row this adapter binds.
        if (isResult){
            holder.setGone(R.id.tvIssue,false);
            holder.setBackgroundRes(R.id.tvTxt1,R.drawable.bg_zhajinhua_result);
        }
        holder.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow,name.getIssue()));
        // Index 0 is the dragon card and index 1 the tiger card. The index becomes the view tag,
        // so the row layout must contain ImageViews tagged tvPai0 and tvPai1, or findViewWithTag
        // returns null and the call on it throws.
        List<String> paiList = new ArrayList<>();
        paiList.add(name.getVs().getDragon().getPai());
        paiList.add(name.getVs().getTiger().getPai());

        for (int i = 0; i < paiList.size(); i++) {
            ImageView iv = (ImageView) holder.itemView.findViewWithTag("tvPai"+i);
            iv.setImageResource(getData(paiList.get(i)));
        }
        int luck = R.id.tvTxt1;
        holder.setText(luck,WordUtil.getString(R.string.lh_win,name.getOpen_result()));
        // Comparing from the literal side means a null open_result_zh falls through to the white
        // branch instead of throwing. 龙 gives red, 虎 gives green, and any other value gives white.
        if ("龙".equals(name.getOpen_result_zh())){
            holder.setTextColor(luck, ContextCompat.getColor(mContext, R.color.red));
        }else if ("虎".equals(name.getOpen_result_zh())){
            holder.setTextColor(luck, ContextCompat.getColor(mContext, R.color.green));
        }else {
            holder.setTextColor(luck, ContextCompat.getColor(mContext, R.color.white));

        }
    }

    /**
     * Returns the drawable id for a card string such as 红心10: substring(0,1) is 红, so hongmap is
     * searched and poker10_2_2x comes back. A first character matching no case returns 0, and an
     * empty string makes substring throw. A string with a known first character but no exact key
     * makes get return null, which then throws when unboxed into the int defColor, which holds a
     * drawable id.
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
