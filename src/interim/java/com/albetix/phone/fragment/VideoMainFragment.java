package com.albetix.phone.fragment;

/**
 * Interim stand-in for the first commit's VideoMainFragment while that file is still on the
 * pending list: the home pages it hosts (LongVideoViewPagerHolder, SkitViewPagerHolder) implement
 * its OnPageToPosition. build/prepare.sh builds this file only while the first-commit file is
 * pending; delete it when that file leaves the list.
 */
public class VideoMainFragment {

    public interface OnPageToPosition {
        void onPageToPosition();

        void onPageToFirstPage();
    }
}
