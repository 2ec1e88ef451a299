package com.albetix.phone.fragment;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.views.AbsMainViewHolder;

import java.util.ArrayList;

/**
 * Interim stand-in for the first commit's VideoMainFragment while that file is still on the
 * pending list: the home pages it hosts (LongVideoViewPagerHolder, SkitViewPagerHolder) implement
 * its OnPageToPosition, and the main screen builds it as its home tab (an empty page here).
 * build/prepare.sh builds this file only while the first-commit file is pending; delete it when
 * that file leaves the list.
 */
public class VideoMainFragment extends AbsMainViewHolder {
    public static ArrayList<AbsMainViewHolder> mHolders;

    public interface OnPageToPosition {
        void onPageToPosition();

        void onPageToFirstPage();
    }

    public VideoMainFragment(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void init() {
    }

    public void onResume() {
    }

    public void updateCoupon(CommonCallback<String> callback) {
    }
}
