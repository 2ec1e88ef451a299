/*
 * Binds one draw record per row, drawing two hands of playing-card images, their point values and
 * the result text. The constructor fills four maps, one per suit, from a card name (suit name plus
 * rank A, 2 to 10, J, Q or K) to a mipmap resource. getData chooses the map by the first character
 * of the name and then looks up the whole name. convert walks the blue and red hands of the
 * record, finds each card's ImageView by tag and sets the image as its background, then fills the
 * labels.
 */
package com.albetix.phone.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.utils.WordUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryResultBaiJiaLeAdapter extends BaseQuickAdapter<LotteryResBean, BaseViewHolder> {
    /**
     * When true, convert changes the visibility of the issue label and both result text views and
     * gives tvTxt2 a background; when false those views keep what the layout sets.
     */
    boolean isResult;
    /**
     * Each map holds the 13 cards of one suit, keyed by the full card name.
     */
    Map<String, Integer> meimap = new HashMap<>();
    Map<String, Integer> fangmap = new HashMap<>();
    Map<String, Integer> hongmap = new HashMap<>();
    Map<String, Integer> heimap = new HashMap<>();

    public LotteryResultBaiJiaLeAdapter(int layoutResId, boolean isResult) {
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

    /**
     * Returns 0 when the first character matches none of the four suit prefixes; otherwise the key
     * must match exactly, for example the spade prefix with rank 10 gives R.mipmap.poker10_1_2x.
     */
    private Integer getData(String item) {
        // One character is enough because each of the four suit names starts with a different
        // character.
        String substring = item.substring(0, 1);
        Integer tv = 0;
        switch (substring) {
            case "黑":
                tv = heimap.get(item);
                break;
            case "梅":
                tv = meimap.get(item);
                break;
            case "方":
                tv = fangmap.get(item);
                break;
            case "红":
                tv = hongmap.get(item);
                break;
        }
        return tv;
    }

    @Override
    public void convert(BaseViewHolder helper, LotteryResBean item) {
        if (isResult) {
            helper.setGone(R.id.tvIssue, false);
            helper.setGone(R.id.tvTxt1, false);
            helper.setGone(R.id.tvTxt2, true);
            helper.setBackgroundRes(R.id.tvTxt2, R.drawable.bg_zhajinhua_result);
        }
        // The issue number is formatted into the OpenHistory_DateNow string resource.
        helper.setText(R.id.tvIssue, WordUtil.getString(R.string.OpenHistory_DateNow, item.getIssue()));
        List<String> tvBlueList = item.getVs().getBlue().getPai();
        // Index i maps to tag "tvBlue" + i, so the third card goes to "tvBlue2"; the layout needs
        // a tagged ImageView for every card in the hand.
        for (int i = 0; i < tvBlueList.size(); i++) {
            ((ImageView) helper.itemView.findViewWithTag("tvBlue" + i)).setBackgroundResource(getData(tvBlueList.get(i)));
        }
        List<String> tvRedList = item.getVs().getRed().getPai();
        // Same lookup for the red hand, with tags "tvRed0", "tvRed1" and so on.
        for (int i = 0; i < tvRedList.size(); i++) {
            ((ImageView) helper.itemView.findViewWithTag("tvRed" + i)).setBackgroundResource(getData(tvRedList.get(i)));
        }
        // Each hand's point value is formatted into its own string resource.
        helper.setText(R.id.tvBlueDian, WordUtil.getString(R.string.xianjia, item.getVs().getBlue().getDian()));
        helper.setText(R.id.tvRedDian, WordUtil.getString(R.string.zhuangjia, item.getVs().getRed().getDian()));
        // Both result views get the same text; only tvTxt1 is recolored below.
        helper.setText(R.id.tvTxt1, item.getOpen_result());
        helper.setText(R.id.tvTxt2, item.getOpen_result());
        // The check reads open_result_zh while the shown text is open_result; one value gives red,
        // another green, and anything else, including null, white. The color is set on every bind
        // so a reused row does not keep an old color.
        if ("庄胜".equals(item.getOpen_result_zh())){
            helper.setTextColor(R.id.tvTxt1, ContextCompat.getColor(mContext,R.color.red));
        }else if ("闲胜".equals(item.getOpen_result_zh())){
            helper.setTextColor(R.id.tvTxt1, ContextCompat.getColor(mContext,R.color.green));
        }else{
            helper.setTextColor(R.id.tvTxt1, ContextCompat.getColor(mContext,R.color.white));
        }
    }
}
