/*
 * Shows a row of playing-card images, one card string per list item, by mapping each string to a
 * mipmap drawable id. The constructor hands the list to the base adapter and fills four suit maps.
 * convert adjusts the card view's horizontal margins by list position, then sets the image that
 * getData looks up. The original margins are cached on the view itself, so they stay correct as
 * views are recycled between positions.
 */
package com.albetix.phone.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryResultNiuniuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Keys are the suit name plus rank, 13 per map, and values are drawable ids. The same tables
     * appear in the other card adapters, so keeping card images in step means editing each copy.
     */
    Map<String, Integer> heimap = new HashMap<>();
    Map<String, Integer> hongmap = new HashMap<>();
    Map<String, Integer> meimap = new HashMap<>();
    Map<String, Integer> fangmap = new HashMap<>();

    public LotteryResultNiuniuAdapter(List<String> list, int layoutResId) {
        super(layoutResId, list);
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
    public void convert(BaseViewHolder helper, String name) {
        ImageView imageView = (ImageView)helper.itemView.findViewById(R.id.niu_i);
        // The cast to RecyclerView.LayoutParams holds only while niu_i is the root view of the
        // item. Only the first card has its left and right margins set to 0, so the row starts
        // flush, while the top and bottom margins are left as they were. Other cards get the
        // left and right margins the view had before its first bind.
        ViewGroup.MarginLayoutParams marginParams = (RecyclerView.LayoutParams) imageView.getLayoutParams();
        // The tag is keyed by R.id.niu_i and stored once per view before any setMargins call, so
        // it always holds the inflated left and right margins. Reading marginParams directly would
        // go wrong after recycling: a view first bound at position 0 has margins of 0, and when it
        // is reused at position 3 it would keep those zeros.
        int[] originalMargins = (int[]) imageView.getTag(R.id.niu_i);
        if (originalMargins == null){
            originalMargins = new int[]{marginParams.leftMargin, marginParams.rightMargin};
            imageView.setTag(R.id.niu_i, originalMargins);
        }
        // The position is used only to tell the first item from the rest. The layout params object
        // is changed in place, and setLayoutParams below makes the view apply the change.
        if (helper.getAbsoluteAdapterPosition() == 0){
            marginParams.setMargins(0,marginParams.topMargin,0,marginParams.bottomMargin);
        } else {
            marginParams.setMargins(originalMargins[0],marginParams.topMargin,originalMargins[1],marginParams.bottomMargin);
        }
        imageView.setLayoutParams(marginParams);

        // Runs after the margin step. A card string that getData cannot resolve yields 0 or
        // throws, as described at that method.
        helper.setImageResource( R.id.niu_i,getData(name));
    }

    /**
     * Looks up a card string's drawable id, with the first character (黑, 红, 梅 or 方) selecting the
     * suit map. For example, 梅花Q goes to meimap and returns poker12_3_2x. Any other first
     * character returns 0, and an empty string throws from substring. A known first character with
     * no exact key throws when the null from get is unboxed into int.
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
