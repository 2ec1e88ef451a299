/*
 * Shows groups of games as swipeable pages: each inner list of GameBean becomes one
 * LongVideoGameHolder page in a ViewPager, with a row of circles below it. processArguments stores
 * the groups, then init builds every page from them, loads each page's data at once, and binds the
 * circles to the pager.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.bean.GameBean;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.ScaleCircleNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class LongVideoGameViewPaperHolder  extends AbsMainChildViewHolder{

    List<List<GameBean>>   dataList;
    private MyViewPager mViewPager;

    public LongVideoGameViewPaperHolder(Context context, ViewGroup viewGroup, List<List<GameBean>>   dataList) {
        super(context, viewGroup, dataList);
    }

    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);

        // Unchecked cast: the first argument must be the list of groups.
        dataList = (List<List<GameBean>>) args[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_longvideo_gameviewpaper;
    }

    @Override
    public void init() {
        super.init();

        mViewPager = (MyViewPager)findViewById(R.id.viewPager);

        ArrayList<View> viewList = new ArrayList<>();
        for (List<GameBean>   item:dataList)
        {

            // Each pass overwrites absMainViewHolder, so after the loop it holds the holder for
            // the last group only.
            absMainViewHolder = new LongVideoGameHolder(mContext, mViewPager, item);
            viewList.add(absMainViewHolder.getContentView());
            absMainViewHolder.loadData();
        }

        mViewPager.setAdapter(new ViewPagerAdapter(viewList));
        //创建MagicIndicator
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(mContext);
        // There is one circle per group, so circle index i and page index i line up.
        scaleCircleNavigator.setCircleCount(dataList.size());
        scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY);
        scaleCircleNavigator.setSelectedCircleColor(Color.DKGRAY);
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(scaleCircleNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // With zero or one page the circles are hidden, but INVISIBLE still keeps their space in
        // the layout.
        if(viewList.size() < 2){
            magicIndicator.setVisibility(View.INVISIBLE);
        }
    }

    LongVideoGameHolder   absMainViewHolder ;
    /**
     * Reaches only the last group's holder, and does nothing before init runs or when there were
     * no groups.
     */
    public void onStartGame(GameBean gameBean) {
        if (absMainViewHolder != null) {
            absMainViewHolder.onStartGame(gameBean);
        }
    }

}
