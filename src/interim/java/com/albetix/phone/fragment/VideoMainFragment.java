package com.albetix.phone.fragment;

/**
 * Interim stand-in for the first commit's VideoMainFragment (the home's video page) while that
 * file is pending: the paging callbacks the profile page implements. Built only while the
 * first-commit file is on the pending list.
 */
public class VideoMainFragment {

    public interface OnPageToPosition {
        void onPageToPosition();

        void onPageToFirstPage();
    }
}
